/*
 * Drives a four-segment tab bar whose RelativeLayout segments switch between fragments in one
 * container. The constructor tags each segment with its index, styles segment 0 as selected and
 * adds the first fragment. A click reads the tag as a fragment index, pauses the current fragment,
 * resumes or adds the target, and runs showTab to show it, hide the rest and restyle the segments.
 * The optional listener is notified last. currentTab is the shared state, and
 * obtainFragmentTransaction compares against it to pick the slide direction, so it must still hold
 * the old tab while transactions are built.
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

public class TuanFragmentTabAdapter implements View.OnClickListener
{
	/**
	 * Indexed in step with rgs; the tag on a segment is used directly as an index into this list.
	 */
	private List<Fragment> fragments;
	private RelativeLayout[] rgs;
	private FragmentActivity fragmentActivity;
	private FragmentManager manager;
	private int fragmentContentId;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;
	private int currentTab;
	/**
	 * Read only by selectTab for a checkedId of -1; nothing in this class assigns it, so it stays
	 * 0.
	 */
	private int lastTab;
	private TextView[] childs = new TextView[4];
	private RadioButton tabMarketing;
	private RadioButton tabOffshelf;
	private Session appSession;

	private int checkType = 1;

	Dialog dialog;

	public TuanFragmentTabAdapter(FragmentActivity fragmentActivity,
			FragmentManager manager, List<Fragment> fragments,
			int fragmentContentId, RelativeLayout[] rgs)
	{
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		this.manager = manager;
		initTab();// 初始化 tab menu
		FragmentTransaction ft = manager.beginTransaction();
		// Only the first fragment is added up front; the others are added on their first click in
		// onClick.
		ft.add(fragmentContentId, fragments.get(0));
		ft.commit();
	}

	private void initTab()
	{
		for (int i = 0; i < rgs.length; i++)
		{
			rgs[i].setOnClickListener(this);
			rgs[i].setTag(i);
			// From index 2 on, the segment's first child also forwards clicks with the same tag,
			// so tapping the label switches to the same tab.
			if(i >= 2){
				TextView ra = (TextView) rgs[i].getChildAt(0);
				TextView rb = (TextView) rgs[i].getChildAt(0);
				ra.setOnClickListener(this);
				rb.setOnClickListener(this);
				ra.setTag(i);
				rb.setTag(i);
			}
		}
		// Needs at least four segments, each with a TextView as child 0, or this throws.
		childs[0] = (TextView) rgs[0].getChildAt(0);
		childs[1] = (TextView) rgs[1].getChildAt(0);
		childs[2] = (TextView) rgs[2].getChildAt(0);
		childs[3] = (TextView) rgs[3].getChildAt(0);
		selectTab(0);
	}

	/**
	 * Unselected look: rounded ends on the outer two segments, no background on the middle two,
	 * orange text on all four.
	 */
	private void initTabSetting()
	{
		rgs[0].setBackgroundResource(R.drawable.common_oval_left_normal);
		rgs[1].setBackgroundResource(0);
		rgs[2].setBackgroundResource(0);
		rgs[3].setBackgroundResource(R.drawable.common_oval_right_normal);
		childs[0].setTextColor(fragmentActivity.getResources().getColor(
				R.color.orange_1));
		childs[1].setTextColor(fragmentActivity.getResources().getColor(
				R.color.orange_1));
		childs[2].setTextColor(fragmentActivity.getResources().getColor(
				R.color.orange_1));
		childs[3].setTextColor(fragmentActivity.getResources().getColor(
				R.color.orange_1));
	}

	/**
	 * 选择 tab
	 * 
	 * @param checkedId
	 */
	public void selectTab(int checkedId)
	{
		if (checkedId == -1)
			checkedId = lastTab;
		// Resetting every segment first means only the one styled below appears selected;
		// checkedId must be 0 to 3 or -1.
		initTabSetting();
		childs[checkedId].setTextColor(fragmentActivity.getResources()
				.getColor(R.color.white));
		switch (checkedId)
		{
		case 0:
			rgs[0].setBackgroundResource(R.drawable.common_oval_left_selected);
			break;
		case 1:
			rgs[1].setBackgroundColor(fragmentActivity.getResources().getColor(R.color.orage_red));
			break;
		case 2:
			rgs[2].setBackgroundColor(fragmentActivity.getResources().getColor(R.color.orage_red));
			break;
		case 3:
			rgs[3].setBackgroundResource(R.drawable.common_oval_right_selected);
			break;
		}
	}

	private void showTab(int idx)
	{
		// Each fragment gets its own transaction, committed at once; commitAllowingStateLoss lets
		// this run even after the activity has saved its state.
		for (int i = 0; i < fragments.size(); i++)
		{
			Fragment fragment = fragments.get(i);
			// currentTab still holds the old tab here, so every one of these transactions slides
			// the same way.
			FragmentTransaction ft = obtainFragmentTransaction(idx);
			if (idx == i)
			{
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
	private FragmentTransaction obtainFragmentTransaction(int index)
	{
		// A higher index slides left, an equal or lower one slides right: going from 1 to 3 uses
		// slide_left, while going from 3 to 1 or clicking 2 again uses slide_right.
		FragmentTransaction ft = manager.beginTransaction();
		// 设置不同的动画效果
		if (index > currentTab)
		{
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		} else
		{
			ft.setCustomAnimations(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
		return ft;
	}

	public int getCurrentTab()
	{
		return currentTab;
	}

	public Fragment getCurrentFragment()
	{
		return fragments.get(currentTab);
	}

	public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener()
	{
		return onRgsExtraCheckedChangedListener;
	}

	public void setOnRgsExtraCheckedChangedListener(
			OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener)
	{

		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	/**
	 * Callers subclass this and override the method, since the base method does nothing.
	 */
	public static class OnRgsExtraCheckedChangedListener
	{
		public void OnRgsExtraCheckedChanged(RelativeLayout[] rgs, int checkedId)
		{

		}
	}

	@Override
	public void onClick(View v)
	{
		int index = (Integer) v.getTag();
		Fragment fragment = fragments.get(index);
		// Built before showTab changes currentTab, so its direction also compares against the old
		// tab.
		FragmentTransaction ft = obtainFragmentTransaction(index);

		if (getCurrentFragment() != null)
			getCurrentFragment().onPause(); // 暂停当前tab
		
		// An added fragment is resumed directly; a new one is queued in ft, which is committed
		// after showTab's own commits.
		if (fragment.isAdded())
		{
			fragment.onResume();
		} else
		{
			ft.add(fragmentContentId, fragment);
		}
		showTab(index);// 显示目标tab
		ft.commitAllowingStateLoss();
		currentTab = index;// 跟随当前状态
		
		if(onRgsExtraCheckedChangedListener != null){
			onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(rgs, currentTab);
		}
	}

}
