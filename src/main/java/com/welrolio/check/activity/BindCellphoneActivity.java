/*
 * Binds a phone number to the account in two steps over SMS. Tapping the code button checks that
 * the number has 11 characters and asks AppApi for a code; a reply with the expected code and
 * message enables the code field and starts a 60-second countdown on the button. Tapping submit
 * sends the stored number and the typed code for verification. Both requests open a progress
 * dialog that onSuccess and onError close, and two TextWatchers show each field's clear icon only
 * while it holds text.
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
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.BindMobileResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

/**
 * @description 绑定手机
 */
public class BindCellphoneActivity extends BaseActivity implements InitViews,View.OnClickListener, ApiRequestListener {
	private EditText cellphoneInput  ;// 电话号码输入框
	private Button confirmBindingBtn ;// 确认绑定按钮
	private EditText smsVerifyCodeInput ;// 短信验证输入框
	/**
	 * Read from the code field on each submit tap.
	 */
	private String smsVerifyCode ;// 短信验证码
	private Button verifyButton ;// 短信验证码按钮
	/**
	 * Set from the input each time the code button is tapped; submit sends this stored value, not
	 * the field's current text.
	 */
	private String cellphone ;// 手机号码
	private WelrolioDialog dialog;// 对话框
	private TextView tvTitle;
	private ImageButton backButton; // 返回
	private ImageView btnTestcodeDelete; //填验证码 小清除按钮
	private ImageView btnPhoneDelete; //填电话 小清除
	private RelativeLayout topbar;
	
	/**
	 * will be executed when this activity create.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_cellphone_new);
		getViews();
		setViews();
		setListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BindCellphoneActivity"); // 统计页
		MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BindCellphoneActivity"); // 保证onPageEnd在onPause之前调用,因为onPause中会保存信息
		MobclickAgent.onPause(this);
	}

	@Override
	public void getViews() {
		topbar = (RelativeLayout) findViewById(R.id.top_bar);
		backButton = (ImageButton) topbar.findViewById(R.id.imgbtn_top_left);
		tvTitle = (TextView) topbar.findViewById(R.id.tv_title);
		cellphoneInput = (EditText)findViewById(R.id.cellphone_input);
		verifyButton = (Button)findViewById(R.id.get_confirmation_code);
		smsVerifyCodeInput =(EditText)findViewById(R.id.sms_confirmation_code);
		confirmBindingBtn =(Button)findViewById(R.id.bind_cellphone_submit);
		// 验证码小删除
		btnTestcodeDelete = (ImageView)findViewById(R.id.bind_cellphone_testcode_img);
		// 填电话的小删除
		btnPhoneDelete = (ImageView)findViewById(R.id.bind_cellphone_phone_img);
	}

	@Override
	public void setViews() {
		tvTitle.setText(R.string.bind_cellphone);
		// The code field stays disabled until a code has been sent, and submit uses isEnabled to
		// tell "no code requested yet" from "code left empty".
		smsVerifyCodeInput.setEnabled(false);
		backButton.setImageResource(R.drawable.top_back_btn_selector);
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		confirmBindingBtn.setOnClickListener(this);
		// 验证码
		smsVerifyCodeInput.addTextChangedListener(mTextWateher1);
		// 电话
		cellphoneInput.addTextChangedListener(mTextWateher2);
		// 验证码小删
		btnTestcodeDelete.setOnClickListener(this);
		// 电话小删
		btnPhoneDelete.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.get_confirmation_code:
				cellphone = cellphoneInput.getText().toString().trim();
				// Only the character count is checked, so a 10-character entry is rejected with a
				// dialog while any 11 characters pass.
				if(TextUtils.isEmpty(cellphone)||cellphone.length()!=11){
					dialog = new WelrolioDialog(BindCellphoneActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), getString(R.string.new_cellphone_input), getString(R.string.IKnow));
					dialog.show();
				}else{
					// A request is sent only while the label is exactly "获取验证码". During the
					// countdown it reads like "获取验证码 42 秒", so taps then send nothing.
					if(verifyButton.getText().toString().trim().equals("获取验证码")){
						ShowProgressDialog.ShowProgressOn(this, "提示", "发送中...");//修改未绑定手机的手机号
						AppApi.getMobileBindingCode(BindCellphoneActivity.this,cellphone, this);
					}
				}
				break;
			case R.id.bind_cellphone_testcode_img:
				// 点击验证码的小删除
				smsVerifyCodeInput.setText("");
				break;
			case R.id.bind_cellphone_submit:
				smsVerifyCode = smsVerifyCodeInput.getText().toString();
				if(smsVerifyCode==null){
					smsVerifyCode="";
				}
				// Checks run in order: a non-empty code is submitted, an empty code with the field
				// still disabled asks the user to request a code first, and any other empty code
				// asks the user to enter it.
				if(!TextUtils.isEmpty(smsVerifyCode)){
					ShowProgressDialog.ShowProgressOn(this, "提示", "发送中...");
					AppApi.verifyBindingMobile(BindCellphoneActivity.this, cellphone, smsVerifyCode, this);
				}else if(!smsVerifyCodeInput.isEnabled() ){
					dialog = new WelrolioDialog(BindCellphoneActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), "请先获取验证码", getString(R.string.IKnow));
					dialog.show();
				}else{
					dialog = new WelrolioDialog(BindCellphoneActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), getString(R.string.text_verify_code), getString(R.string.IKnow));
					dialog.show();
				}

				break;
			case R.id.bind_cellphone_phone_img:
				// 点击电话的小删除
				cellphoneInput.setText("");
				break;
			case R.id.imgbtn_top_left:
				// The back button closes this page and opens AccountManagerActivity.
				finish();
				Intent accountManagerIntent=new Intent(BindCellphoneActivity.this, AccountManagerActivity.class);
				startActivity(accountManagerIntent);
				break;
			default:
				//do nothing
		}
		
	}
	
	/**
	 * cancluate time.
	 */
	public void cancluateTime() {
		// Runs on a background thread so the one-second sleeps don't block the UI; each label
		// change is posted back with runOnUiThread.
		new Thread(new Runnable() {
			// The loop runs while time is 60 down to 0, which is 61 one-second sleeps, before the
			// button gets its original text and blue background back.
			int time = 60;
			
			@Override
			public void run() {
				while (time >= 0) {
					try {
						Thread.sleep(1000);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// time is read when the posted runnable runs on the main thread,
								// not when it was posted.
								verifyButton.setText("获取验证码 " + time + " 秒");
								verifyButton.setBackgroundResource(R.drawable.btn_request_grey);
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
							verifyButton.setText(R.string.get_verify_code);
							verifyButton.setBackgroundResource(R.drawable.btn_request_blue);
						}
					});
				}
			}
		}).start();
	}
	
	@Override
	public void onSuccess(int method, Object obj) {
		// Closes the progress dialog first for every method, because both requests open it.
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_GET_SMS_VERIFY_CODE://修改未绑定手机的手机号
			if(null!=obj && obj instanceof BindMobileResult){
				BindMobileResult result = (BindMobileResult)obj;
				// Success needs both the code and the message to match the constants in
				// BindMobileResult; otherwise the server message is shown in a dialog and the code
				// field stays as it was.
				if(BindMobileResult.successCode == result.getCode() && BindMobileResult.successMsg0.equals(result.getMessage())){
					smsVerifyCodeInput.setEnabled(true);
					cancluateTime();
					ShowMessage.ShowToast(this,"发送成功");
				}else{
					dialog = new WelrolioDialog(BindCellphoneActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), result.getMessage(), getString(R.string.IKnow));
					dialog.show();
				}
			}
			break;
		case AppApi.ACTION_BIND_MOBILE_COMMIT://验证绑定手机
			if(null!=obj && obj instanceof BindMobileResult){
				BindMobileResult result = (BindMobileResult)obj;
				// Both branches toast the server message, and AccountManagerActivity is then
				// started in either case; this activity is not finished here.
				if(200 == result.getCode()&& "修改验证手机成功".equals(result.getMessage())){
					ShowMessage.ShowToast(BindCellphoneActivity.this, result.getMessage());
				}else{
					ShowMessage.ShowToast(BindCellphoneActivity.this, result.getMessage());
				}
				Intent accountManagerIntent=new Intent(BindCellphoneActivity.this, AccountManagerActivity.class);
				startActivity(accountManagerIntent);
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
		case AppApi.ACTION_GET_SMS_VERIFY_CODE:
			// A ResponseErrorMessage shows the server's text; any other error object shows the
			// generic network message.
			if(statusCode instanceof ResponseErrorMessage){
				ResponseErrorMessage errorResult = (ResponseErrorMessage)statusCode;
				dialog = new WelrolioDialog(BindCellphoneActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), errorResult.getMessage(), getString(R.string.IKnow));
				dialog.show();
			}else{
				dialog = new WelrolioDialog(BindCellphoneActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), getString(R.string.error_network_msg), getString(R.string.IKnow));
				dialog.show();
			}
			break;
		case AppApi.ACTION_BIND_MOBILE_COMMIT:
			if(statusCode instanceof ResponseErrorMessage){
				ResponseErrorMessage errorResult = (ResponseErrorMessage)statusCode;
				dialog = new WelrolioDialog(BindCellphoneActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), errorResult.getMessage(), getString(R.string.IKnow));
				dialog.show();
			}else{
				dialog = new WelrolioDialog(BindCellphoneActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), getString(R.string.error_network_msg), getString(R.string.IKnow));
				dialog.show();
			}
			break;
		default:
			break;
		}
	}
	//验证码的TEXTWATCHER	
		private TextWatcher mTextWateher1 = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					// The clear icon is visible only while the code field has text, and it hides
					// again once the field is emptied.
					if(!TextUtils.isEmpty(s)){
						btnTestcodeDelete.setVisibility(View.VISIBLE);
					}else{
						btnTestcodeDelete.setVisibility(View.GONE);
					}
				}
			};
			
		//电话的TEXTWATCHER
			
		private TextWatcher mTextWateher2 = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Same rule for the phone field: its clear icon shows only while the field
						// holds text.
						if(!TextUtils.isEmpty(s)){
							btnPhoneDelete.setVisibility(View.VISIBLE);
						}else{
							btnPhoneDelete.setVisibility(View.GONE);
						}
					}
				};
}
