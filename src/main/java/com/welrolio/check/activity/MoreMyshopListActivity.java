/*
 * Shows the list of the account's stores, fetched from the server, with a loading overlay and a
 * no-data message. onCreate looks up views, sets the title and back button, and attaches
 * listeners. onResume shows the overlay and calls AppApi.getMyshopList with this activity as
 * listener, so the list is fetched again each time the screen returns. onSuccess either fills the
 * ListView through a new MoreMyshopListAdapter or shows the no-data text. onError hides the
 * overlay, shows an error message in the same text view and raises a toast.
 */
package com.welrolio.check.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.welrolio.check.R;
import com.welrolio.check.adapter.MoreMyshopListAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.MyShopListResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多界面----适用于---总店和分店 分店列表
 */

public class MoreMyshopListActivity extends BaseActivity implements View.OnClickListener, ApiRequestListener, InitViews {
	private FrameLayout mLoading;
	private Context context;
	private ImageButton btnTopLeft = null;
	private ListView myshop_list;
	private RelativeLayout topBar;
	private List<String> list = new ArrayList<String>();
	private MoreMyshopListAdapter myshoplistAdapter;
	private ProgressBar mProgress;
	private TextView mNoData, mTitle;
	private Dialog dialog;
	private FrameLayout mainFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.more_myshop_list);

		getViews();
		setViews();
		setListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The overlay is shown before the request so it covers the list until onSuccess or onError
		// hides it.
		mLoading.setVisibility(View.VISIBLE);
		AppApi.getMyshopList(this, this);
		// Page tracking opened here is closed by the matching calls in onPause.
		MobclickAgent.onPageStart("MoreMyshopListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MoreMyshopListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		mTitle = (TextView) topBar.findViewById(R.id.tv_title);
		btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		myshop_list = (ListView) findViewById(R.id.myshop_list);
	}

	@Override
	public void setViews() {
		mTitle.setText(getString(R.string.more_myshop));
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);

		// mLoading is looked up here, not in getViews, so onResume depends on setViews having run
		// in onCreate.
		mLoading = (FrameLayout) findViewById(R.id.loading);
		mProgress = (ProgressBar) findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(getApplicationContext()));
		mProgress.setVisibility(View.VISIBLE);

		mNoData = (TextView) findViewById(R.id.no_data);

		mNoData.setOnClickListener(this);

	}

	@Override
	public void setListeners() {
		btnTopLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_MORE_MYSHOPLIST:
			if (obj != null && obj instanceof MyShopListResult) {
				MyShopListResult mMyShopListResult = (MyShopListResult) obj;
				// A missing info object, a missing list and an empty list all count as no data,
				// and break leaves the switch before any adapter is built.
				if (mMyShopListResult.getInfo() == null || mMyShopListResult.getInfo().getList() == null
						|| mMyShopListResult.getInfo().getList().size() == 0) {
					mLoading.setVisibility(View.GONE);
					mNoData.setVisibility(View.VISIBLE);
					break;
				}
				mLoading.setVisibility(View.GONE);
				mNoData.setVisibility(View.GONE);
				// A new adapter is built on each successful response and replaces the earlier one,
				// which matches the fresh fetch on every resume.
				myshoplistAdapter = new MoreMyshopListAdapter(context, mMyShopListResult.getInfo().getList());
				myshop_list.setAdapter(myshoplistAdapter);
			}
			break;
		// Any other method id is handled as if no data came back.
		default:
			mLoading.setVisibility(View.GONE);
			mNoData.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onError(int method, Object obj) {
		mLoading.setVisibility(View.GONE);
		// The no-data view also serves as the error notice, so its text is replaced here.
		mNoData.setText("数据请求异常，请重试");
		mNoData.setVisibility(View.VISIBLE);
		switch (method) {
		case AppApi.ACTION_MORE_MYSHOPLIST:
			// Without a ResponseErrorMessage the generic network message is shown; otherwise the
			// server's own message is used.
			if (obj == null || !(obj instanceof ResponseErrorMessage)) {
				ShowMessage.ShowToast(this, getString(R.string.error_network_msg));
				return;
			} else {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) obj;
				ShowMessage.ShowToast(this, errorResult.getMessage());
			}
			break;
		default:
			ShowMessage.ShowToast(this, getString(R.string.error_network_msg));
			break;
		}

	}

}
