/*
 * Switches the visible fragment whenever the radio group's checked button changes, hiding the
 * current fragment and showing or adding the chosen one in a single transaction. currentTab and
 * lastTab hold the visible index and the one before it, so selectTab(-1) can go back. selectTab
 * only checks a button; the switch itself happens in onCheckedChanged, through the group's
 * listener.
 */
package com.welrolio.check.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrolio.check.R;

import java.util.List;

/**
 * 主界面底部的tab栏：rgs里第i个RadioButton对应fragments里第i个Fragment，选中的显示在
 * fragmentContentId区域，其余隐藏。第一个Fragment已由Activity放进该区域，这里不再添加；
 * 其余的在第一次选中时添加。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	/**
	 * Starts at 0, because the activity has already shown the first fragment.
	 */
	private int currentTab;
	private int lastTab;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			// The index is the child's position in the group, so the group must hold only the tab
			// buttons, in the same order as the fragments. Checking the current tab again does
			// nothing.
			if (rgs.getChildAt(i).getId() == checkedId && i != currentTab) {
				showTab(i);
			}
		}
	}

	/**
	 * 选中第index个tab；-1选回之前的tab(如手势密码未输入时离开帐户tab)
	 */
	public void selectTab(int index) {
		if (index == -1) {
			// lastTab starts at 0, so -1 before any switch goes back to the first tab.
			index = lastTab;
		}
		((RadioButton) rgs.getChildAt(index)).setChecked(true);
	}

	/**
	 * 显示目标tab、隐藏当前tab。已添加过的Fragment只是重新显示，所以像原有的tab适配器一样
	 * 调用它的onPause/onResume让它刷新
	 */
	private void showTab(int index) {
		Fragment fragment = fragments.get(index);
		Fragment current = fragments.get(currentTab);
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		// Lifecycle calls are made by hand here, because hiding or showing a fragment doesn't
		// pause or resume it.
		current.onPause(); // 暂停当前tab
		ft.hide(current);
		if (fragment.isAdded()) {
			fragment.onResume();
			ft.show(fragment);
		} else {
			// The manager gives a newly added fragment its own lifecycle calls, so onResume isn't
			// called here.
			ft.add(fragmentContentId, fragment);
		}
		// Commits even after the state has been saved, at the cost that this switch may be lost
		// when the state is restored.
		ft.commitAllowingStateLoss();
		lastTab = currentTab;
		currentTab = index;
	}

	/**
	 * 帐户tab的图标：有未读消息时换成带提示的图标
	 */
	public void HasMessage(boolean hasMessage) {
		RadioButton tabMainAccount = (RadioButton) rgs.findViewById(R.id.tab_main_account);
		tabMainAccount.setCompoundDrawablesWithIntrinsicBounds(0, hasMessage ? R.drawable.tab_account_hasmsg_btn_selector
				: R.drawable.tab_account_btn_selector, 0, 0);
	}
}
