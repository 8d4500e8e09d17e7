/*
 * Confirms the user's current phone number by SMS code before opening BindCellphoneActivity. The
 * number is prefilled from the "original_mobile" extra or typed in. The code button calls
 * AppApi.getMobileBindingCode only while its text is exactly the idle label. A reply whose code
 * and message match the BindMobileResult constants enables the code field and starts a countdown.
 * The countdown runs on a Timer thread that posts the static second value to handler, which
 * relabels the button until the value goes negative, then restores it and stops the timer.
 * Submitting sends the entered code through AppApi.checkNext, and a matching reply opens
 * BindCellphoneActivity.
 */
package com.welrolio.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.BindMobileResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.ResponseStringMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号
 */
public class VerifyCellphoneActivity extends BaseActivity implements InitViews, View.OnClickListener, ApiRequestListener {

	/**
	 * Holds the number read at the moment the code button is tapped.
	 */
	private String cellphone;
	private String smsVerifyCode;
	private Timer timer;
	private TimerTask task;
	private ImageButton backButton;
	private RelativeLayout topbar;
	private Button verifyButton; // 验证码 get_confirmation_code
	private Button nextStepBtn; // 提交绑定 bind_cellphone_submit
	private EditText cellphoneInput; // 电话号码输入框
	private EditText smsVerifyCodeInput; // 验证码输入框
	private TextView tvTitle; // 标题栏title
	private ImageView btnTestcodeDelete;


	/**
	 * Set to true once a send succeeds.
	 */
	private boolean sendCheck;
	private boolean clickable = true;
	/**
	 * Static, so it is shared by every instance of this activity. It is reset to 60 before each
	 * countdown starts.
	 */
	private static int second = 60;
	private WelrolioDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_cellphone);
		getViews();
		setViews();
		setListeners();
	}

	// creaet timer
	private void startTimer() {
		// The Timer is reused while it exists. Any previous task is cancelled so that only one
		// task decrements second at a time.
		if (timer == null) {
			timer = new Timer();
		}
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			// timertask runs in diffrent thread, which can't change ui, so use
			// handler
			@Override
			public void run() {
				Message msg = Message.obtain();
				// Posts the current value, then decrements it. After second is reset to 60, the
				// first tick (at 1 s) shows 60, tick 61 shows 0, and tick 62 posts -1, which
				// restores the button about 62 seconds after the send.
				msg.obj = second--;
				handler.sendMessage(msg);
			}
		};

		// The first run comes after a 1000 ms delay, then every 1000 ms after that.
		timer.schedule(task, 1000, 1000);
	}

	// timer stop
	private void stopTimer() {
		// A cancelled Timer cannot schedule again, so it is set to null here and startTimer
		// creates a fresh one next time.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread, so it may change views that the TimerTask thread cannot.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The boxed int from msg.obj; a negative value ends the countdown.
			int flag = (Integer) msg.obj;
			if (flag >= 0) {
				// 验证码发送中
				verifyButton.setText("获取验证码" + " " + flag + " " + "秒");
				verifyButton.setBackgroundResource(R.drawable.btn_request_grey);
			} else {
				// 超时
				clickable = true;
				verifyButton.setText(R.string.get_verify_code);
				verifyButton.setBackgroundResource(R.drawable.btn_request_blue);
				stopTimer();
			}
		};
	};

	// caculate send time
	public void caculateTime(final int thistime) {
		// Counts down on its own thread. The loop sleeps once for each value from thistime down to
		// 0, so thistime = 3 gives four one-second steps, and each step posts a grey-button update
		// to the UI thread.
		new Thread(new Runnable() {
			int time = thistime;

			@Override
			public void run() {
				while (time >= 0) {
					try {
						Thread.sleep(1000);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								verifyButton.setText("获取验证码 ");
								verifyButton.setBackgroundResource(R.drawable.btn_request_grey);
							}
						});
						time--;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// 验证码计时结束
				if (time < 0) {
					// Reached once time has gone below zero; the restore of the button's label and
					// background is posted back to the UI thread.
					clickable = true;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							verifyButton.setText(R.string.get_verify_code);
							verifyButton.setBackgroundResource(R.drawable.btn_request_blue);

						}
					});

				}
			}
		}).start();
	}

	/**
	 * success handler
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		// Every callback starts by dismissing the progress dialog opened in onClick.
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		// verify code
		case AppApi.ACTION_GET_SMS_VERIFY_CODE:
			if (obj != null && obj instanceof BindMobileResult) {
				BindMobileResult result = (BindMobileResult) obj;
				// Success needs both the numeric code and the exact message to match the
				// BindMobileResult constants. Any other reply shows the server's message in a
				// dialog.
				if (BindMobileResult.successCode == result.getCode() && BindMobileResult.successMsg0.equals(result.getMessage())) {
					ShowMessage.ShowToast(this, "发送成功");
					sendCheck = true;
					smsVerifyCodeInput.setEnabled(true);
					// second is reset before the timer starts, so a new countdown always begins at
					// 60 even after an earlier one.
					second = 60;
					startTimer();
				} else {
					dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), result.getMessage(), getString(R.string.IKnow));
					dialog.show();
				}
			}
			break;
		// submit form
		case AppApi.ACTION_CHECK_NEXT:
			if (obj != null && obj instanceof ResponseStringMessage) {
				ShowProgressDialog.ShowProgressOff();
				ResponseStringMessage result = (ResponseStringMessage) obj;
				// The reply's code is a string and is parsed to compare with the int constant; a
				// non-numeric code would throw NumberFormatException here. The message is compared
				// with a different constant than the send step uses.
				if (BindMobileResult.successCode == Integer.parseInt(result.getCode()) && BindMobileResult.successMsg1.equals(result.getMessage())) {
					// 验证成功，跳转到绑定新手机页面
					ShowMessage.ShowToast(this, "验证成功");
					Intent intent = new Intent(this, BindCellphoneActivity.class);
					startActivity(intent);
				} else {
					dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), result.getMessage(), getString(R.string.IKnow));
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
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		// verify code
		case AppApi.ACTION_GET_SMS_VERIFY_CODE:
			if (statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
				// Only this error dialog gets its own click listener, which dismisses it and
				// clears the dialog field.
				dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), errorResult.getMessage(), getString(R.string.IKnow),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								dialog = null;

							}
						});
				dialog.show();
			} else {
				// Any error object that is not a ResponseErrorMessage shows the generic network
				// error text instead of a server message.
				dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), getString(R.string.error_network_msg),
						getString(R.string.IKnow));
				dialog.show();
			}
			break;
		// submit form
		case AppApi.ACTION_CHECK_NEXT:
			if (statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
				dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), errorResult.getMessage(), getString(R.string.IKnow));
				dialog.show();
			}else{
				dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt),getString(R.string.error_network_msg), getString(R.string.IKnow));
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * click listener
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// get verify code
		case R.id.get_confirmation_code:
			cellphone = cellphoneInput.getText().toString();
			cellphone = (cellphone == null ? "" : cellphone);
			if (!TextUtils.isEmpty(cellphone)) {
				// Sending happens only when the trimmed button text equals this literal, which the
				// countdown label never does.
				if ("获取验证码".equals(verifyButton.getText().toString().trim())) {
					// send code
					ShowProgressDialog.ShowProgressOn(this, "提示", "发送中...");
					AppApi.getMobileBindingCode(this, cellphone, this);
				}
			} else {
				dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), getString(R.string.new_cellphone_input), getString(R.string.IKnow));
				dialog.show();
			}
			break;
		// back
		case R.id.imgbtn_top_left:
			finish();
			break;
		case R.id.bind_cellphone_testcode_img:
			// Clearing the field triggers afterTextChanged, which hides this delete icon again.
			smsVerifyCodeInput.setText("");
			break;

		// submit
		case R.id.bind_cellphone_submit:
			// Submission sends only the code; the phone number is not passed to checkNext.
			smsVerifyCode = smsVerifyCodeInput.getText().toString();
			smsVerifyCode = (smsVerifyCode == null ? "" : smsVerifyCode);
			Log.d("HandSeller", smsVerifyCode);
			if (!TextUtils.isEmpty(smsVerifyCode)) {
				ShowProgressDialog.ShowProgressOn(this, "提示", "正在提交...");
				AppApi.checkNext(this, this, smsVerifyCode);
			} else {
				// The code field stays disabled until a send succeeds, so a disabled field means
				// no code has been requested yet, and the prompt says so.
				if (!smsVerifyCodeInput.isEnabled()) {
					dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), "请先获取验证码", getString(R.string.IKnow));
					dialog.show();
				} else {
					dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), getString(R.string.text_verify_code),
							getString(R.string.IKnow));
					dialog.show();
				}

			}
			break;
		}
	}

	@Override
	public void getViews() {
		topbar = (RelativeLayout) findViewById(R.id.top_bar);
		backButton = (ImageButton) topbar.findViewById(R.id.imgbtn_top_left);
		tvTitle = (TextView) topbar.findViewById(R.id.tv_title);
		cellphoneInput = (EditText) findViewById(R.id.cellphone_input);
		verifyButton = (Button) findViewById(R.id.get_confirmation_code);
		smsVerifyCodeInput = (EditText) findViewById(R.id.sms_confirmation_code);
		nextStepBtn = (Button) findViewById(R.id.bind_cellphone_submit);
		btnTestcodeDelete = (ImageView) findViewById(R.id.bind_cellphone_testcode_img);

	}

	@Override
	public void setViews() {
		tvTitle.setText(R.string.bind_cellphone);
		backButton.setImageResource(R.drawable.top_back_btn_selector);
		nextStepBtn.setText(R.string.check_next);
		// 获取手机号 
		String oldCell = getIntent().getStringExtra("original_mobile");
		// Input is only explicitly enabled when no original number was passed. Otherwise the field
		// keeps its layout state and just shows the passed number.
		if (TextUtils.isEmpty(oldCell)) {
			cellphoneInput.setFocusable(true);
			cellphoneInput.setEnabled(true);
			cellphoneInput.setFocusableInTouchMode(true);
		}
		// Kept disabled until onSuccess confirms that a code was sent.
		smsVerifyCodeInput.setEnabled(false);
		cellphoneInput.setText(oldCell);
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		nextStepBtn.setOnClickListener(this);
		smsVerifyCodeInput.addTextChangedListener(mTextWateher1);
		btnTestcodeDelete.setOnClickListener(this);
	}
	private TextWatcher mTextWateher1 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The delete icon is visible only while the code field holds text.
			if (!TextUtils.isEmpty(s)) {
				btnTestcodeDelete.setVisibility(View.VISIBLE);
			} else {
				btnTestcodeDelete.setVisibility(View.GONE);
			}
		}
	};
}
