/*
 * Shows the details of one withdrawal order. onCreate reads the order serial number, fd_id, state
 * and state text from the launching intent, binds the views, then asks AppApi for the record
 * details; the answer comes back through onSuccess or onError, keyed by the action constant.
 * onSuccess fills in the amount, fee, phone and time, appends one bank row, and makes the orders
 * header tappable only when a non-empty order list arrives. Each tap on that header then builds or
 * removes one row per order, with isDown holding the current state.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.AppUtils;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.OrdersList;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.WithdrawFlow;
import com.welrolio.check.vo.WithdrawFlowInfo;

import java.util.ArrayList;

public class WithdrawDetailsActivity extends BaseActivity implements
		View.OnClickListener, ApiRequestListener {
	private String orderSerialNumber;
	private String orderState;
	private String orderStateDesc;
	private String fd_id;
	private TextView hint;
	private TextView procedure_fee;
	private TextView order_time;
	private TextView money;
	private TextView error_writing;
	private TextView phone_num;
	private Context mContext;
	private LinearLayout withdraw_details_child;
	private ImageView up_down_iv;
	/**
	 * True while the order rows are collapsed; each header tap in onClick flips it.
	 */
	private boolean isDown = true;
	/**
	 * Set only in onSuccess. createChildView reads it, and the header click that calls
	 * createChildView is only wired up in onSuccess once a non-empty list has been stored here.
	 */
	private ArrayList<OrdersList> ordersList;
	private RelativeLayout withdraw_details_rl, account_time;
	private LinearLayout bank_list_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.withdraw_details_activity);
		// initIntent must run before initView, which calls equals on orderState and
		// orderSerialNumber and throws if either extra is missing. initView must run before the
		// request, because the callbacks write into the views it binds.
		initIntent();
		initView();
		getWithdrawalRecordDetails(orderSerialNumber, fd_id);
	}

	private void getWithdrawalRecordDetails(String orderSerialNumber,
			String fd_id) {
		// With no network only a toast is shown and no request is sent, so the screen keeps the
		// layout's default texts and the orders header never gets a click listener.
		if (AppUtils.isNetworkAvailable(mContext)) {
			// The arguments go as fd_id then orderSerialNumber, the reverse of this method's own
			// parameter order.
			AppApi.getWithdrawalRecordDetails(mContext, this, fd_id,
					orderSerialNumber);
		} else {
			Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
		hint = (TextView) findViewById(R.id.hint);
		account_time = (RelativeLayout) findViewById(R.id.account_time);
		error_writing = (TextView) findViewById(R.id.error_writing);
		withdraw_details_rl = (RelativeLayout) findViewById(R.id.withdraw_details_rl);
		// State "3" puts the failure prefix plus the description into error_writing and hides the
		// orders header row. Any other state shows the description in hint instead.
		if (orderState.equals("3")) {
			error_writing.setText("失败:" + orderStateDesc);
			error_writing.setVisibility(View.VISIBLE);
			withdraw_details_rl.setVisibility(View.GONE);
		} else {
			hint.setText(orderStateDesc);
		}
		order_time = (TextView) findViewById(R.id.order_time);
		phone_num = (TextView) findViewById(R.id.phone_num);
		procedure_fee = (TextView) findViewById(R.id.procedure_fee);
		money = (TextView) findViewById(R.id.money);

		ImageButton mBack = (ImageButton) findViewById(R.id.imgbtn_top_left);
		mBack.setImageResource(R.drawable.top_back_btn_selector);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("提现详情");
		up_down_iv = (ImageView) findViewById(R.id.up_down_iv);
		if (!orderSerialNumber.equals("3")) {
			up_down_iv.setVisibility(View.VISIBLE);
		} else {
			up_down_iv.setVisibility(View.GONE);
		}
		withdraw_details_child = (LinearLayout) findViewById(R.id.withdraw_details_child);
		bank_list_ll = (LinearLayout) findViewById(R.id.bank_list_ll);
	}

	private void initIntent() {
		Intent intent = getIntent();
		orderSerialNumber = intent.getStringExtra("orderSerialNumber");
		fd_id = intent.getStringExtra("fd_id");
		orderState = intent.getStringExtra("orderState");
		orderStateDesc = intent.getStringExtra("orderStateDesc");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			this.finish();
			break;
		// This case can only fire after onSuccess has attached this listener to
		// withdraw_details_rl.
		case R.id.withdraw_details_rl:
			if (isDown) {
				// Rows are built on every expand and removed on collapse with removeAllViews, so
				// repeated toggling never stacks duplicate rows.
				createChildView();
				withdraw_details_child.setVisibility(View.VISIBLE);
				up_down_iv.setImageResource(R.drawable.arrow_top_fw);
				isDown = false;
			} else if (!isDown) {
				up_down_iv.setImageResource(R.drawable.arrow_bottom_fw);
				withdraw_details_child.setVisibility(View.GONE);
				withdraw_details_child.removeAllViews();
				isDown = true;
			}
			break;
		}
	}

	/**
	 * Appends one inflated row per ordersList entry, showing serial number, item number and
	 * credited amount with the yuan sign, so an amount of 50 shows as "￥50". Each getter must
	 * return non-null, since toString is called on it.
	 */
	public void createChildView() {
		for (int i = 0; i < ordersList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.withdraw_details_ithm, null);
			TextView recorded_number = (TextView) view
					.findViewById(R.id.recorded_number);
			TextView product_number = (TextView) view
					.findViewById(R.id.product_number);
			TextView net_amount = (TextView) view
					.findViewById(R.id.net_amount);
			recorded_number.setText(ordersList.get(i).getOrderSerialNumber()
					.toString());
			product_number.setText(ordersList.get(i).getItemNumber().toString());
			net_amount.setText("￥" + ordersList.get(i).getAmountOfCredit().toString());
			withdraw_details_child.addView(view);
		}
	}

	/**
	 * Each call with a non-null datainfo fills and appends another bank row to bank_list_ll, so
	 * every successful response adds one more row. A null datainfo adds nothing.
	 */
	public void createChildViewBank(WithdrawFlowInfo datainfo) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.withdraw_details_bank_ithm, null);
		if (datainfo != null) {
			TextView bank_username = (TextView) view
					.findViewById(R.id.bank_username);
			TextView bank_account_number = (TextView) view
					.findViewById(R.id.bank_account_number);
			TextView bank_name = (TextView) view.findViewById(R.id.bank_name);
			TextView bank_city = (TextView) view.findViewById(R.id.bank_city);
			TextView bank = (TextView) view.findViewById(R.id.bank);
			bank_username.setText(datainfo.getBankAccountName().toString());
			bank_account_number.setText(datainfo.getBankAccountNumber()
					.toString());
			bank_name.setText(datainfo.getBankName().toString());
			bank_city.setText(datainfo.getBankCity().toString());
			bank.setText(datainfo.getBank().toString());
			bank_list_ll.addView(view);
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_WITHDRAWAL_RECORD_DETAILS:
			if (obj instanceof WithdrawFlow) {
				WithdrawFlow withdrawFlow = (WithdrawFlow) obj;
				WithdrawFlowInfo datainfo = withdrawFlow.getInfo();
				// The account-time row stays visible only when the order state number is "2"; any
				// other value hides it. getInfo and getOrderStateNumber must not return null here.
				if (!datainfo.getOrderStateNumber().equals("2")) {
					account_time.setVisibility(View.GONE);
				}
				ordersList = datainfo.getOrders();
				// There are three outcomes. A null list leaves the header visible but hides the
				// arrow and attaches no listener. An empty list hides both the header and the
				// arrow. One or more orders shows the arrow and makes the header tappable.
				if (ordersList != null && ordersList.size() < 1) {
					withdraw_details_rl.setVisibility(View.GONE);
				}
				if (ordersList != null && ordersList.size() >= 1) {
					up_down_iv.setVisibility(View.VISIBLE);
					withdraw_details_rl.setOnClickListener(this);	
				}else{
					up_down_iv.setVisibility(View.GONE);
				}
				// The bank row is appended before the amount texts are set, so a null amount
				// getter below throws only after the bank row is already on screen.
				createChildViewBank(datainfo);
				money.setText("￥" + datainfo.getMoney().toString());
				procedure_fee.setText("￥" + datainfo.getHandlingFee().toString());
				phone_num.setText(datainfo.getRemindMobile().toString());
				order_time.setText(datainfo.getOrderTime().toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, Object statusCode) {
		switch (method) {
		case AppApi.ACTION_WITHDRAWAL_RECORD_DETAILS:
			// Only a ResponseErrorMessage produces a toast with its message. A null or other error
			// object is ignored, and the screen stays as initView left it.
			if (null != statusCode && statusCode instanceof ResponseErrorMessage) {
				final ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
				Toast.makeText(mContext, errorResult.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

}
