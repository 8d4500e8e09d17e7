/*
 * Base for plain activities: onCreate logs the class name, pushes the activity onto the
 * ActivitiesManager stack and loads the shared Session into appSession, and onDestroy pops it
 * again.
 */
package com.welrolio.check.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welrolio.check.core.Session;
import com.welrolio.check.utils.ActivitiesManager;

/**
 * Activity基类
 */
public class BaseActivity extends Activity {
	protected Session appSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("当前使用的页面：----------" + getClass().getSimpleName());
		super.onCreate(savedInstanceState);
		// 添加Activity到堆栈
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
