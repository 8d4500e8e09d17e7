/*
 * Shows the refund entries fetched from the server and keeps an on-screen count of them. Each
 * resume calls getData, which drops the current adapter, resets the count to "0", shows the
 * loading overlay and requests the list with this activity as listener. onSuccess hides the
 * overlay, stores the result in res and calls bindAdapter, which builds a new adapter (or appends
 * to an existing one) and writes the row count. The adapter reports back through updateList, which
 * requests the list again in the same way.
 */
package com.welrolio.check.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.welrolio.check.adapter.AccountRefundAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.AccountRefundInfo;
import com.welrolio.check.vo.AccountRefundResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AccountRefundListActivity extends BaseActivity implements View.OnClickListener, ApiRequestListener, InitViews, AccountRefundAdapter.callBackUpdate{
	private RelativeLayout topBar;
	private TextView mTitle;
	private ImageButton btnTopLeft = null;
	private ProgressBar mProgress;
	private TextView mNoData;
	private FrameLayout mLoading;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	private TextView checkhTvCount;
	private static final int LIST_PAGESIZE = 10;
	UpOrDownRefreshListView listView;
	private AccountRefundAdapter refundAdapter;
	private List<String> list = new ArrayList<String>();
	List<AccountRefundInfo> accountRefundInfos = null;
	private int offset = 1;
	private int headIndex = 1;
	private int footerIndex = 1;
	private boolean isLoading = false;
	/**
	 * Latest server result, written by onSuccess and read only by bindAdapter.
	 */
	private AccountRefundResult res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.account_refund_list);
		// getViews must run before setViews, because setViews uses the title and back button found
		// here.
		getViews();
		setViews();
		setListeners();
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
		MobclickAgent.onPageEnd("AccountRefundListActivity");//统计页面
		MobclickAgent.onPause(this);
    }
    
    @SuppressLint("NewApi")
	@Override
    public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		mTitle = (TextView) topBar.findViewById(R.id.tv_title);
		btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		listView = (UpOrDownRefreshListView)findViewById(R.id.refund_listview);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		bitmapUtils = new BitmapUtils(this);
		checkhTvCount = (TextView)findViewById(R.id.checkh_tv_count);
	}

	@Override
	public void setViews() {
		mTitle.setText(getString(R.string.account_refund));
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);
		mLoading = (FrameLayout) findViewById(R.id.loading);
		mProgress = (ProgressBar) findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(this));
		mProgress.setVisibility(View.VISIBLE);
		mNoData = (TextView) findViewById(R.id.no_data);
		mLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void setListeners() {
		btnTopLeft.setOnClickListener(this);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here, not in onCreate, reloads the list every time the screen returns to the
		// front.
		getData();
		MobclickAgent.onPageStart("AccountRefundListActivity");//统计页面
		MobclickAgent.onResume(this);
	}
	private void getData () {
		// Dropping the adapter makes bindAdapter build a new one; if it stayed, the fresh result
		// would be appended after the old rows.
		if (refundAdapter != null) {
			refundAdapter.clearList();
			refundAdapter = null;
		}
		checkhTvCount.setText("0");
		mLoading.setVisibility(View.VISIBLE);
		AppApi.getRefundList(this, this);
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
		isLoading = false;
		mLoading.setVisibility(View.GONE);
		switch (method) {
		case AppApi.ACTION_ACCOUNT_GETREFUNDLIST:
			res = (AccountRefundResult) obj;
			bindAdapter();
			break;
		default:
			break;
		}
	}
	
	private void bindAdapter() {
		// Falls back to an empty list when the result, its info or its data is null or holds no
		// items.
		if (res != null && res.getInfo() != null && res.getInfo().getData() != null && res.getInfo().getData().size() != 0) {
			accountRefundInfos = res.getInfo().getData();
		}else {
			accountRefundInfos = new ArrayList<AccountRefundInfo>();
		}
		if (accountRefundInfos != null && accountRefundInfos.size() > 0) {
			int totalCount = 0;
			// The count is the number of returned rows, e.g. three entries show "3".
			if (res != null && res.getInfo() != null && res.getInfo().getData() != null) 
				totalCount = accountRefundInfos.size();
			checkhTvCount.setText(new StringBuilder(String.valueOf(totalCount)).toString());
			// After getData or updateList the adapter is null, so a new one is built and attached;
			// otherwise the rows are added at the foot.
			if (refundAdapter == null) {
				refundAdapter = new AccountRefundAdapter(bitmapUtils, 500, this, accountRefundInfos, checkhTvCount, this);
				listView.setAdapter(refundAdapter);
			}else {
				refundAdapter.addFooterItem(accountRefundInfos);
				listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
			}
		}else {
			// No rows: the count is reset and a toast says there is no unconfirmed refund data.
			checkhTvCount.setText("0");
			ShowMessage.ShowToast(this, "当前没有未确认退款数据");
		}
		
	}

	@Override
	public void onError(int method, Object statusCode) {
		isLoading = false;
		mLoading.setVisibility(View.GONE);
		switch (method) {
		case AppApi.ACTION_ACCOUNT_GETREFUNDLIST:
			ShowMessage.ShowToast(this, "网络异常，请重试");
			// Keeps footerIndex from dropping below 1.
			if (footerIndex > 1)
				footerIndex--;
			// Ends the list's footer refresh state so it can be pulled again.
			listView.onErrorFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
			break;
		default:
			break;
		}
	}

	@Override
	public void updateList(int position) {
		if (refundAdapter != null) {
			refundAdapter.clearList();
			refundAdapter = null;
		}
		mLoading.setVisibility(View.VISIBLE);
		AppApi.getRefundList(this, this);
	}
    
}
