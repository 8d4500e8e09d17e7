/*
 * Lets a logged-in user change the account password. handleCommit checks the three fields against
 * each other and against the session password, writing the first failing rule to an inline message
 * view. Only when every rule passes does it show a progress dialog and send the request through
 * AppApi, with this activity as listener. onSuccess and onError hide that progress dialog and
 * report the outcome in a WelrolioDialog. Only response code "200" stores the new password and
 * closes the screen once the dialog is tapped.
 */
package com.welrolio.check.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.ResponseStringMessage;
import com.umeng.analytics.MobclickAgent;

public class MoreChangePwdActivity extends BaseActivity implements InitViews, ApiRequestListener,
		View.OnClickListener {

	private RelativeLayout topBar;
	private ImageButton btnTopLeft = null;
	private Button btnTopRight = null;
	private TextView tvTitle = null;

	private EditText moreEtCurrentpwd;
	private EditText moreEtNewpwd;
	private EditText moreEtRenewpwd;
	private TextView moreInputinfo = null;
	private Button buttonCommit;

	/**
	 * These are kept as fields so that onSuccess can store the new password that handleCommit
	 * sent; newpwd always holds the value from the latest commit.
	 */
	String currentpwd;
	String renewpwd;
	String newpwd;
	/**
	 * Holds the last dialog shown; the close listener dismisses this reference, so it must still
	 * be the success dialog when that listener fires.
	 */
	private Dialog dialog;

	private Session appSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_change_pwd);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MoreChangePwdActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MoreChangePwdActivity"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public void getViews() {
		appSession = Session.get(MoreChangePwdActivity.this);
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
		btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		btnTopRight = (Button) topBar.findViewById(R.id.btn_top_right);

		moreEtCurrentpwd = (EditText) findViewById(R.id.more_et_currentpwd);
		moreEtNewpwd = (EditText) findViewById(R.id.more_et_newpwd);
		moreEtRenewpwd = (EditText) findViewById(R.id.more_et_renewpwd);
		moreInputinfo = (TextView) findViewById(R.id.more_inputinfo);
		buttonCommit = (Button) findViewById(R.id.button_commit);
	}

	@Override
	public void setViews() {
		tvTitle.setText(getString(R.string.more_changepwd));
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);

	}

	@Override
	public void setListeners() {
		btnTopLeft.setOnClickListener(this);
		buttonCommit.setOnClickListener(this);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// The progress dialog from handleCommit is hidden before any branch runs, so it does not
		// stay up after a response.
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_MORE_CHANGEPWD:
			if (obj != null && obj instanceof ResponseStringMessage) {
				ResponseStringMessage result = (ResponseStringMessage) obj;
				String responseCode = result.getCode();
				// The code is compared as the string "200". Any other code shows the server's own
				// message in a dialog that only dismisses and leaves the screen open for another
				// try.
				if ("200".equals(responseCode)) {
					String newpwdchange = newpwd;
					// The session keeps the new password so that later current-password checks
					// compare against it.
					appSession.setPassword(newpwdchange);
					dialog = new WelrolioDialog(MoreChangePwdActivity.this, R.style.WelrolioDialog,
							getString(R.string.prompt), getString(R.string.more_changepwd_success),
							getString(R.string.IKnow), listener);
					dialog.show();
				} else {
					dialog = new WelrolioDialog(MoreChangePwdActivity.this, R.style.WelrolioDialog,
							getString(R.string.prompt), result.getMessage(),
							getString(R.string.IKnow));
					dialog.show();
				}

			}
			break;

		// Any other action id is reported with the generic network message.
		default:
			dialog = new WelrolioDialog(MoreChangePwdActivity.this, R.style.WelrolioDialog,
					getString(R.string.prompt), getString(R.string.error_network_msg),
					getString(R.string.IKnow));
			dialog.show();
			break;
		}
	}

	/**
	 * Attached only to the success dialog: it dismisses the dialog and then closes the activity.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			MoreChangePwdActivity.this.finish();
		}
	};

	@Override
	public void onError(int method, Object error) {
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_MORE_CHANGEPWD:
			// An error carrying a ResponseErrorMessage shows the server text; anything else,
			// including null, falls back to the generic network message.
			if (error != null && error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) error;
				dialog = new WelrolioDialog(MoreChangePwdActivity.this, R.style.WelrolioDialog,
						getString(R.string.prompt), errorResult.getMessage(),
						getString(R.string.IKnow));
				dialog.show();
			}else{
				dialog = new WelrolioDialog(MoreChangePwdActivity.this, R.style.WelrolioDialog,
						getString(R.string.prompt), getString(R.string.error_network_msg),
						getString(R.string.IKnow));
				dialog.show();
			}
			break;

		default:
			dialog = new WelrolioDialog(MoreChangePwdActivity.this, R.style.WelrolioDialog,
					getString(R.string.prompt), getString(R.string.error_network_msg),
					getString(R.string.IKnow));
			dialog.show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			handleBack();
			break;
		case R.id.button_commit:
			handleCommit();
			break;
		}
	}

	private void handleBack() {
		finish();
	}

	private void handleCommit() {
		// The session password also serves as the login check: when it is null or empty, nothing
		// else is validated and no request is sent.
		String password = appSession.getPassword();
		if (password == null || "".equals(password)) {
			moreInputinfo.setText("登录状态异常");
			return;
		}
		currentpwd = this.moreEtCurrentpwd.getText().toString().trim();
		newpwd = this.moreEtNewpwd.getText().toString().trim();
		renewpwd = this.moreEtRenewpwd.getText().toString().trim();
		// 如果原密码为空
		if ("".equals(currentpwd)) {
			moreInputinfo.setText("请输入当前密码");
			return;
		}
		if (!password.equals(currentpwd)) {
			moreInputinfo.setText("当前密码错误");
			return;
		}

		// 如果新密码为空
		if ("".equals(newpwd)) {
			moreInputinfo.setText("请输入新密码");
			return;
		}
		// 密码少于6位
		if (newpwd.length() < 6) {
			moreInputinfo.setText("密码最少6位");
			return;
		}
		// 如果两次输入密码不匹配
		if (!"".equals(renewpwd)) {
			// 判断两次密码是否一致
			if (!newpwd.equals(renewpwd)) {
				moreInputinfo.setText("两次密码输入不一致");
				return;
			}
		} else {
			moreInputinfo.setText("请再次输入新密码");
			return;
		}
		// 如果新密码与密码一致
		if (password.equals(newpwd)) {
			moreInputinfo.setText("请输入与当前密码不一致的新密码");
			return;
		}

		// Clears any earlier validation message before the request starts.
		moreInputinfo.setText("");
		ShowProgressDialog.ShowProgressOn(MoreChangePwdActivity.this, "提示", "密码修改中...",
				false);
		// This activity is passed as both context and listener, so the result arrives in onSuccess
		// or onError. The current password is sent along with the new one.
		AppApi.changePwd(MoreChangePwdActivity.this, MoreChangePwdActivity.this, currentpwd, newpwd);
	}

}
