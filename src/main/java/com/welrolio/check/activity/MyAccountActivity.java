/*
 * Shows the signed-in account's name, role and store, and handles logout. setViews reads the name
 * and role from Session and the store name from the "store_name" intent extra. The logout button
 * opens a two-button confirm dialog. Confirming sends AppApi.loginOut with the push ids kept in
 * default preferences, clears the session, finishes this screen and starts LoginActivity in a new
 * task. onSuccess sets the session to logged out again when the logout reply is "200".
 */
package com.welrolio.check.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.LogUtils;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.view.WelrolioMultiDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * MyAccountActivity 账号管理界面
 */
public class MyAccountActivity extends BaseActivity implements InitViews, View.OnClickListener, ApiRequestListener {

	private ImageButton backButton;
	private TextView tvTitle;
	private TextView accountName;
	private TextView accountType;
	private TextView storeName;
	private Button logoutButton;
	private RelativeLayout topBar;
	private Session appSession;
	/**
	 * Kept in a field so the button callbacks can dismiss it; each callback sets it back to null
	 * afterwards.
	 */
	private WelrolioMultiDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);

		getViews();
		setViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyAccountActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyAccountActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		backButton = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		tvTitle = (TextView) topBar.findViewById(R.id.tv_title);

		accountName = (TextView) findViewById(R.id.account_name);
		accountType = (TextView) findViewById(R.id.account_type);
		storeName = (TextView) findViewById(R.id.store_name);
		logoutButton = (Button) findViewById(R.id.logout);
	}

	@Override
	public void setViews() {
		appSession = Session.get(this);
		tvTitle.setText(R.string.my_account); // 我的账号
		tvTitle.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.top_back_btn_selector);
		backButton.setVisibility(View.VISIBLE);

		accountName.setText(appSession.getUserName());
		// Role codes 1, 2 and 3 map to main store, branch store and verifier; any other value
		// leaves the layout's own text in place.
		if (appSession.getSpType() == 1) {
			accountType.setText(R.string.main_store); // 总店
		} else if (appSession.getSpType() == 2) {
			accountType.setText(R.string.branch_store); // 分店
		} else if (appSession.getSpType() == 3) {
			accountType.setText(R.string.verifier); // 核销员
		}
		// A missing extra gives null, which the TextView shows as empty text.
		storeName.setText(getIntent().getStringExtra("store_name"));
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout:
			dialog = new WelrolioMultiDialog(this, R.style.WelrolioDialog, "温馨提示", "您确定要退出登录吗？", "取消", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					dialog = null;
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					dialog = null;
					// 退出登录
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					// If no push ids were saved, empty strings are sent.
					String channelId = sp.getString("baidu_channel_id", "");
					String userId = sp.getString("baidu_user_id", "");
					// The request is sent before the session is cleared, and its reply comes back
					// to this activity's onSuccess.
					AppApi.loginOut(getBaseContext(), MyAccountActivity.this, channelId, userId);
					MobclickAgent.onEvent(getBaseContext(), "log_out");
					// A failure while clearing is only logged, so logout still goes on to the
					// login screen.
					try {
						appSession.setModifyHand(false);
						appSession.clearData();
						appSession.setLogin(false);
					} catch (Exception e) {
						LogUtils.d("MyAccountActivity -> logout -> appSession.clearData()---->", e);
					}
					try {
						finish();
					} catch (Exception e) {
						LogUtils.d("MyAccountActivity -> logout -> this.clearData()---->");
					}
					Intent loginIntent = new Intent(getBaseContext(), LoginActivity.class);
					// NEW_TASK together with CLEAR_TASK removes every activity in the task, so
					// Back cannot return to signed-in screens.
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(loginIntent);
				}
			});
			dialog.show();

			break;
		case R.id.imgbtn_top_left:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_LOGINOUT:
			// Only the exact string "200" counts as a successful logout.
			if (obj != null && "200".equals(obj)) {
				appSession.setLogin(false);
			}
			break;
		}
	}

	/**
	 * Errors are ignored, since the local session was already cleared when logout was confirmed.
	 */
	@Override
	public void onError(int method, Object statusCode) {

	}

}
