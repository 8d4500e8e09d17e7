/*
 * Shows the details of one account entry: serial number, business summary, time, money and order
 * state. getViews reads the serial number and fd_id from the starting intent and binds the views;
 * setViews sets up the top bar and starts the request; onSuccess fills the text views when the
 * response code is "200". onError reads code and message from the error's raw JSON and toasts the
 * message. The Umeng analytics agent is told of page start and end in onResume and onPause.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.AccountBalanceExplainResult;
import com.welrolio.check.vo.AccountBalanceExplainResultInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户余额说明
 * @className AccountBalanceExplainActivity
 */
public class AccountBalanceExplainActivity extends BaseActivity implements
ApiRequestListener, InitViews, View.OnClickListener {
	private Context mContext;
	private ImageView back;
	private TextView title, order_flow_code, recorded_explain, trade_date,
	balance_money, remarks;
	private AccountBalanceExplainResult result;
	private RelativeLayout topBar;
	private AccountBalanceExplainResultInfo info;

	private String orderSerialNumber;		//商户订单号
	/**
	 * Read as an int extra that defaults to 0 when absent, and sent along with the serial number
	 * in the request.
	 */
	private int fd_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.account_balance_explain);
		// getViews must run first, because setViews uses back and title, and its request needs
		// orderSerialNumber and fd_id.
		getViews();
		setViews();
		setListeners();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name matches the one given to onPageStart in onResume, so the agent can pair
		// start and end.
		MobclickAgent.onPageEnd("AccountBalanceExplainActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountBalanceExplainActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void getViews() {
		Intent intent = getIntent();
		orderSerialNumber = intent.getStringExtra("orderSerialNumber");
		fd_id = intent.getIntExtra("fd_id", 0);
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		back = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		title = (TextView) topBar.findViewById(R.id.tv_title);
		order_flow_code = (TextView) findViewById(R.id.order_flow_code);
		recorded_explain = (TextView) findViewById(R.id.recorded_explain);
		trade_date = (TextView) findViewById(R.id.trade_date);
		balance_money = (TextView) findViewById(R.id.balance_money);
		remarks = (TextView) findViewById(R.id.remarks);
	}

	@Override
	public void setViews() {
		back.setImageResource(R.drawable.top_back_btn_selector);
		back.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.account_balance_explain));
		requestMethod();
	}

	@Override
	public void setListeners() {
		back.setOnClickListener(this);
	}

	/**
	 * Opens the dialog before sending. onError and the matching onSuccess branch close it.
	 */
	private void requestMethod() {
		ShowProgressDialog.ShowProgressOn(mContext, "提示", "信息读取中");
		AppApi.getAccountBalanceExplain(this, this, orderSerialNumber,fd_id);
	}


	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_ACCOUNT_BALANCE_EXPLAIN:	//账户余额说明
			ShowProgressDialog.ShowProgressOff();
			if (obj instanceof AccountBalanceExplainResult) {
				result = (AccountBalanceExplainResult) obj;
				// The views are filled only when the code is "200" and info is present. Otherwise
				// they keep whatever text they had.
				if (result != null) {
					String responseCode = result.getCode();
					if("200".equals(responseCode)){
						info = result.getInfo();
						if (info != null) {
							order_flow_code.setText(info
									.getOrderSerialNumber());
							recorded_explain.setText(info
									.getBusinessSummary());
							trade_date.setText(info.getOrderTime());
							// A money value of "12.50" is shown as ￥12.50元.
							balance_money.setText("￥" + info.getMoney()+"元");
							remarks.setText(info.getOrderStateDesc()); // 订单状态
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Codes "1001" to "1004" each toast the message, if it is non-empty, for a long duration.
	 * Other codes and empty messages show nothing. JSON without a code or message key throws
	 * JSONException, which is only printed.
	 */
	@Override
	public void onError(int method, Object error) {
		ShowProgressDialog.ShowProgressOff();
		if (error != null && error instanceof ResponseErrorMessage) {
			ResponseErrorMessage errorResult = (ResponseErrorMessage) error;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(errorResult.getJson());
				String status = jsonObject.getString("code");
				String message = jsonObject.getString("message");
				if("1001".equals(status)){
					if (!TextUtils.isEmpty(message)) {
						Toast.makeText(mContext, message, Toast.LENGTH_LONG)
						.show();
					}
				}else if("1002".equals(status)){
					if (!TextUtils.isEmpty(message)) {
						Toast.makeText(mContext, message, Toast.LENGTH_LONG)
						.show();
					}
				}else if("1003".equals(status)){
					if (!TextUtils.isEmpty(message)) {
						Toast.makeText(mContext, message, Toast.LENGTH_LONG)
						.show();
					}
				}else if("1004".equals(status)){
					if (!TextUtils.isEmpty(message)) {
						Toast.makeText(mContext, message, Toast.LENGTH_LONG)
						.show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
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
}
