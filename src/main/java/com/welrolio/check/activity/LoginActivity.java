/*
 * Handles sign-in: it fills the username saved by the last successful login and shows the version
 * number, either from an UpgradeInfo extra or from the version stored in appSession. Pressing the
 * sign-in button checks both fields and sends AppApi.login, with isLogining blocking a second
 * request until onSuccess or onError clears it. A response with code "200" writes the user, role
 * and store name into appSession and saves the name. It then opens MainTabActivity with the same
 * version info and finishes. Text watchers and the focus listener show or hide the clear buttons
 * next to each field.
 */
package com.welrolio.check.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.receiver.Globals;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.LoginResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, ApiRequestListener, InitViews {
	public static NotificationManager manager;
	private Button btnLogin, btnForgat;
	private RelativeLayout topBar;
	private TextView mTitle;

	private TextView version_code;

	private EditText etUsername;
	private EditText etPassword;

	private ImageView btnUserNameDelete, btnPasswordDelete;

	private SharedPreferences sharedPreferences;

	private String userName;
	private String password;

	private UpgradeInfo mVersionInfo;

	/**
	 * Starts true and is never reassigned in this class, so every successful login also turns on
	 * auto login.
	 */
	private boolean isAuto = true;

	/**
	 * Set just before the request is sent and cleared at the top of both callbacks, so only one
	 * login is in flight at a time.
	 */
	private boolean isLogining = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		getViews();
		setViews();
		setListeners();

	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity"); // 统计页面
		MobclickAgent.onResume(this);
		// Copies the push channel and user ids from default preferences into Globals on each
		// resume; missing keys become empty strings.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		Globals.baidu_channel_id = sp.getString("baidu_channel_id","");
		Globals.baidu_user_id = sp.getString("baidu_user_id","");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getViews() {
		version_code = (TextView) findViewById(R.id.version_code);
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		mTitle = (TextView) topBar.findViewById(R.id.tv_title);
		etUsername = (EditText) findViewById(R.id.login_username_edit);
		etPassword = (EditText) findViewById(R.id.login_password_edit);
		btnLogin = (Button) findViewById(R.id.login_signin_button);
		btnForgat = (Button) findViewById(R.id.login_forget_button);
		btnUserNameDelete = (ImageView) findViewById(R.id.login_username_img);
		btnPasswordDelete = (ImageView) findViewById(R.id.login_password_img);
	}

	@Override
	public void setViews() {
		mTitle.setText(getString(R.string.login_title));
		sharedPreferences = getSharedPreferences("ACCOUNT_INFO",
				Context.MODE_PRIVATE);
		// Fills in the name saved under "name" by the last successful login; it is empty on first
		// use.
		etUsername.setText(sharedPreferences.getString("name", ""));
		updateVersion();
	}
	
	private void updateVersion(){
		mVersionInfo = (UpgradeInfo) getIntent().getSerializableExtra("mVersionInfo");
		// Without an UpgradeInfo extra the version last stored in appSession is shown; with one,
		// its newest version is shown and stored, so a later launch without the extra shows the
		// same number.
		if(mVersionInfo == null){
			String lastVersion = appSession.getLastVersion();
			version_code.setText("版本号： V"	+ lastVersion);
		}else{
			version_code.setText("版本号： V"	+ mVersionInfo.getNewestVersion());
			appSession.setLastVersion(mVersionInfo.getNewestVersion());
			
		}
	}

	@Override
	public void setListeners() {
		btnLogin.setOnClickListener(this);
		btnForgat.setOnClickListener(this);
		etUsername.addTextChangedListener(mTextWateher1);
		etPassword.addTextChangedListener(mTextWateher2);
		btnUserNameDelete.setOnClickListener(this);
		btnPasswordDelete.setOnClickListener(this);
		etUsername.setOnFocusChangeListener(this);
		etPassword.setOnFocusChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		etUsername = null;
		etPassword = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key ends the screen with RESULT_CANCELED, and returning true keeps the
			// default back handling from also running.
			setResult(RESULT_CANCELED);
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_username_img:
			etUsername.setText("");
			break;
		case R.id.login_password_img:
			etPassword.setText("");
			break;
		case R.id.login_signin_button:
			login();
			break;
		case R.id.login_forget_button:
			handlerForgatPwd();
			break;
		}
	}

	private void handlerForgatPwd() {
		Dialog dialog = new WelrolioDialog(this, R.style.WelrolioDialog,
				getString(R.string.login_forget_pwd),
				getString(R.string.login_forget_help),
				getString(R.string.IKnow));
		dialog.show();
	}

	/**
	 * 点击登录
	 */
	private void login() {
		// Whitespace-only input counts as empty here, but the untrimmed text is what gets sent.
		if (TextUtils.isEmpty(etUsername.getText().toString().trim())) {
			ShowMessage.ShowToast(this, "用户名不能为空");

		} else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
			ShowMessage.ShowToast(this, "密码不能为空");
		} else if (!isFinishing()) {
			// The dialog opens before the isLogining check, so a repeat press during a pending
			// login also shows it, alongside the wait message.
			ShowProgressDialog
					.ShowProgressOn(this, "提示", "登录中...", true);
			if (!isLogining) {
				userName = etUsername.getText().toString();
				password = etPassword.getText().toString();
				isLogining = true;
				// The application context is passed to the request, not the activity.
				AppApi.login(getApplicationContext(), this, userName, password);
			} else {
				ShowMessage.ShowToast(this, "网络不给力，" + userName
						+ " 正在登录中，请稍后");
			}
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// Cleared before the action check, so a response for any method unblocks further login
		// attempts.
		isLogining = false;
		switch (method) {
		case AppApi.ACTION_LOGIN:
			ShowProgressDialog.ShowProgressOff();
			if (obj instanceof LoginResult) {
				LoginResult result = (LoginResult) obj;
				if (result != null && result.getInfo() != null) {
					// Any other code, or a missing info, closes the dialog and leaves the user on
					// this screen with no message.
					if ("200".equals(result.getCode())) {
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("status", "success");
						MobclickAgent.onEvent(this, "login", map);
						
						// The stored user name comes from the server's login_name, while the
						// password is the text that was sent.
						appSession.setUserName(result.getInfo()
								.getLogin_name());
						appSession.setPassword(password);
						sharedPreferences = getSharedPreferences("ACCOUNT_INFO",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("name", result.getInfo().getLogin_name());
						// commit writes synchronously, so the name is saved before the next screen
						// starts.
						editor.commit();
						if (isAuto) {
							appSession.setAutoLogin(true);
						}
						appSession.setLogin(true);
						appSession.setSpType(result.getInfo().getRole());
						appSession.setStoreName(result.getInfo().getName());
						Intent intent = new Intent(LoginActivity.this,
								MainTabActivity.class);
						intent.putExtra("mVersionInfo", mVersionInfo);
						startActivity(intent);
						// Finishing removes the login screen from the back stack after the main
						// screen opens.
						finish();
					}
				}
			}

			break;
		}
	}

	@Override
	public void onError(int method, Object err) {
		isLogining = false;
		switch (method) {
		case AppApi.ACTION_LOGIN:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("status", "fail");
			MobclickAgent.onEvent(this, "login", map);
			
			ShowProgressDialog.ShowProgressOff();
			// A ResponseErrorMessage shows its own text, except code "400", which maps to the
			// wrong-credentials toast; anything else, including null, shows the network error
			// string.
			if (null != err && err instanceof ResponseErrorMessage) {
				ResponseErrorMessage msg = (ResponseErrorMessage) err;
				if ("400".equals(msg.getCode())) {
					ShowMessage
							.ShowToast(this, "用户名或密码错误");
				} else {
					ShowMessage.ShowToast(this, msg.getMessage());
				}
			} else {
				ShowMessage.ShowToast(this,
						getString(R.string.error_network_msg));
			}
			break;
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.login_username_edit:
			// Losing focus always hides the clear button; gaining focus shows it only if the
			// trimmed text is non-empty, unlike the text watchers, which also show it for
			// whitespace.
			if (!hasFocus) {
				btnUserNameDelete.setVisibility(View.GONE);
			} else {
				if (!TextUtils.isEmpty(etUsername.getText().toString().trim())) {
					btnUserNameDelete.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.login_password_edit:
			if (!hasFocus) {
				btnPasswordDelete.setVisibility(View.GONE);
			} else {
				if (!TextUtils.isEmpty(etPassword.getText().toString().trim())) {
					btnPasswordDelete.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	private boolean checkUserName(EditText input) {
		String name = input.getText().toString();
		// Blank or whitespace-only text fails: focus moves to the field and an error is set on it;
		// otherwise any earlier error is cleared and true is returned.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
			etUsername.requestFocus();
			etUsername.setError(getString(R.string.error_username_empty));
			return false;
		} else {
			input.setError(null);
			return true;
		}

	}

	private boolean checkPassword(EditText input) {
		String passwod = input.getText().toString();
		// Same rule as checkUserName, applied to the password field with its own error string.
		if (TextUtils.isEmpty(passwod) || TextUtils.isEmpty(passwod.trim())) {
			etPassword.requestFocus();
			input.setError(getString(R.string.error_password_empty));
			return false;
		} else {
			input.setError(null);
			return true;
		}

	}

	private TextWatcher mTextWateher1 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only afterTextChanged acts: any non-empty text, including spaces, shows the username
			// clear button, and empty text hides it.
			if (!TextUtils.isEmpty(s)) {
				btnUserNameDelete.setVisibility(View.VISIBLE);
			} else {
				btnUserNameDelete.setVisibility(View.GONE);
			}
		}
	};

	private TextWatcher mTextWateher2 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The password clear button follows the same non-empty rule as the username one.
			if (!TextUtils.isEmpty(s)) {
				btnPasswordDelete.setVisibility(View.VISIBLE);
			} else {
				btnPasswordDelete.setVisibility(View.GONE);
			}
		}
	};

}
