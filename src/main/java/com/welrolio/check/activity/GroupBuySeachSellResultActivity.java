/*
 * Shows one day's consumption records for one group-buy item as a list that loads further pages
 * when the user pulls the footer. onCreate reads the goods_id and day_time extras, binds the
 * views, then fires the first request through AppApi.GroupBuyConsumeInfoList. Results come back
 * through onSuccess into bindAdapter, which creates the adapter on the first non-empty page and
 * appends later pages to it. onRefresh and onError share current_page and footerIndex: a footer
 * pull advances both before a request, and a failure steps them back.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.BitmapUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.melnodex.widget.UpOrDownRefreshListView;
import com.melnodex.widget.UpOrDownRefreshListView.REFRESH_WHO;
import com.welrolio.check.R;
import com.welrolio.check.adapter.GroupBuyOrderSellReultAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.GroupBuySeachConsumeInfo;
import com.welrolio.check.vo.GroupBuySeachConsumeResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupBuySeachSellResultActivity extends BaseActivity implements
		View.OnClickListener, ApiRequestListener, InitViews, UpOrDownRefreshListView.OnRefreshListener {
	/**
	 * Sent as the page size on every request; the stop test in bindAdapter uses 20 rather than
	 * this value.
	 */
	private static final int LIST_PAGESIZE = 10;
	private UpOrDownRefreshListView listView;
	private RelativeLayout mTopBar;
	private FrameLayout mainFrameLayout;
	private FrameLayout mLoading;
	private ProgressBar mProgress;
	private int offset = 1;
	private int headIndex = 1;
	/**
	 * Post-incremented by each request in getData and decremented in onError; it starts at 1, so
	 * the first request sends 1 and leaves it at 2.
	 */
	private int footerIndex = 1;
	private String goods_id;
	private String beginTime;
	private TextView mTopTitle;
	private TextView mDetail;
	private Button mTopBack;
	private BitmapUtils bitmapUtils;
	private ImageButton btnTopLeft = null;
	private GroupBuySeachConsumeResult mResult;
	private GroupBuyOrderSellReultAdapter adapter;
	private TextView mNoData;
	private Context context;
	private boolean canAdd = true;
	/**
	 * Stays false until the first footer pull; once true, getData skips the loading overlay and an
	 * empty page no longer shows the no-data view, so rows already shown stay as they are.
	 */
	private boolean refresh = false;
	/**
	 * The page number sent with each request and the multiplier in the stop test in bindAdapter.
	 */
	private int current_page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.groupbuy_seach_result2);
		// Extras must be read before setViews builds the title from beginTime, and views must be
		// found before setViews uses them; getData runs last because it shows mLoading, which
		// setViews looks up.
		getmIntent();
		getViews();
		setViews();
		setListeners();
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GroupBuySeachSellResultActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GroupBuySeachSellResultActivity");
		MobclickAgent.onPause(this);
	}

	private void getmIntent() {
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		beginTime = intent.getStringExtra("day_time");
	}

	@Override
	public void getViews() {

		mTopBar = (RelativeLayout) findViewById(R.id.top_bar);
		mTopTitle = (TextView) mTopBar.findViewById(R.id.tv_title);
		mTopBack = (Button) mTopBar.findViewById(R.id.btn_top_left);
		listView = (UpOrDownRefreshListView) findViewById(R.id.gra_list);
		btnTopLeft = (ImageButton) mTopBar.findViewById(R.id.imgbtn_top_left);
	}

	@Override
	public void setViews() {
		// A missing day_time extra becomes the text null in front of the suffix, because Java
		// string concatenation turns null into that text.
		mTopTitle.setText(beginTime + "消费");
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);
		bitmapUtils = new BitmapUtils(getApplicationContext());
		listView.setRefreshListener(this, false, true, bitmapUtils);
		
		
		mLoading = (FrameLayout) findViewById(R.id.loading);
		mProgress = (ProgressBar) findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(this));
		mProgress.setVisibility(View.VISIBLE);
		mNoData = (TextView) findViewById(R.id.no_data);
		mNoData.setOnClickListener(this);
		mLoading.setVisibility(View.VISIBLE);

	}

	@Override
	public void setListeners() {
		btnTopLeft.setOnClickListener(this);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_GROUPBUY_COSUME_INFO_LIST:
			// The cast assumes this action always delivers this result type; results for other
			// methods are ignored.
			mResult = (GroupBuySeachConsumeResult) obj;
			bindAdapter();
			break;
		}
	}

	@Override
	public void onError(int method, Object obj) {
		mLoading.setVisibility(View.GONE);
		mProgress.setVisibility(View.GONE);
		switch (method) {
		case AppApi.ACTION_GROUPBUY_COSUME_INFO_LIST:
			// This undoes the post-increment in getData and the advance in onRefresh, so a retry
			// asks for the same page and the stop test counts it once. Neither goes below 1.
			if (footerIndex > 1) {
				footerIndex--; // 加载失败 页码--
			}
			if (current_page > 1) {
				current_page--;
			}
			listView.onErrorFresh(REFRESH_WHO.FOOTER);
			if (obj instanceof ResponseErrorMessage) {
				ResponseErrorMessage msg = (ResponseErrorMessage) obj;
				ShowMessage.ShowToast(this, msg.getMessage());
			} else if (obj instanceof String) {
				String status = (String) obj;
				// A status string other than these two shows no toast at all.
				if ("3001".equals(status)) {
					ShowMessage.ShowToast(this,
							getString(R.string.error_network_msg));
				} else if ("3002".equals(status)) {
					ShowMessage.ShowToast(this, getString(R.string.error_no_data));
				}
			} else {
				ShowMessage.ShowToast(this, getString(R.string.error_word));
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh(REFRESH_WHO who) {
		switch (who) {
		case HEAD:
			// A head pull only resets offset and sends no request.
			offset = 1;
			break;
		case FOOTER:
			offset = 0;
			// 列表不为空且可继续加载时 请求下一页数据
			if (listView != null && canAdd) {
				// The page is advanced before it is requested, so onError can roll it back if the
				// load fails.
				current_page++;
				refresh = true;
				getData();
			}
			break;
		}
	}

	private void getData() {
		if (!refresh) {
			mLoading.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
		}
		// footerIndex is sent first and then incremented, so successive requests carry 1, 2, 3 and
		// so on.
		AppApi.GroupBuyConsumeInfoList(this, this, beginTime, goods_id,
				footerIndex++, LIST_PAGESIZE, current_page);
	}

	private void bindAdapter() {
		List<GroupBuySeachConsumeInfo> temp_list;
		// A null result, a missing info or list, or an empty list all take this branch and add no
		// rows.
		if (mResult == null || mResult.getInfo() == null
				|| mResult.getInfo().getList() == null
				|| mResult.getInfo().getList().size() == 0) {
			temp_list = new ArrayList<GroupBuySeachConsumeInfo>();
			mLoading.setVisibility(View.GONE);
			if (!refresh) {
				mNoData.setVisibility(View.VISIBLE);
			}
		} else {
			mLoading.setVisibility(View.GONE);
			temp_list = mResult.getInfo().getList();
			// The first non-empty page creates the adapter and attaches it; each later page is
			// appended through addFooterItem, so rows build up rather than being replaced.
			if (adapter == null) {
				adapter = new GroupBuyOrderSellReultAdapter(this,
						temp_list, listView);
				listView.setAdapter(adapter);
			} else {
				adapter.addFooterItem(temp_list);
			}

			// Integer.parseInt throws NumberFormatException if total_records is null or not a
			// whole number.
			int total_counts = Integer.parseInt(mResult.getInfo()
					.getTotal_records());
			// With 35 records, page 1 tests 35 < 20, which is false, so more may load; page 2
			// tests 35 < 40, which is true, so the footer completes and load-more is turned off.
			if (total_counts < current_page * 20) {
				listView.onComplateFresh(REFRESH_WHO.FOOTER);
				listView.canLoadMore(false);
			}
		}
	}
}
