/*
 * Drives a two-segment tab bar that switches fragments in one container, with segment 0 rounded on
 * the left and segment 1 on the right. Every segment carries its index as a tag and shares this
 * click listener. A click pauses the current fragment, resumes or adds the target, shows it and
 * hides the rest, restyles both segments and notifies the optional listener. currentTab must still
 * hold the old tab while transactions are built, since obtainFragmentTransaction compares against
 * it to pick the slide direction.
 */
package com.welrolio.check.adapter;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.core.Session;

import java.util.List;

public class TuanFragmentTabAdapterForFD implements View.OnClickListener {
	private List<Fragment> fragments;
	private RelativeLayout[] rgs;
	private FragmentActivity fragmentActivity;
	private FragmentManager manager;
	private int fragmentContentId;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;
	private int currentTab;
	/**
	 * Read only by selectTab for -1 and never assigned here, so it stays 0.
	 */
	private int lastTab;
	/**
	 * Only slots 0 and 1 are filled, by initTab.
	 */
	private TextView[] childs = new TextView[4];
	private RadioButton tabMarketing;
	private RadioButton tabOffshelf;
	private Session appSession;

	private int checkType = 1;

	Dialog dialog;

	public TuanFragmentTabAdapterForFD(FragmentActivity fragmentActivity,
			FragmentManager manager, List<Fragment> fragments,
			int fragmentContentId, RelativeLayout[] rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		this.manager = manager;
		initTab();// 初始化 tab menu
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(fragmentContentId, fragments.get(0));
		// Only the first fragment is added up front; the rest are added on their first click.
		ft.commit();
	}

	private void initTab() {
		// The tag equals the position in rgs and is used by onClick as an index into fragments.
		for (int i = 0; i < rgs.length; i++) {
			rgs[i].setOnClickListener(this);
			rgs[i].setTag(i);
		}
		// Needs two segments whose first child is a TextView.
		childs[0] = (TextView) rgs[0].getChildAt(0);
		childs[1] = (TextView) rgs[1].getChildAt(0);
		selectTab(0);
	}

	private void initTabSetting() {
		rgs[0].setBackgroundResource(R.drawable.common_oval_left_normal);
		rgs[1].setBackgroundResource(R.drawable.common_oval_right_normal);
		childs[0].setTextColor(fragmentActivity.getResources().getColor(
				R.color.orage_red));
		childs[1].setTextColor(fragmentActivity.getResources().getColor(
				R.color.orage_red));
	}

	/**
	 * 选择 tab
	 * 
	 * @param checkedId
	 */
	public void selectTab(int checkedId) {
		if (checkedId == -1)
			checkedId = lastTab;
		// checkedId must be 0, 1 or -1; 2 or 3 would read a null slot of childs.
		initTabSetting();
		childs[checkedId].setTextColor(fragmentActivity.getResources()
				.getColor(R.color.white));
		switch (checkedId) {
		case 0:
			rgs[0].setBackgroundResource(R.drawable.common_oval_left_selected);
			break;
		case 1:
			rgs[1].setBackgroundResource(R.drawable.common_oval_right_selected);
			break;
		
		}
	}

	private void showTab(int idx) {
		for (int i = 0; i < fragments.size(); i++) {
			
			Fragment fragment = fragments.get(i);
			// Uses idx while currentTab still holds the old tab, so all these transactions slide
			// one way.
			FragmentTransaction ft = obtainFragmentTransaction(idx);
			if (idx == i) {
				ft.show(fragment);
				
			} else
				ft.hide(fragment);
			ft.commitAllowingStateLoss();// 事务提交
		}
		currentTab = idx;// 跟随当前状态
		
		selectTab(currentTab);
	}

	/**
	 * 获取一个带动画的fragment
	 * 
	 * @param index
	 * @return
	 */
	private FragmentTransaction obtainFragmentTransaction(int index) {
		// 0 to 1 slides left; 1 to 0 or a repeat click slides right.
		FragmentTransaction ft = manager.beginTransaction();
		// 设置不同的动画效果
		if (index > currentTab) {
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			ft.setCustomAnimations(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
		return ft;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public Fragment getCurrentFragment() {
		return fragments.get(currentTab);
	}

	public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
		return onRgsExtraCheckedChangedListener;
	}

	public void setOnRgsExtraCheckedChangedListener(
			OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	public static class OnRgsExtraCheckedChangedListener {
		public void OnRgsExtraCheckedChanged(RelativeLayout[] rgs, int checkedId) {

		}
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		Fragment fragment = fragments.get(index);
		// Obtained before showTab updates currentTab, so the direction compares the old and new
		// tab.
		FragmentTransaction ft = obtainFragmentTransaction(index);

		if (getCurrentFragment() != null)
			getCurrentFragment().onPause(); // 暂停当前tab

		// An added fragment is resumed directly; a new one is queued for the container in ft,
		// committed after showTab.
		if (fragment.isAdded()) {
			fragment.onResume();
		} else {
			ft.add(fragmentContentId, fragment);
		}
		showTab(index);// 显示目标tab
		ft.commitAllowingStateLoss();
		currentTab = index;// 跟随当前状态
		
		
		// Called with the new index already stored in currentTab.
		if(onRgsExtraCheckedChangedListener != null)
			onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(rgs, currentTab);
	}

}
