/*
 * Shows a withdrawal's order rows and payout bank account, lets the user switch to another account
 * when more than one is offered, and submits the withdrawal with a reminder phone number. onCreate
 * calls getViews, which reads the "details" and "fd_id" extras, then setViews, which adds one row
 * per order and fills the bank fields from the first bank entry, then setListeners. The selected
 * account's values sit in shared fields that setViews fills, onActivityResult rewrites and
 * confirmListener sends. Submitting passes a phone check and a confirmation dialog before
 * AppApi.accountWithdrawalPostSubmit runs, and the reply arrives in onSuccess or onError.
 */
package com.welrolio.check.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.view.WelrolioMultiDialog;
import com.welrolio.check.vo.AccountWithdrawalBankInfo;
import com.welrolio.check.vo.AccountWithdrawalOrderInfo;
import com.welrolio.check.vo.AccountWithdrawalResultInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.WithdrawSuccess;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountWithdrawalDetailActivity extends BaseActivity implements
		InitViews, View.OnClickListener, ApiRequestListener {
	private RelativeLayout topLayout;
	private ImageButton back;
	private TextView title;

	private LinearLayout detail_baseinfo;
	private LinearLayout detail_bankinfo;

	/**
	 * Withdrawal data handed over by the calling screen; when the extra is missing it stays null,
	 * setViews leaves the layout as inflated and every submit field below stays null.
	 */
	private AccountWithdrawalResultInfo details;
	private List<AccountWithdrawalOrderInfo> orderData;

	private TextView open_bank;
	private TextView holder_name;
	private TextView card_number;
	private TextView accounts_city;
	private TextView bank_name;
	private ImageView arrow_right_icon;
	private EditText remind_phone;
	private TextView withdrawal_money;
	private Button btn_confirm_withdrawal;
	private Context mContext;

	private List<AccountWithdrawalBankInfo> bank_list;
	/**
	 * Currently selected account: the first entry of bank_list at start, replaced in
	 * onActivityResult when the returned bank_id matches an entry.
	 */
	private AccountWithdrawalBankInfo bank;

	/**
	 * bank_id through bank_name_str hold the values sent on submit; setViews sets all of them,
	 * while onActivityResult refreshes only the account-specific ones, since money and htnumber
	 * come from details and not from the account.
	 */
	private String bank_id;

	private String bank_num;

	private String money;

	private String banktype;

	private String bankArea;

	private String htnumber;

	private String bank_name_str;

	/**
	 * source and the banktype set to "2" in setViews are fixed values passed unchanged to the
	 * submit call.
	 */
	private String source = "2";

	private int fd_id;
	private String phone;
	/**
	 * Created in onClick and dismissed by both listeners below, which can only run after onClick
	 * has assigned it.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.account_withdrawal_detail);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		/** 友盟分析 */
		MobclickAgent.onPageEnd("AccountWithdrawalDetailActivity");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 友盟分析 */
		MobclickAgent.onPageStart("AccountWithdrawalDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void getViews() {
		topLayout = (RelativeLayout) findViewById(R.id.top_bar);
		back = (ImageButton) topLayout.findViewById(R.id.imgbtn_top_left);
		title = (TextView) topLayout.findViewById(R.id.tv_title);

		detail_baseinfo = (LinearLayout) findViewById(R.id.detail_baseinfo);
		detail_bankinfo = (LinearLayout) findViewById(R.id.detail_bankinfo);
		open_bank = (TextView) detail_bankinfo.findViewById(R.id.open_bank);
		holder_name = (TextView) detail_bankinfo.findViewById(R.id.holder_name);
		card_number = (TextView) detail_bankinfo.findViewById(R.id.card_number);
		accounts_city = (TextView) detail_bankinfo
				.findViewById(R.id.accounts_city);
		bank_name = (TextView) detail_bankinfo.findViewById(R.id.bank_name);
		arrow_right_icon = (ImageView) detail_bankinfo
				.findViewById(R.id.arrow_right_icon);
		remind_phone = (EditText) findViewById(R.id.remind_phone);
		withdrawal_money = (TextView) findViewById(R.id.withdrawal_money);
		btn_confirm_withdrawal = (Button) findViewById(R.id.btn_confirm_withdrawal);

		// 获取传过来的数据
		Intent intent = getIntent();
		details = (AccountWithdrawalResultInfo) intent
				.getSerializableExtra("details");
		// Falls back to 0 when the extra is absent; the value goes unchanged into the submit call.
		fd_id = intent.getIntExtra("fd_id", 0);
	}

	@Override
	public void setViews() {
		back.setImageResource(R.drawable.top_back_btn_selector);
		back.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.account_withdrawal_details1));
		// 获取当前类的数据，组织视图中的每一项
		if (details != null) {
			// Cleared first so the order rows replace, rather than add to, whatever the layout
			// already holds.
			detail_baseinfo.removeAllViews();
			// For example a money value of "500" shows as "￥500元".
			withdrawal_money.setText("￥" + details.getMoney() + "元");
			orderData = details.getOrderData();
			if (orderData != null && orderData.size() > 0) {
				for (AccountWithdrawalOrderInfo order : orderData) {
					// 动态生成视图
					LinearLayout layout = (LinearLayout) LayoutInflater.from(
							this).inflate(
							R.layout.account_withdrawal_detail_baseinfo, null);
					TextView withdrawal_id = (TextView) layout
							.findViewById(R.id.withdrawal_id);
					TextView product_id = (TextView) layout
							.findViewById(R.id.product_id);
					TextView money = (TextView) layout.findViewById(R.id.money);

					// 为生成的视图赋值
					withdrawal_id.setText(order.getOrderSerialNumber());
					product_id.setText(order.getItemNumber());
					money.setText(order.getAmountOfCredit());

					// 把生成的layout放进detail_baseinfo中
					detail_baseinfo.addView(layout);
				}
			}

			// 这里以展示第一个为默认值
			bank_list = details.getBank_list();
			if (bank_list != null && bank_list.size() > 0) {
				// The first account is the default selection; a null entry leaves the submit
				// fields null.
				bank = bank_list.get(0);
				if (bank != null) {
					bank_id = bank.getBank_id();
					bank_num = bank.getBank_num();
					money = details.getMoney();
					banktype = "2";
					bankArea = bank.getBank_area();
					htnumber = details.getHtnumber();
					bank_name_str = bank.getBank();

					String info = bank.getBank_info();
					if (info != null && !"".equals(info)) {
						// bank_info is read as three '/'-separated parts: holder name, opening
						// bank, card number, e.g. "A/B/1234"; any other part count leaves those
						// three views unchanged.
						String[] infos = info.split("/");
						if (infos != null && infos.length == 3) {
							holder_name.setText(infos[0]);
							open_bank.setText(infos[1]);
							card_number.setText(infos[2]);
						}
					}
					accounts_city.setText(bank.getBank_city());
					bank_name.setText(bank.getBank());
				}
				// With a single account the arrow is hidden, matching onClick, which opens the
				// chooser only for two or more accounts.
				if (bank_list.size() == 1) {
					arrow_right_icon.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void setListeners() {
		detail_bankinfo.setOnClickListener(this);
		btn_confirm_withdrawal.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 顶部
		case R.id.imgbtn_top_left:
			finish();
			break;

		// 银行信息
		case R.id.detail_bankinfo:
			// Opens the chooser with the list and the current bank_id; request code 1000 is the
			// one onActivityResult handles.
			if (bank_list != null && bank_list.size() > 1) {
				Intent intent = new Intent();
				intent.setClass(mContext, AccountSelectBankInfoActivity.class);
				intent.putExtra("bank_list", (Serializable) bank_list);
				intent.putExtra("bank_id", bank_id);
				startActivityForResult(intent, 1000);
			}
			break;

		// 确定提现
		case R.id.btn_confirm_withdrawal:
			phone = remind_phone.getText().toString();
			// Accepts an optional "+86" or "86" prefix, then 13, 15 or 18, then eight more digits:
			// "13812345678" and "+8613812345678" pass, "14712345678" fails.
			String regix = "^((\\+86)|(86))?(13[0-9]|15[0-9]|18[0-9])\\d{8}$";
			// Empty input gets its own message before the pattern check.
			if ("".equals(phone) || phone == null) {
				ShowMessage.ShowToast(this, "请输入手机号");
				return;
			}
			if (!phone.matches(regix)) {
				ShowMessage.ShowToast(this, "手机号格式不正确");
				return;
			}
			// Nothing is sent here; the dialog's buttons run cancelListener or confirmListener.
			dialog = new WelrolioMultiDialog(this, R.style.WelrolioDialog,
					getString(R.string.account_dialog_1),
					getString(R.string.account_dialog_2),
					getString(R.string.account_dialog_4),
					getString(R.string.account_dialog_3), cancelListener,
					confirmListener);
			dialog.show();
			break;

		default:
			break;
		}
	}

	// 取消listener
	private android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	};
	// 确定listener
	private android.view.View.OnClickListener confirmListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(AccountWithdrawalDetailActivity.this,
					"account_getmoney_commit");
			
			dialog.dismiss();

			// The number sent is the field's text at the moment of confirmation.
			phone = remind_phone.getText().toString(); // 手机号码
			// The progress dialog stays up until onSuccess or onError closes it.
			ShowProgressDialog.ShowProgressOn(mContext, "提示", "信息读取中");
			AppApi.accountWithdrawalPostSubmit(mContext,
					AccountWithdrawalDetailActivity.this, phone, bank_id,
					bank_num, money, banktype, bankArea, htnumber,
					bank_name_str, source, fd_id);
		}
	};

	// 从银行信息返回回来的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 1000:
			// Only result code 101 changes the selection; any other result keeps the current
			// account.
			if (resultCode == 101) {
				// 读取选中bank_id->bank中心的值
				bank_id = intent.getStringExtra("bank_id");
				if (!TextUtils.isEmpty(bank_id)) {
					// bank_list is non-null here because the chooser only opens when it has more
					// than one entry; if no entry matches, bank keeps the previous account and the
					// block below sets bank_id back to that account's id.
					for (AccountWithdrawalBankInfo bankInfo : bank_list) {
						if (bank_id.equals(bankInfo.getBank_id())) {
							bank = bankInfo;
						}
					}
				}
				// 更改显示项
				if (bank != null) {
					bank_id = bank.getBank_id();
					bank_num = bank.getBank_num();
					bankArea = bank.getBank_area();
					bank_name_str = bank.getBank();
					accounts_city.setText(bank.getBank_city());
					bank_name.setText(bank.getBank());
					String info = bank.getBank_info();
					if (info != null && !"".equals(info)) {
						String[] infos = info.split("/");
						if (infos != null && infos.length == 3) {
							holder_name.setText(infos[0]);
							open_bank.setText(infos[1]);
							card_number.setText(infos[2]);
						}
					}
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_ACCOUNT_WITHDRAWALS_SUBMIT:
			ShowProgressDialog.ShowProgressOff();
			// Action 15 is parsed into a WithdrawSuccess (ApiResponseFactory), not a JSONObject.
			WithdrawSuccess withdrawSuccess = (WithdrawSuccess) obj;
			// Only "200" shows the server message and closes the screen; any other code leaves it
			// open with no message.
			if ("200".equals(withdrawSuccess.getCode())) {
				ShowMessage(withdrawSuccess.getMessage());
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reads the "message" key; a missing key throws JSONException, which is only printed, so no
	 * toast appears.
	 */
	public void ShowMessage(JSONObject jsonObject) {
		try {
			String responseFaile = jsonObject.getString("message");
			ShowMessage.ShowToast(mContext, responseFaile);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A null or empty message shows nothing.
	 */
	public void ShowMessage(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			ShowMessage.ShowToast(mContext, msg);
		}
	}

	/** 验证手机号码 */
	public static boolean isMobileNO(String mobiles) {
		// The whole string must match; the pattern is compiled on every call.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,//D])|(18[0,5-9]))//d{8}$");

		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void onError(int method, Object error) {
		// Closes the progress dialog for every failed action before the per-action handling.
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_ACCOUNT_WITHDRAWALS_SUBMIT:
			ShowProgressDialog.ShowProgressOff();
			if (error != null && error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) error;
				String responseCode = errorResult.getCode();
				// Codes 1001 to 1009 each toast the error's message, 1010 takes its text from the
				// raw JSON instead, and any other code, or an error that is not a
				// ResponseErrorMessage, shows nothing.
				if ("1001".equals(responseCode)) {
					ShowMessage(errorResult.getMessage());
				} else if ("1002".equals(responseCode)) {
					ShowMessage(errorResult.getMessage());
				} else if ("1003".equals(responseCode)) {
					ShowMessage(errorResult.getMessage());
				} else if ("1004".equals(responseCode)) {
					ShowMessage(errorResult.getMessage());
				} else if ("1005".equals(responseCode)) {
					ShowMessage(errorResult.getMessage());
				} else if ("1006".equals(responseCode)) {
					ShowMessage(errorResult.getMessage());
				} else if ("1007".equals(responseCode)) {
                    ShowMessage(errorResult.getMessage());
                } else if ("1008".equals(responseCode)) {
                    ShowMessage(errorResult.getMessage());
                } else if ("1009".equals(responseCode)) {
                    ShowMessage(errorResult.getMessage());
                } else if ("1010".equals(responseCode)) {
					try {
						// Invalid JSON or a missing "msg" key is only printed, with no toast.
						JSONObject json = new JSONObject(errorResult.getJson());
						ShowMessage(json.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
