/*
 * Base for fragment-hosting activities, doing the same as BaseActivity: it logs the class name,
 * pushes onto the ActivitiesManager stack in onCreate, sets appSession from Session.get, and pops
 * from the stack in onDestroy.
 */
package com.welrolio.check.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welrolio.check.core.Session;
import com.welrolio.check.utils.ActivitiesManager;

/**
 * BaseFragmentActivity 用于全将显示所有的fragment的fragmentActivity继承 已经实现一些功能：
 * 统计Activity，获取appSession
 */
abstract public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Usable only after this onCreate has run, so subclasses must call super.onCreate first.
	 */
	protected Session appSession;// 获取session

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("当前使用的页面：----------" + getClass().getSimpleName());
		super.onCreate(savedInstanceState);
		// 添加Activity到堆栈集合中
		ActivitiesManager.getInstance().pushActivity(this);
		// 取得Session实例
		appSession = Session.get(getApplicationContext());
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 从堆栈中移除Activity
		ActivitiesManager.getInstance().popActivity(this);
	}

}
