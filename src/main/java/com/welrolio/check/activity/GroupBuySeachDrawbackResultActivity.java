/*
 * Lists the refund records of one goods_id on one day; both come from the intent extras goods_id
 * and day_time, and the day also forms the title. onCreate binds the views and requests the first
 * page right away, and each footer refresh raises current_page and requests the next page.
 * onSuccess passes the result to bindAdapter, which creates the adapter on the first non-empty
 * page and appends later pages. bindAdapter turns load-more off when a page is empty or the record
 * total is reached. onError steps the page counters back so the same page is fetched on the next
 * try.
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
import com.welrolio.check.R;
import com.welrolio.check.adapter.GroupBuyOrderDrawBackReultAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.GroupsBuySeachDrawbackInfo;
import com.welrolio.check.vo.GroupsBuySeachDrawbackResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupBuySeachDrawbackResultActivity extends BaseActivity
		implements View.OnClickListener, ApiRequestListener, InitViews,UpOrDownRefreshListView.OnRefreshListener {
	private Context context;
	private Button mTopBack;
	private RelativeLayout mTopBar;
	private FrameLayout mainFrameLayout;
	private UpOrDownRefreshListView listView;
	private GroupBuyOrderDrawBackReultAdapter adapter;
	private GroupsBuySeachDrawbackResult mResult;
	private TextView mDetail;
	private TextView mTopTitle;
	private TextView mNoData;
    private int offset=1;
    private String goods_id;
    private FrameLayout mLoading;
	private ProgressBar mProgress;
	private BitmapUtils bitmapUtils;
	private int headIndex = 1;
	/**
	 * Passed to GroupBuyDrawBackInfoList with every request and post-incremented in getData, so it
	 * starts at 1 and rises by one per request.
	 */
	private int footerIndex = 1;
	/**
	 * Page size passed with each request, alongside footerIndex and current_page.
	 */
	private static final int LIST_PAGESIZE = 10;
	private String beginTime;
	private ImageButton btnTopLeft = null;
	/**
	 * Checked by onRefresh before a footer load; bindAdapter sets it true after each non-empty
	 * page.
	 */
	private boolean canAdd=true;
	/**
	 * Set by onRefresh when a footer load starts; bindAdapter reads it to decide whether an empty
	 * response shows the no-data text.
	 */
	private boolean refresh=false;
	private int current_page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.groupbuy_seach_result2);
		getmIntent();
		getViews();
		setViews();
		setListeners();
		// getData runs after setViews, so the loading overlay is already visible when the first
		// request goes out.
		getData();
	}
	@Override
	   protected void onResume() {
		   super.onResume();
		   MobclickAgent.onPageStart("GroupBuySeachDrawbackResultActivity");
		   MobclickAgent.onResume(this);
	   }
	   @Override
	   protected void onPause() {
		   super.onPause();
		   MobclickAgent.onPageEnd("GroupBuySeachDrawbackResultActivity");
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
		// The title is the day_time value followed by the word for refund.
		mTopTitle.setText(beginTime + "退款");
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);
		bitmapUtils = new BitmapUtils(getApplicationContext());
		// Registers this activity so onRefresh receives the list's head and footer refresh events.
		listView.setRefreshListener(this,false,true,bitmapUtils);
		mLoading = (FrameLayout) findViewById(R.id.loading);
		mProgress = (ProgressBar) findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(
				GroupBuySeachDrawbackResultActivity.this));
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
		case AppApi.ACTION_GROUPBUY_DRAWBACK_INFO_LIST:
			mResult=(GroupsBuySeachDrawbackResult) obj;
			bindAdapter();
		
			break;
	
		}
	}

	@Override
	public void onError(int method, Object obj) {
		// Any error hides the overlay and shows the no-data text, even when earlier pages are
		// already listed.
		mLoading.setVisibility(View.GONE);
		mNoData.setVisibility(View.VISIBLE);
		switch (method) {
		case AppApi.ACTION_GROUPBUY_DRAWBACK_INFO_LIST:
		// getData post-increments footerIndex and onRefresh advances current_page, so after a
		// failure this steps both back and the retry reuses the same page. The floor of 1 keeps
		// them from going below their starting values.
		if (footerIndex > 1) {
			footerIndex--;
		}
		if (current_page > 1) {
			current_page--;
		}
		// Ends the footer's loading state after the failure.
		listView.onErrorFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
		if (obj instanceof ResponseErrorMessage) {
			ResponseErrorMessage message = (ResponseErrorMessage) obj;
			ShowMessage.ShowToast(this, message.getMessage());
		} else if (obj instanceof String) {
			String objString = (String) obj;
			if (("3001").equals(objString)) {
				ShowMessage.ShowToast(this,
						getString(R.string.error_network_msg));
			} else if (("3002").equals(objString)) {
				ShowMessage
						.ShowToast(this, getString(R.string.error_no_data));
			}
		} else {
			// Any error object that is neither a ResponseErrorMessage nor a String gets a generic
			// error message.
			ShowMessage.ShowToast(this,
					getString(R.string.error_word));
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
	public void onRefresh(UpOrDownRefreshListView.REFRESH_WHO who) {
		switch (who) {
		case HEAD:
			offset = 1;
			break;
		case FOOTER:
			offset = 0;
			// Each footer load raises current_page and marks the request as a refresh before
			// calling getData.
			if (listView != null && canAdd == true) {
				current_page++;
				refresh = true;
				getData();
			}
			break;
		}
	}
	
	// 绑定数据
	private void bindAdapter() {
		if (mResult != null && mResult.getInfo() != null && mResult.getInfo().getList() != null
				&& mResult.getInfo().getList().size() != 0) {
			canAdd=true;
			mLoading.setVisibility(View.GONE);
				List<GroupsBuySeachDrawbackInfo> list = mResult.getInfo().getList();
				// The adapter is created once, on the first non-empty page; later pages go through
				// addFooterItem.
				if (adapter == null) {
					adapter = new GroupBuyOrderDrawBackReultAdapter(this,list,listView);
					listView.setAdapter(adapter);
				} else {
					adapter.addFooterItem(list);
				}
				// 中间部分数量处理
				int amount = Integer.parseInt(mResult.getInfo().getTotal_records());
				// Pages are taken as 20 rows: a total of 35 on page 2 gives 35 < 40, so loading
				// stops; a total of 40 on page 2 is not below 40, so load-more stays on until an
				// empty page reaches the else branch.
				if(amount<(current_page)*20){
					listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
					listView.canLoadMore(false);
				}
			} else {
					List<GroupsBuySeachDrawbackInfo> No_list = new ArrayList<GroupsBuySeachDrawbackInfo>();
					mLoading.setVisibility(View.GONE);
					// The no-data text appears only when no footer load has been made; load-more
					// is turned off either way.
					if (!refresh) {
						mNoData.setVisibility(View.VISIBLE);
					} 
					listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
					listView.canLoadMore(false);
			}
	}
		
	private void getData(){
		// footerIndex++ sends the current value and then advances it, so the first request sends
		// 1.
		AppApi.GroupBuyDrawBackInfoList(this,this,beginTime,goods_id,
				footerIndex++, LIST_PAGESIZE, current_page);
	}

}
