/*
 * Lists withdrawable entries for the record named by the "fd_id" extra and lets the user open
 * WithdrawalSelectActivity for one of them. onCreate reads the extra, binds views, shows the
 * loading overlay and requests the list; setViews must run before getWithdrawList because the
 * offline path hides mLoading, which setViews assigns. onSuccess stores the list, the account
 * state and the withdrawable amount, then fills the adapter and the count. A row click passes that
 * row's data plus the stored account fields to the selector for a result, and a result code of 1
 * reloads the list with the same fd_id.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.AppUtils;
import com.melnodex.widget.LoadingDrawable;
import com.welrolio.check.R;
import com.welrolio.check.adapter.WithdrawAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.utils.ToastUtil;
import com.welrolio.check.vo.AccountWithdrawalBankInfo;
import com.welrolio.check.vo.AccountWithdrawalInfoList;
import com.welrolio.check.vo.AccountWithdrawalOrderInfo;
import com.welrolio.check.vo.AccountWithdrawalResult;
import com.welrolio.check.vo.AccountWithdrawalResultInfo;
import com.welrolio.check.vo.ResponseErrorMessage;

import java.util.ArrayList;

/**
 * 提现页面
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener, ApiRequestListener {
	private Context mContext;
	private ImageButton mBack;
	private TextView mTitle;
	private ListView withdrawal_list;
	private WithdrawAdapter withdrawAdapter;
	private TextView withdeawal_tv_count;
	/** loading 布局*/
	private FrameLayout mLoading;
	
	private AccountWithdrawalResult withdrawalResult;
	private AccountWithdrawalInfoList infoList;
	/**
	 * Rows from the last successful load; row clicks index into it by adapter position.
	 */
	private ArrayList<AccountWithdrawalResultInfo> listInfo;
	
	/** 申请提现的id*/
	private String fd_id;
	/**
	 * The request code passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int WITHDRAW = 0;
	private String accountState;
	private String withdraws;
	private int myPosition;
	/**
	 * This field shadows Activity.RESULT_OK inside this class; it is set to 1 when the selector
	 * asks for a reload.
	 */
	private int RESULT_OK = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.account_withdrawal_list);
		initIntent();
		initView();
		setViews();
		getWithdrawList();
	}

	/**
	 * 获取提现列表
	 */
	private void getWithdrawList() {
		if (AppUtils.isNetworkAvailable(mContext)) {
			// The empty string is passed as the third argument; fd_id identifies which record's
			// list to fetch.
			AppApi.getMyAccountWithDrawalList(mContext, this, "", fd_id);
		}else {
			mLoading.setVisibility(View.GONE);
			// When offline, the overlay is hidden and a toast with a 2000 duration value replaces
			// the request.
			ToastUtil.showToast(mContext, "网络连接超时", 2000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case WITHDRAW:
			// Only result code 1 triggers a reload. A plain back press returns RESULT_CANCELED (0)
			// and leaves the list as it is.
			if (resultCode == 1) {
				RESULT_OK = 1;
				mLoading.setVisibility(View.VISIBLE);
				//提现
				AppApi.getMyAccountWithDrawalList(mContext, this, "", fd_id);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.top_bar);
		mTitle = (TextView) topBar.findViewById(R.id.tv_title);
		mTitle.setText("提现");
		mBack = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		mBack.setImageResource(R.drawable.top_back_btn_selector);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		withdrawal_list = (ListView) findViewById(R.id.withdrawal_list);
		withdeawal_tv_count = (TextView) findViewById(R.id.withdeawal_tv_count);
	}
	
	
	public void setViews() {
		mLoading = (FrameLayout) findViewById(R.id.loading);
		ProgressBar mProgress = (ProgressBar) findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(this));
		mProgress.setVisibility(View.VISIBLE);
		TextView view1 = (TextView) findViewById(R.id.no_data);
		mLoading.setVisibility(View.VISIBLE);
		withdrawal_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The casts to ArrayList let these lists go into the intent through putExtra's
				// Serializable overload.
				ArrayList<AccountWithdrawalBankInfo> bank_info = (ArrayList<AccountWithdrawalBankInfo>) listInfo.get(position).getBank_list();
				ArrayList<AccountWithdrawalOrderInfo> order_info = (ArrayList<AccountWithdrawalOrderInfo>) listInfo.get(position).getOrderData();
				String withdraw_sign = listInfo.get(position).getWithdraw_sign();
				/** 系统订单号 */
				String orderSerialNumber = listInfo.get(position).getOrderNumber();
				/** 订单金额 */
				String money = listInfo.get(position).getMoney();
				/** 合同编号 */
				String htnumber = listInfo.get(position).getHtnumber();
				
					Intent intent = new Intent(mContext, WithdrawalSelectActivity.class);
					intent.putExtra("withdraw_sign", withdraw_sign);
					intent.putExtra("accountState", accountState);
					intent.putExtra("withdraws", withdraws);
					intent.putExtra("bank_info", bank_info);
					intent.putExtra("order_info", order_info);
					intent.putExtra("fd_id", fd_id);
					// 系统订单号 
					intent.putExtra("orderSerialNumber", orderSerialNumber);
					// 审批金额 
					intent.putExtra("money", money);
					// 合同编号 
					intent.putExtra("htnumber", htnumber);
					myPosition = position;
					startActivityForResult(intent, WITHDRAW);
			}
		});
	}
	/**
	 * 获取从上一个页面传来的数据
	 */
	private void initIntent() {
        Intent intent = getIntent();
        fd_id = intent.getStringExtra("fd_id");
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
		case AppApi.ACTION_ACCOUNT_WITHDRAWALS:
			mLoading.setVisibility(View.GONE);
			if (obj instanceof AccountWithdrawalResult) {
				withdrawalResult = (AccountWithdrawalResult) obj;
				if (withdrawalResult != null) {
					String code = withdrawalResult.getCode();
					// The code is compared as the string "200". Any other code leaves the list as
					// it was and the overlay hidden, without a message.
					if ("200".equals(code)) {
						infoList = withdrawalResult.getInfo();
						listInfo = (ArrayList<AccountWithdrawalResultInfo>) infoList.getList();
						
						/** 资金账户状态 */
						accountState = infoList.getAccountState();
						/** 可提现金额 */
						withdraws = infoList.getWithdraws();
						
						// A null or empty list shows a count of 0 and removes the adapter, so no
						// rows appear.
						if (listInfo == null || listInfo.isEmpty()) {
							withdeawal_tv_count.setText("0");
							withdrawal_list.setAdapter(null);
						}else {
							withdeawal_tv_count.setText(String.valueOf(listInfo.size()));
							withdrawAdapter = new WithdrawAdapter(mContext,listInfo);
							withdrawal_list.setAdapter(withdrawAdapter);
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int method, Object statusCode) {
		switch (method) {
		case AppApi.ACTION_ACCOUNT_WITHDRAWALS:
			mLoading.setVisibility(View.GONE);
			// Only ResponseErrorMessage errors show their text; any other error just hides the
			// overlay.
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
				Toast.makeText(mContext, errorResult.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

}
