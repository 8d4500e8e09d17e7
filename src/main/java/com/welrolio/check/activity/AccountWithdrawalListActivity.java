/*
 * Lists the withdrawal orders for the signed-in user. onCreate inflates and wires the layout, then
 * every onResume asks AppApi for the list using the session user name and the fd_id extra. The
 * reply comes back through onSuccess or onError, keyed by AppApi.ACTION_ACCOUNT_WITHDRAWALS, and
 * both hide the loading frame. A success with code "200" rebuilds the adapter and shows the item
 * count, and some error codes show a toast. The request runs on each resume, so old rows and the
 * count are cleared before new data is applied.
 */
package com.welrolio.check.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.melnodex.widget.LoadingDrawable;
import com.welrolio.check.R;
import com.welrolio.check.adapter.AccountWithdrawalAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.AccountWithdrawalInfoList;
import com.welrolio.check.vo.AccountWithdrawalResult;
import com.welrolio.check.vo.AccountWithdrawalResultInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算管理application列表
 */
public class AccountWithdrawalListActivity extends BaseActivity implements View.OnClickListener, ApiRequestListener, InitViews,
		AdapterView.OnItemClickListener {
	// 结算订单结果集
	private ListView withdrawal_list;
	private ImageButton mBack;
	private TextView mTitle;
	private TextView mNoData;
	private Context mContext;
	private ProgressBar mProgress;
	private RelativeLayout topBar;
	private FrameLayout mLoading;
	/**
	 * Wrapper taken from a "200" reply; its getList() supplies the rows.
	 */
	private AccountWithdrawalInfoList infoList;
	private AccountWithdrawalAdapter withdrawalAdapter = null;
	private AccountWithdrawalResult withdrawalResult;
	/**
	 * Starts as an empty list and is replaced by the reply's list on each successful load.
	 */
	private List<AccountWithdrawalResultInfo> listInfo = new ArrayList<AccountWithdrawalResultInfo>();
	private TextView withdeawal_tv_count;
	/**
	 * Read from the launching intent's "fd_id" extra, 0 when absent, and passed both to the list
	 * request and to the adapter.
	 */
	private int fd_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.account_withdrawal_list);
		getViews();
		setViews();
		setListeners();
	}

	@SuppressLint("NewApi")
	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		mTitle = (TextView) topBar.findViewById(R.id.tv_title);
		mBack = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		// ListView滑动到末尾时阴影
		withdrawal_list = (ListView) findViewById(R.id.withdrawal_list);
		withdrawal_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		withdeawal_tv_count = (TextView) findViewById(R.id.withdeawal_tv_count);
		// Read here because onCreate runs before onResume, so fd_id is set before the first
		// request goes out.
		fd_id = getIntent().getIntExtra("fd_id", 0);
	}

	@Override
	public void setViews() {
		mTitle.setText(getString(R.string.account_withdrawal));
		mBack.setImageResource(R.drawable.top_back_btn_selector);
		mBack.setVisibility(View.VISIBLE);
		// Looked up in setViews rather than getViews, so setViews must run before any reply
		// arrives; the loading frame stays visible until onSuccess or onError hides it.
		mLoading = (FrameLayout) findViewById(R.id.loading);
		mProgress = (ProgressBar) findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(this));
		mProgress.setVisibility(View.VISIBLE);
		mNoData = (TextView) findViewById(R.id.no_data);
		mLoading.setVisibility(View.VISIBLE);

	}

	@Override
	public void setListeners() {
		mBack.setOnClickListener(this);
		withdrawal_list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountWithdrawalListActivity"); // 统计页
		MobclickAgent.onResume(this); // 统计时长
		// Fetching on every resume means a return from another screen reloads the list.
		getWithdrawalData();
	}

	/**
	 * 获取结算数据
	 */
	private void getWithdrawalData() {
		// appSession is filled by BaseActivity.onCreate, which has run before any onResume.
		AppApi.getAccountWithDrawalList(AccountWithdrawalListActivity.this, this, appSession.getUserName(), fd_id);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountWithdrawalListActivity"); // 保证onPageEnd在onPause之前调用,因为onPause中会保存信息
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left: // 返回键
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		// 结算列表
		case AppApi.ACTION_ACCOUNT_WITHDRAWALS:
			// Hidden before the reply is checked, so a reply with no rows or a non-"200" code
			// still removes the spinner.
			mLoading.setVisibility(View.GONE);
			if (obj instanceof AccountWithdrawalResult) {
				withdrawalResult = (AccountWithdrawalResult) obj;
				if (withdrawalResult != null) {
					String responseCode = withdrawalResult.getCode();
					// Only code "200" changes the list; any other code leaves the current rows and
					// count as they were.
					if ("200".equals(responseCode)) {
						infoList = withdrawalResult.getInfo();
						if(withdrawalAdapter!=null){
							// Old rows are dropped first, so a reply with no list leaves an empty
							// screen rather than stale orders.
							withdrawalAdapter.clearList();
						}
						// Cleared so that an empty or missing list shows no count.
						withdeawal_tv_count.setText("");
						if (infoList != null) {
							listInfo = infoList.getList();
							if (listInfo != null && listInfo.size() > 0) {
								// The count is the row total as text, e.g. three orders give "3".
								withdeawal_tv_count.setText(new StringBuilder().append(listInfo.size()).toString());
								// 绑定适配器
								withdrawalAdapter = new AccountWithdrawalAdapter(mContext, listInfo,fd_id);
								withdrawal_list.setAdapter(withdrawalAdapter);
							}
						}
					}
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, Object error) {
		// Closes any shared progress dialog first, whatever the method.
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		// 获取提现订单列表
		case AppApi.ACTION_ACCOUNT_WITHDRAWALS:
			mLoading.setVisibility(View.GONE);
			if (error != null && error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) error;
				String responseCode = errorResult.getCode();
				// "1001" shows a fixed message about the review window, "1002" to "1004" show the
				// server's own message, and any other code shows nothing.
				if ("1001".equals(responseCode)) {
					ShowMessage.ShowToast(mContext, "9:00-10:00财务审核");
				} else if ("1002".equals(responseCode)) {
					ShowMessage.ShowToast(mContext, errorResult.getMessage());
				} else if ("1003".equals(responseCode)) {
					ShowMessage.ShowToast(mContext, errorResult.getMessage());
				} else if ("1004".equals(responseCode)) {
					ShowMessage.ShowToast(mContext, errorResult.getMessage());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
