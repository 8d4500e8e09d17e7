/*
 * Drives a three-segment tab bar that switches fragments in one container, while the last entry of
 * rgs gets no click handling. Segments carry their index as a tag. A click pauses the current
 * fragment, resumes or adds the target, shows it and hides the others, restyles the segments and
 * notifies the optional listener. changeTab lets the caller make another child of the third
 * segment its label once the current label is hidden. currentTab must still hold the old tab while
 * transactions are built, because obtainFragmentTransaction compares against it.
 */
package com.welrolio.check.adapter;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.core.Session;

import java.util.List;

public class TuanFragmentTabAdapterForHead implements View.OnClickListener {
	private List<Fragment> fragments;
	private RelativeLayout[] rgs;
	private FragmentActivity fragmentActivity;
	private FragmentManager manager;
	private int fragmentContentId;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;
	private int currentTab;
	/**
	 * Read only by selectTab for -1 and never assigned, so it stays 0.
	 */
	private int lastTab;
	/**
	 * Slots 0 to 2 hold the segment labels; slot 2 can be swapped by changeTab, and slot 3 stays
	 * empty.
	 */
	private TextView[] childs = new TextView[4];
	private Session appSession;

	private int checkType = 1;

	Dialog dialog;

	public TuanFragmentTabAdapterForHead(FragmentActivity fragmentActivity,
			FragmentManager manager, List<Fragment> fragments,
			int fragmentContentId, RelativeLayout[] rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		this.manager = manager;
		initTab();
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(fragmentContentId, fragments.get(0));
		// Only the first fragment is added up front; the rest are added on their first click.
		ft.commit();
	}

	private void initTab() {
		// Stops one short of rgs.length, so the last entry gets neither listener nor tag.
		for (int i = 0; i < rgs.length-1; i++) {
			rgs[i].setOnClickListener(this);
			rgs[i].setTag(i);
			
			// The first child of the third segment also forwards clicks with the same tag.
			if(i >= 2){
				TextView ra = (TextView) rgs[i].getChildAt(0);
				TextView rb = (TextView) rgs[i].getChildAt(0);
				ra.setOnClickListener(this);
				rb.setOnClickListener(this);
				ra.setTag(i);
				rb.setTag(i);
			}
		}
		// Needs rgs[0] to rgs[2] to hold a TextView as child 0.
		childs[0] = (TextView) rgs[0].getChildAt(0);
		childs[1] = (TextView) rgs[1].getChildAt(0);
		childs[2] = (TextView) rgs[2].getChildAt(0);
		selectTab(0);
	}

	/**
	 * Unselected look: rounded ends on segments 0 and 2, none on segment 1, orange-red text on all
	 * three.
	 */
	private void initTabSetting() {
		rgs[0].setBackgroundResource(R.drawable.common_oval_left_normal);
		rgs[1].setBackgroundResource(0);
		rgs[2].setBackgroundResource(R.drawable.common_oval_right_normal);
		childs[0].setTextColor(fragmentActivity.getResources().getColor(R.color.orange_red));
		childs[1].setTextColor(fragmentActivity.getResources().getColor(R.color.orange_red));
		childs[2].setTextColor(fragmentActivity.getResources().getColor(R.color.orange_red));
		
	}
	
	/**
	 * If the current label of segment 2 is GONE, its child at index 2 becomes the label, with the
	 * click listener and tag 2, and selectTab recolours that view from then on.
	 */
	public void changeTab() {
		if ( childs[2].getVisibility() == View.GONE) {
			childs[2] = (TextView) rgs[2].getChildAt(2);
			childs[2].setOnClickListener(TuanFragmentTabAdapterForHead.this);
			childs[2].setTag(2);
			TextView r2 = (TextView) rgs[2].getChildAt(2);
			r2.setOnClickListener(TuanFragmentTabAdapterForHead.this);
			r2.setTag(2);
		}
		// Turns the current tab's label white again, which matters when that label was just
		// swapped.
		childs[currentTab].setTextColor(fragmentActivity.getResources()
				.getColor(R.color.white));
		
		
	}
	

	/**
	 * 选择 tab
	 * 
	 * @param checkedId
	 */
	public void selectTab(int checkedId) {
		if (checkedId == -1)
			checkedId = lastTab;
		initTabSetting();
		childs[checkedId].setTextColor(fragmentActivity.getResources()
				.getColor(R.color.white));
		// checkedId must be 0 to 2 or -1; 3 would read the empty slot of childs.
		switch (checkedId) {
		case 0:
			rgs[0].setBackgroundResource(R.drawable.common_oval_left_selected);
			break;
		case 1:
			rgs[1].setBackgroundColor(fragmentActivity.getResources().getColor(R.color.orage_red));
			break;
		case 2:
			rgs[2].setBackgroundResource(R.drawable.common_oval_right_selected);
			break;
		}
	}

	private void showTab(int idx) {
		for (int i = 0; i < fragments.size(); i++) {
			
			Fragment fragment = fragments.get(i);
			// currentTab still holds the old tab, so all these transactions slide the same way.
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

	private FragmentTransaction obtainFragmentTransaction(int index) {
		// 0 to 2 slides left; 2 to 0 or a repeat click slides right.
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
		// Built before showTab updates currentTab, so the direction compares the old and new tab.
		FragmentTransaction ft = obtainFragmentTransaction(index);

		if (getCurrentFragment() != null)
			getCurrentFragment().onPause(); // 暂停当前tab

		// An added fragment is resumed directly; a new one is queued in ft and committed after
		// showTab.
		if (fragment.isAdded()) {
			fragment.onResume();
		} else {
			ft.add(fragmentContentId, fragment);
		}
		showTab(index);// 显示目标tab
		ft.commitAllowingStateLoss();
		currentTab = index;// 跟随当前状态
		
		if(onRgsExtraCheckedChangedListener != null)
			onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(rgs, currentTab);
	}

}
