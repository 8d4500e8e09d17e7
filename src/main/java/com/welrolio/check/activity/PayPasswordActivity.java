/*
 * Lets the user set a payment password by requesting an SMS code and then submitting that code
 * with a new password typed twice. onCreate reads the phone number from the launching Intent, then
 * runs getViews, setViews and setListeners in that order, since each later step uses fields the
 * earlier one fills. Clicks go to onClick, which clears a field, requests a code, or validates the
 * form and sends the new password. AppApi reports back through onSuccess and onError with the same
 * action constant, which picks the branch. A successful code request starts the countdown in
 * Timelss, which shares the clickable flag with its background thread.
 */
package com.welrolio.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.ResponseStringMessage;

public class PayPasswordActivity extends BaseActivity implements InitViews, View.OnClickListener, ApiRequestListener {

	private RelativeLayout topbar;
	private TextView tvTitle;

	private ImageButton backBtn;
	public TextView mMobileNum;
	public EditText mSmsInput, mNewPwdInput, mRenewPwdInput;
	public Button mGetSmsCode;
	private Button mConfirmChangeBtn;
	/**
	 * Phone number from the "cellNumber" Intent extra; when it is null or empty, the number label
	 * keeps whatever the layout gives it.
	 */
	private String cellNumber;
	private String smsCode, newPwd, renewPwd;
	private WelrolioDialog dialog;
	/**
	 * Set false by the countdown thread when it begins and back to true after the reset is posted;
	 * Timelss starts nothing while it is false.
	 */
	private boolean clickable = true;
	private ImageView btnPaySmsDelete;
	private ImageView btnPayPwdDelete;
	private ImageView btnPayConfirmPwdDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setViews runs, because setViews shows this value.
		cellNumber = getIntent().getStringExtra("cellNumber");
		setContentView(R.layout.verify_pay_pwd);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		ResponseStringMessage result = null;
		switch (method) {
		case AppApi.ACTION_SEND_PAY_PWD_CODE:
			if (obj != null && obj instanceof ResponseStringMessage) {
				result = (ResponseStringMessage) obj;
				// Both the code "200" and this exact message text are required. A response with
				// code "200" but any other message still shows that message in a dialog and starts
				// no countdown.
				if (result.getCode().equals("200") && result.getMessage().equals("验证码发送成功")) {
					Timelss();
					ShowMessage.ShowToast(PayPasswordActivity.this, "验证码发送成功");
				} else {
					dialog = new WelrolioDialog(PayPasswordActivity.this, R.style.WelrolioDialog, getString(R.string.prompt),
							result.getMessage(), getString(R.string.IKnow));
					dialog.show();
				}
			}
			break;
		case AppApi.ACTION_SET_PAY_PASSWORD:
			if (obj != null && obj instanceof ResponseStringMessage) {
				result = (ResponseStringMessage) obj;
				if (result.getCode().equals("200") && result.getMessage().equals("设置支付密码成功")) {
					ShowMessage.ShowToast(PayPasswordActivity.this, result.getMessage());
					// Finishing before starting AccountManagerActivity takes this screen off the
					// back stack, so going back from the account screen does not return here.
					finish();
					startActivity(new Intent(getApplicationContext(), AccountManagerActivity.class));
				} else {
					dialog = new WelrolioDialog(PayPasswordActivity.this, R.style.WelrolioDialog, getString(R.string.prompt),
							result.getMessage(), getString(R.string.IKnow));
					dialog.show();
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int method, Object statusCode) {
		ResponseErrorMessage errorResult = null;
		switch (method) {
		case AppApi.ACTION_SEND_PAY_PWD_CODE:
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				errorResult = (ResponseErrorMessage) statusCode;
				dialog = new WelrolioDialog(PayPasswordActivity.this, R.style.WelrolioDialog, getString(R.string.prompt),
						errorResult.getMessage(), getString(R.string.IKnow));
				dialog.show();
			} else {
				dialog = new WelrolioDialog(PayPasswordActivity.this, R.style.WelrolioDialog, getString(R.string.prompt),
						getString(R.string.error_network_msg), getString(R.string.IKnow));
				dialog.show();
			}
			break;
		case AppApi.ACTION_SET_PAY_PASSWORD:
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				errorResult = (ResponseErrorMessage) statusCode;
				dialog = new WelrolioDialog(PayPasswordActivity.this, R.style.WelrolioDialog, getString(R.string.prompt),
						errorResult.getMessage(), getString(R.string.IKnow));
				dialog.show();
			} else {
				dialog = new WelrolioDialog(PayPasswordActivity.this, R.style.WelrolioDialog, getString(R.string.prompt),
						getString(R.string.error_network_msg), getString(R.string.IKnow));
				dialog.show();
			}
			break;
		default:
			dialog = new WelrolioDialog(PayPasswordActivity.this, R.style.WelrolioDialog, getString(R.string.prompt),
					getString(R.string.error_network_msg), getString(R.string.IKnow));
			dialog.show();
			break;

		}

	}

	// Shows a 60-second countdown on the SMS code button.
	public void Timelss() {
		if (clickable) {
			new Thread(new Runnable() {
				// Counts from 60 down to 0 inclusive, so the loop makes 61 passes of about one
				// second each before the button is reset.
				int time = 60;

				public void run() {
					clickable = false;
					while (time >= 0) {
						try {
							// Sleeping before each update means the first countdown label appears
							// about one second after Timelss is called.
							Thread.sleep(1000);
							// Views may only be changed on the UI thread, so each label update is
							// posted there from this background thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mGetSmsCode.setText("获取验证码" + time + " 秒");
									mGetSmsCode.setBackgroundResource(R.drawable.btn_request_grey);
								}
							});

							time--;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (time < 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mGetSmsCode.setText(R.string.get_verify_code);
								mGetSmsCode.setBackgroundResource(R.drawable.btn_request_blue);
							}
						});
						// Cleared only after the reset is posted, so a later successful code
						// request can start a new countdown.
						clickable = true;
					}
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			this.finish();
			break;
		case R.id.get_sms_verify_code:
			// The request is sent on every click; the countdown and its grey button start only
			// once onSuccess sees the success response.
			AppApi.getSmsPayCode(this, this);
			break;
		case R.id.pay_sms_img:
			mSmsInput.setText("");
			break;
		case R.id.pay_newpassword_img:
			mNewPwdInput.setText("");
			break;
		case R.id.pay_confirmpassword_img:
			mRenewPwdInput.setText("");
			break;
		case R.id.confirm_pay_pwd_btn:
			// Inputs are trimmed, so a field holding only spaces counts as empty. The checks run
			// in order and only the first failure is shown; for example, an empty code together
			// with mismatched passwords shows only the empty-code toast.
			smsCode = mSmsInput.getText().toString().trim();
			newPwd = mNewPwdInput.getText().toString().trim();
			renewPwd = mRenewPwdInput.getText().toString().trim();

			if (TextUtils.isEmpty(smsCode)) {
				ShowMessage.ShowToast(this, "验证码不能为空");
			} else if (TextUtils.isEmpty(newPwd)) {
				ShowMessage.ShowToast(this, "新密码不能为空");
			} else if (TextUtils.isEmpty(renewPwd)) {
				ShowMessage.ShowToast(this, "确认密码不能为空");
			} else if (!newPwd.equals(renewPwd)) {
				ShowMessage.ShowToast(this, "两次密码输入不一致");
			} else {
				// The confirmation entry is only compared here; just the SMS code and the new
				// password are sent.
				AppApi.setPayPassword(this, this, smsCode, newPwd);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void getViews() {
		topbar = (RelativeLayout) findViewById(R.id.top_bar);
		// The title and back button are looked up inside the top bar, so top_bar must be found
		// first.
		tvTitle = (TextView) topbar.findViewById(R.id.tv_title);
		backBtn = (ImageButton) topbar.findViewById(R.id.imgbtn_top_left);
		mMobileNum = (TextView) findViewById(R.id.mobile_number);
		mGetSmsCode = (Button) findViewById(R.id.get_sms_verify_code);
		mSmsInput = (EditText) findViewById(R.id.sms_verify_code);
		mNewPwdInput = (EditText) findViewById(R.id.new_pay_pwd_input);
		mRenewPwdInput = (EditText) findViewById(R.id.confirm_pay_pwd_input);
		mConfirmChangeBtn = (Button) findViewById(R.id.confirm_pay_pwd_btn);
		btnPaySmsDelete = (ImageView) findViewById(R.id.pay_sms_img);
		btnPayPwdDelete = (ImageView) findViewById(R.id.pay_newpassword_img);
		btnPayConfirmPwdDelete = (ImageView) findViewById(R.id.pay_confirmpassword_img);
	}

	@Override
	public void setViews() {
		tvTitle.setText(R.string.payment_password);
		backBtn.setImageResource(R.drawable.top_back_btn_selector);
		backBtn.setVisibility(View.VISIBLE);
		// Both null and "" are skipped, leaving the label as laid out.
		if (cellNumber != null && !cellNumber.equals("")) {
			mMobileNum.setText(cellNumber);
		}
	}

	@Override
	public void setListeners() {
		backBtn.setOnClickListener(this);
		mGetSmsCode.setOnClickListener(this);
		mConfirmChangeBtn.setOnClickListener(this);
		// Each input gets its own watcher, which toggles only that input's clear icon.
		mSmsInput.addTextChangedListener(mTextWatcher1);
		mNewPwdInput.addTextChangedListener(mTextWatcher2);
		mRenewPwdInput.addTextChangedListener(mTextWatcher3);
		btnPaySmsDelete.setOnClickListener(this);
		btnPayPwdDelete.setOnClickListener(this);
		btnPayConfirmPwdDelete.setOnClickListener(this);
	}

	/**
	 * Shows the SMS field's clear icon while the field has text and removes it from layout (GONE)
	 * when it is empty. Tapping the icon sets the text to "", which fires this watcher and hides
	 * the icon itself.
	 */
	private TextWatcher mTextWatcher1 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s)) {
				btnPaySmsDelete.setVisibility(View.VISIBLE);
			} else {
				btnPaySmsDelete.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Same toggling for the new-password field's clear icon.
	 */
	private TextWatcher mTextWatcher2 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s)) {
				btnPayPwdDelete.setVisibility(View.VISIBLE);
			} else {
				btnPayPwdDelete.setVisibility(View.GONE);
			}

		}
	};
	/**
	 * Same toggling for the confirm-password field's clear icon.
	 */
	private TextWatcher mTextWatcher3 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s)) {
				btnPayConfirmPwdDelete.setVisibility(View.VISIBLE);
			} else {
				btnPayConfirmPwdDelete.setVisibility(View.GONE);
			}

		}
	};

}
