/*
 * Shows a tab with a fixed title and a back image button in its top bar, and pressing that button
 * finishes the host activity. Page start and end are reported to analytics on resume and pause.
 */
package com.welrolio.check.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.InitViews;
import com.melnodex.utils.LogUtils;
import com.welrolio.check.R;
import com.welrolio.check.core.Session;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class TabTuanFragment extends Fragment implements InitViews, View.OnClickListener {
	private LayoutInflater inflater = null;
	private View currentView;
	private RelativeLayout mTopBar;// 头部
	private ImageButton btnTopLeft;// 头部左侧按钮
	private TextView mTopTitle;// 头部文字

	private Session mSession;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TabTuanFragment"); // 统计页面
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TabTuanFragment"); // 统计页面
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// Any exception while loading the session, inflating the layout or setting up the views is
		// swallowed, and the method falls through to return null, so the fragment then has no
		// view.
		try {
			mSession = Session.get(getActivity());
			currentView = inflater.inflate(R.layout.main_tab_tuan, null);

			getViews();
			setViews();
			setListeners();
			return currentView;
		} catch (Exception e) {
			// 初始化失败时不显示视图
		}
		return null;
	}

	@Override
	public void getViews() {
		mTopBar = (RelativeLayout) currentView.findViewById(R.id.top_bar);
		mTopTitle = (TextView) mTopBar.findViewById(R.id.tv_title);
		btnTopLeft = (ImageButton) mTopBar.findViewById(R.id.imgbtn_top_left);
		// The back icon is set and the button is made visible here, so its appearance does not
		// depend on the layout's defaults.
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);
	}

	@Override
	public void setViews() {
		mTopTitle.setText(getString(R.string.groupbuy_order_manager));
	}

	@Override
	public void setListeners() {
		btnTopLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		LogUtils.e("我被执行了");
		// The back button is the only view given this listener, so every click finishes the host
		// activity without checking the view id.
		getActivity().finish();
	}

}
