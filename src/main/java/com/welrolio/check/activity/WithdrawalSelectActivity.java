/*
 * Runs the withdrawal screen for one contract. It reads the amount, bank entries, earlier requests
 * and orders from the launching Intent, then uses the first bank entry to decide whether the
 * submit button and hint are shown or replaced by an error text. Picking another bank entry
 * re-runs a similar check. A valid phone number opens a confirm dialog whose confirm button sends
 * the request through AppApi, and the result returns through onSuccess or onError. The bank fields
 * are shared state, written by initIntent or by an item click and read at submit time.
 */
package com.welrolio.check.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.AppUtils;
import com.welrolio.check.R;
import com.welrolio.check.adapter.BankListAdpter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.utils.ToastUtil;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.view.WelrolioMultiDialog;
import com.welrolio.check.view.LinearLayoutForListView;
import com.welrolio.check.view.LinearLayoutForListView.OnItemClickListener;
import com.welrolio.check.vo.AccountWithdrawalBankInfo;
import com.welrolio.check.vo.AccountWithdrawalOrderInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.WithdrawSuccess;

import java.util.ArrayList;

/**
 * Taps on the back button, phone field, details row and submit button all go to onClick, and the
 * submit result arrives through the ApiRequestListener callbacks.
 */
public class WithdrawalSelectActivity extends BaseActivity implements OnClickListener,
		ApiRequestListener {
	private Context mContext;

	private BankListAdpter adpter;
	private Button validation;
	private EditText phone_num;
	private ImageView my_up_down_iv;
	private LinearLayout withdraw_details_child;
	/**
	 * When the submit button is visible, the bank_id, bank_num, bankArea, bank and my_bank_info
	 * fields have already been filled, either by the status-7 branch of initIntent or by the last
	 * bank item click.
	 */
	private String htnumber, fd_id, money, withdraw_sign, orderSerialNumber,
			my_bank_info, bank_id, bank_num, bankArea, bank, accountState,
			withdraws;
	private ArrayList<AccountWithdrawalBankInfo> bank_info;
	private ArrayList<AccountWithdrawalOrderInfo> order_info;
	private LinearLayoutForListView bank_list_ll;
	private LinearLayout remind_phone_num;
	private RelativeLayout withdraw_details_rl;
	private TextView hint, error_writing;
	/**
	 * Comes from splitting withdraws on commas, and each element is compared with my_bank_info +
	 * "/" + withdraw_sign; for example withdraws "A/x,B/y" with my_bank_info "B" and withdraw_sign
	 * "y" matches the second element.
	 */
	private String[] withdrawsarrs;
	private WelrolioMultiDialog multiDialog;
	private WelrolioDialog myDialog;
	/**
	 * True while the order details are collapsed; onClick flips it each time the details row is
	 * toggled.
	 */
	private boolean isDown = true;
	/**
	 * Hides the inherited Activity constant, so setResult in onSuccess passes 1 to the caller.
	 */
	public int RESULT_OK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.withdrawa_select);
		// Must run before initView, which reads money, order_info and bank_info set here.
		initIntent();
		initView();
	}

	/**
	 * Reads the extras and sets the initial state of the button, hint and error text. The
	 * bank_info and order_info extras must be present, because their sizes are read without a null
	 * check. A non-empty status that is not an integer makes parseInt throw.
	 */
	private void initIntent() {
		hint = (TextView) findViewById(R.id.hint);
		validation = (Button) findViewById(R.id.validation);
		error_writing = (TextView) findViewById(R.id.error_writing);
		Intent intent = getIntent();
		htnumber = intent.getStringExtra("htnumber");
		fd_id = intent.getStringExtra("fd_id");
		money = intent.getStringExtra("money");
		withdraw_sign = intent.getStringExtra("withdraw_sign");
		orderSerialNumber = intent.getStringExtra("orderSerialNumber");
		bank_info = (ArrayList<AccountWithdrawalBankInfo>) intent
				.getSerializableExtra("bank_info");
		accountState = intent.getStringExtra("accountState");
		withdraws = intent.getStringExtra("withdraws");
		order_info = (ArrayList<AccountWithdrawalOrderInfo>) intent
				.getSerializableExtra("order_info");

		// Only status 7 on the first entry can lead to a visible button; an empty status skips
		// parseInt through short-circuit evaluation.
		if (bank_info.size() >= 1
				&& !bank_info.get(0).getStatus().equals("")
				&& Integer.parseInt(bank_info.get(0).getStatus()) == 7) {
			withdrawsarrs = withdraws.split(",");
			my_bank_info = bank_info.get(0).getBank_info();
			bank_id = bank_info.get(0).getBank_id().toString();
			bank_num = bank_info.get(0).getBank_num().toString();
			bankArea = bank_info.get(0).getBank_area().toString();
			bank = bank_info.get(0).getBank().toString();
			// Each non-matching element shows the button, but the first match returns at once, so
			// one match anywhere in the list leaves the pending message in place.
			for (int i = 0; i < withdrawsarrs.length; i++) {
				if (withdrawsarrs[i].equals(my_bank_info + "/" + withdraw_sign)) {
					error_writing.setVisibility(View.VISIBLE);
					error_writing.setText("提现请求已提交，系统正在为您处理中，请耐心等待...");
					validation.setVisibility(View.GONE);
					hint.setVisibility(View.GONE);
					return;
				} else {
					error_writing.setVisibility(View.GONE);
					validation.setVisibility(View.VISIBLE);
					hint.setVisibility(View.VISIBLE);
				}
			}
			// Checked only after the pending check has passed; accountState must be non-null here
			// because equals is called on it.
			if (accountState.equals("2")) {
				error_writing.setVisibility(View.VISIBLE);
				error_writing.setText("银行信息有误，请联系拉手销售人员修改");
				validation.setVisibility(View.GONE);
				hint.setVisibility(View.GONE);
				return;
			}
			// An empty amount skips the frozen check; for example "-5.00" parses to -5.0 and
			// blocks submission, while "0" does not.
			if (!money.equals("") && Double.parseDouble(money) < 0) {
				error_writing.setVisibility(View.VISIBLE);
				error_writing.setText("账户冻结中");
				Toast.makeText(mContext, "账户冻结中", Toast.LENGTH_SHORT).show();
				validation.setVisibility(View.GONE);
				hint.setVisibility(View.GONE);
				return;
			}
			// Reached only when every check has passed, which also covers an empty withdraws
			// string whose single element did not match.
			validation.setVisibility(View.VISIBLE);
			hint.setVisibility(View.VISIBLE);
			error_writing.setVisibility(View.GONE);
		} else {
			// The branches are tried in this order: status -1, 8, 2, then a bank_info of "//",
			// then any other non-empty status, so a matching status takes priority over the "//"
			// check.
			if (bank_info.size() >= 1
					&& !bank_info.get(0).getStatus().equals("")
					&& Integer.parseInt(bank_info.get(0).getStatus()) == -1) {
				error_writing.setVisibility(View.VISIBLE);
				error_writing.setText("账号已放入回收站，如果不使用请联系拉手销售人员修改");
				validation.setVisibility(View.GONE);
				hint.setVisibility(View.GONE);
			} else if (bank_info.size() >= 1
					&& !bank_info.get(0).getStatus().equals("")
					&& Integer.parseInt(bank_info.get(0).getStatus()) == 8) {
				error_writing.setVisibility(View.VISIBLE);
				error_writing.setText("准备打款测试，请等待银行返回结果");
				validation.setVisibility(View.GONE);
				hint.setVisibility(View.GONE);
			} else if (bank_info.size() >= 1
					&& !bank_info.get(0).getStatus().equals("")
					&& Integer.parseInt(bank_info.get(0).getStatus()) == 2) {
				error_writing.setVisibility(View.VISIBLE);
				error_writing.setText("打款测试进行中，请等待银行返回结果");
				validation.setVisibility(View.GONE);
				hint.setVisibility(View.GONE);
			} else if (bank_info.size() >= 1
					&& bank_info.get(0).getBank_info().equals("//")) {
				my_bank_info = bank_info.get(0).getBank_info();
				error_writing.setVisibility(View.VISIBLE);
				error_writing.setText("未绑定银行账号，请联系销售");
				validation.setVisibility(View.GONE);
				hint.setVisibility(View.GONE);
			} else if (bank_info.size() >= 1
					&& !bank_info.get(0).getStatus().equals("")
					&& !bank_info.get(0).getBank_info().equals("//")
					&& Integer.parseInt(bank_info.get(0).getStatus()) != 7
					&& Integer.parseInt(bank_info.get(0).getStatus()) != 8) {
				error_writing.setVisibility(View.VISIBLE);
				error_writing.setText("合同绑定银行账户未通过打款测试，无法进行提现。请检查账户及开户城市正确性，联系拉手销售人员修改");
				validation.setVisibility(View.GONE);
				hint.setVisibility(View.GONE);
			} else {
				error_writing.setVisibility(View.VISIBLE);
				error_writing.setText("未找到对应合同银行账号，请联系拉手销售人员");
				validation.setVisibility(View.GONE);
				hint.setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		ScrollView my_scrollview = (ScrollView) this
				.findViewById(R.id.my_scrollview);
		// Any touch on the scroll view hides the cursor and the keyboard; returning false lets the
		// scroll view still handle the scroll itself.
		my_scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				phone_num.setCursorVisible(false);
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				return false;
			}
		});
		hint = (TextView) findViewById(R.id.hint);
		error_writing = (TextView) findViewById(R.id.error_writing);
		validation = (Button) findViewById(R.id.validation);
		validation.setOnClickListener(this);
		remind_phone_num = (LinearLayout) findViewById(R.id.remind_phone_num);
		remind_phone_num.setOnClickListener(this);
		phone_num = (EditText) findViewById(R.id.phone_num);
		phone_num.setCursorVisible(false);
		phone_num.setOnClickListener(this);
		// Keeps the keyboard closed when the screen opens, even though phone_num is an input
		// field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		TextView my_money = (TextView) findViewById(R.id.my_money);
		my_money.setText("￥" + money);
		ImageButton mBack = (ImageButton) findViewById(R.id.imgbtn_top_left);
		mBack.setOnClickListener(this);
		mBack.setImageResource(R.drawable.top_back_btn_selector);
		mBack.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_title)).setText("提现详情");
		withdraw_details_rl = (RelativeLayout) findViewById(R.id.my_withdraw_details_rl);
		// The details row is hidden when there are no orders, and the arrow image is looked up
		// only when orders exist; onClick uses the arrow only under the same size check.
		if (order_info.size() < 1) {
			withdraw_details_rl.setVisibility(View.GONE);
		}
		withdraw_details_rl.setOnClickListener(this);
		withdraw_details_child = (LinearLayout) findViewById(R.id.my_withdraw_details_child);
		if (order_info.size() > 0) {
			my_up_down_iv = (ImageView) findViewById(R.id.my_up_down_iv);
		}
		bank_list_ll = (LinearLayoutForListView) findViewById(R.id.bank_list_ll);
		// The list is bound, and items become selectable, only when there is at least one bank
		// entry.
		if (bank_info != null && bank_info.size() >= 1) {
			adpter = new BankListAdpter(mContext, bank_info);
			bank_list_ll.setAdpter(adpter);
			bank_list_ll.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClicked(View v, Object obj, int position) {
					// The adapter is given to the list again after setPosition, so the rows are
					// rebuilt with the new selection.
					adpter.setPosition(position);
					phone_num.setCursorVisible(false);
					InputMethodManager mm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (mm.isActive()) {
						mm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					bank_list_ll.setAdpter(adpter);
					// These fields are overwritten on every click, even when the entry then fails
					// its checks, so a later submit always uses the last clicked entry.
					bank_id = bank_info.get(position).getBank_id().toString();
					bank_num = bank_info.get(position).getBank_num().toString();
					bankArea = bank_info.get(position).getBank_area()
							.toString();
					my_bank_info = bank_info.get(position).getBank_info();
					bank = bank_info.get(position).getBank().toString();

					// Submission is enabled only when bank_statusDesc is "1" and status is 7; any other
					// entry hides the button. Unlike initIntent, the accountState and money checks here
					// do not return.
					if (bank_info.size() >= 1
							&& bank_info.get(position).getBank_statusDesc()
									.equals("1")
							&& bank_info.size() >= 1
							&& !bank_info.get(position).getStatus().equals("")
							&& Integer.parseInt(bank_info.get(position)
									.getStatus()) == 7) {
						// Works like the loop in initIntent: the first match shows the pending
						// message and returns, which also skips the statusDesc "2" check below.
						withdrawsarrs = withdraws.split(",");
						for (int i = 0; i < withdrawsarrs.length; i++) {
							if (withdrawsarrs[i].equals(my_bank_info + "/"
									+ withdraw_sign)) {
								error_writing.setVisibility(View.VISIBLE);
								error_writing.setText("提现请求已提交，系统正在为您处理中，请耐心等待...");
								validation.setVisibility(View.GONE);
								hint.setVisibility(View.GONE);
								return;
							} else {
								error_writing.setVisibility(View.GONE);
								validation.setVisibility(View.VISIBLE);
								hint.setVisibility(View.VISIBLE);
							}
						}
						if (accountState.equals("2")) {
							error_writing.setVisibility(View.VISIBLE);
							error_writing.setText("银行信息有误，请联系拉手销售人员修改");
							validation.setVisibility(View.GONE);
							hint.setVisibility(View.GONE);
						} else if (!money.equals("")
								&& Double.parseDouble(money) < 0) {
							error_writing.setVisibility(View.VISIBLE);
							error_writing.setText("账户冻结中");
							Toast.makeText(mContext, "账户冻结中",
									Toast.LENGTH_SHORT).show();
							validation.setVisibility(View.GONE);
							hint.setVisibility(View.GONE);
						}
					} else {
						error_writing.setVisibility(View.VISIBLE);
						error_writing.setText("合同绑定银行账户未通过打款测试，无法进行提现。请检查账户及开户城市正确性，联系拉手销售人员修改");
						validation.setVisibility(View.GONE);
						hint.setVisibility(View.GONE);
					}
					// bank_statusDesc "2" shows its own message in place of the one above.
					if (bank_info.size() >= 1
							&& bank_info.get(position).getBank_statusDesc()
									.equals("2")) {
						error_writing.setVisibility(View.VISIBLE);
						error_writing.setText("银行卡未通过打款测试");
						validation.setVisibility(View.GONE);
						hint.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Dispatches by view id; ids not listed here do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			finish();
			break;
		case R.id.phone_num:
			phone_num.setCursorVisible(true);
			break;
		case R.id.my_withdraw_details_rl:
			// 如果有订单信息显示
			phone_num.setCursorVisible(false);
			InputMethodManager mm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (mm.isActive()) {
				mm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			// Expanding rebuilds the order rows through createChildView, and collapsing removes
			// them again, so repeated toggles never leave duplicate rows.
			if (order_info.size() > 0) {
				if (isDown) {
					if (order_info != null) {
						createChildView();
						withdraw_details_child.setVisibility(View.VISIBLE);
						my_up_down_iv.setImageResource(R.drawable.arrow_top_fw);
						isDown = false;
					}
				} else {
					if (!isDown) {
						my_up_down_iv
								.setImageResource(R.drawable.arrow_bottom_fw);
						withdraw_details_child.setVisibility(View.GONE);
						withdraw_details_child.removeAllViews();
						isDown = true;
					}
				}
			}

			break;
		case R.id.validation:
			final String phonenum = phone_num.getText().toString();
			// Only the length is checked, so any 11 characters pass; otherwise a toast asks for a
			// correct number.
			if ((phonenum.length() == 11)) {
				multiDialog = new WelrolioMultiDialog(
						mContext,
						R.style.WelrolioDialog,
						"确认银行信息",
						"确认提现后，会将提现金额打款到银行卡，请确认银行卡信息是否正确。",
						"取消", "确认", new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								multiDialog.dismiss();
							}
						},
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Runs only when the user confirms; the bank fields are read at
								// that moment, and banktype and source are both sent as "2".
								getMyAccountWithdrawalPostSubmit(phonenum,
										bank_id, bank_num, money, "2", bankArea,
										htnumber, bank, "2", fd_id,
										orderSerialNumber);
								multiDialog.dismiss();

							}
						});
				multiDialog.show();
			} else {
				ToastUtil.showToast(mContext, "请输入正确的手机号码", 1000);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 确认提现
	 * */
	private void getMyAccountWithdrawalPostSubmit(String mobile,
			String bank_id, String bank_num, String money, String banktype,
			String bankArea, String htnumber, String bank, String source,
			String fd_id, String orderSerialNumber) {
		// Without a network only a toast is shown and no request is made, so neither onSuccess nor
		// onError is called.
		if (AppUtils.isNetworkAvailable(mContext)) {
			AppApi.myAccountWithdrawalPostSubmit(mContext, this, mobile,
					bank_id, bank_num, money, banktype, bankArea, htnumber,
					bank, source, fd_id, orderSerialNumber);
		} else {
			ToastUtil.showToast(mContext, "网络连接超时", 2000);
		}
	}

	// 动态加载子对象
	public void createChildView() {
		// Inflates one row per order, in list order, showing its serial number, item number and
		// credited amount, and appends it to the details container.
		for (int i = 0; i < order_info.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.withdraw_details_ithm, null);
			TextView recorded_number = (TextView) view
					.findViewById(R.id.recorded_number);
			TextView product_number = (TextView) view
					.findViewById(R.id.product_number);
			TextView net_amount = (TextView) view.findViewById(R.id.net_amount);
			recorded_number.setText(order_info.get(i).getOrderSerialNumber()
					.toString());
			product_number.setText(order_info.get(i).getItemNumber().toString());
			net_amount.setText("￥"
					+ order_info.get(i).getAmountOfCredit().toString());
			withdraw_details_child.addView(view);
		}
	}

	/**
	 * Called when the withdrawal request returns successfully.
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		// Only the submit action is handled, and the result is ignored unless it is a
		// WithdrawSuccess.
		switch (method) {
		case AppApi.ACTION_ACCOUNT_WITHDRAWALS_SUBMIT:
			if (obj instanceof WithdrawSuccess) {
				WithdrawSuccess withdrawSuccess = (WithdrawSuccess) obj;
				// On code "200" the dialog's button sets the result and closes the screen; any
				// other code shows the message in a plain dialog and the screen stays open.
				if (withdrawSuccess.getCode().equals("200")) {
					myDialog = new WelrolioDialog(mContext, R.style.WelrolioDialog,
							"提示", withdrawSuccess.getMessage(), "确定",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									setResult(RESULT_OK, intent);
									myDialog.dismiss();
									finish();
								}
							});
					myDialog.show();
				} else {
					myDialog = new WelrolioDialog(mContext, R.style.WelrolioDialog,
							"提示", withdrawSuccess.getMessage(), "确定");
					myDialog.show();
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
		case AppApi.ACTION_ACCOUNT_WITHDRAWALS_SUBMIT:
			// Errors that are not a ResponseErrorMessage show nothing; the local dialog here hides
			// the myDialog field.
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
				WelrolioDialog myDialog = new WelrolioDialog(mContext,
						R.style.WelrolioDialog, "提现失败",
						errorResult.getMessage(), "确定");
				myDialog.show();
			}
			break;
		default:
			break;
		}
	}
}
