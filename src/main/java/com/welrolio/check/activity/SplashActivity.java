/*
 * Splash screen that starts push delivery, asks the server for upgrade info, then either logs in
 * with saved credentials or goes to the login screen. setViews starts the upgrade request, and its
 * success or error callback posts LOAD_OVER to one of two handlers: loginHandler after 200 ms
 * sends the login request, mHandler after 1000 ms opens LoginActivity. The login callbacks open
 * MainTabActivity only for code "200" and otherwise open LoginActivity. Any upgrade info received
 * is passed on as the mVersionInfo extra.
 */
package com.welrolio.check.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ProgressBar;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.utils.PushUtils;
import com.welrolio.check.vo.LoginResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.Upgrade;
import com.welrolio.check.vo.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SplashActivity extends BaseActivity implements InitViews, ApiRequestListener {

	/**
	 * Both handlers use this same value; the handler it is sent to decides which path runs.
	 */
	private static final int LOAD_OVER = 100001;
	private UpgradeInfo mVersionInfo;
	private Session appSession;
	private Upgrade upgrade;
	/**
	 * Copied from the session just before the delayed login message, which reads them.
	 */
	String userName, password;
	/**
	 * Sends the login request on the main thread; its outcome comes back through onSuccess or
	 * onError with ACTION_LOGIN.
	 */
	private Handler loginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_OVER:
				AppApi.login(getApplicationContext(), SplashActivity.this, userName, password);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * mVersionInfo may still be null here when the upgrade request failed; it is passed along
	 * either way.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_OVER:
				Intent loginIntent = new Intent();
				loginIntent.setClass(SplashActivity.this, LoginActivity.class);
				loginIntent.putExtra("mVersionInfo", mVersionInfo);
				startActivity(loginIntent);
				finish();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_splash_layout);
		MobclickAgent.openActivityDurationTrack(false);
		// Marks the app as running in the session before the views and the upgrade request are set
		// up.
		Session.get(this).setRunning(true);
		getViews();
		setViews();
		setListeners();
		initPush();
	}

	private void initPush() {
		// The push API key is read from the manifest meta-data named "api_key".
		PushManager.startWork(getApplicationContext(), 0, PushUtils.getMetaValue(this, "api_key"));
		// The notification layout and view ids are looked up by name at runtime, so renaming those
		// resources makes getIdentifier return 0.
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		// 自定义通知栏样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier("notification_custom_builder", "layout", pkgName), resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName), resource.getIdentifier("notification_text", "id", pkgName));
		cBuilder.setNotificationFlags(16);
		cBuilder.setNotificationDefaults(2);

		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));

		cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Manual page start and end calls bracket this screen for analytics, since onCreate turned
		// off automatic activity duration tracking.
		MobclickAgent.onPageEnd("SplashActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void getViews() {
		appSession = Session.get(this);
		ProgressBar mLoading = (ProgressBar) findViewById(R.id.splash_loading);
		mLoading.setIndeterminateDrawable(new LoadingDrawable(getApplicationContext(), 0, R.color.color_e, R.color.splash_notification_bg, 200));
	}

	@Override
	public void setViews() {
		// 第一步判断是否需要更新
		AppApi.Upgrade(getApplicationContext(), appSession, this);
		appSession.setTempHead("");
	}

	@Override
	public void setListeners() {

	}

	@Override
	public void onSuccess(int method, Object obj) {

		switch (method) {
		case AppApi.ACTION_UPGRADE:
			// Only an Upgrade result moves on; any other object schedules nothing and the splash
			// stays open.
			if (obj != null && obj instanceof Upgrade) {
				upgrade = (Upgrade) obj;
				if(upgrade!=null){
					mVersionInfo=upgrade.getInfo();
				}
				// 设置了自动登录则直接登录
				if (appSession.isAutoLogin()) {
					userName = appSession.getUserName();
					password = appSession.getPassword();
					// Auto-login waits 200 ms, while the plain path shows the splash for 1000 ms
					// before opening the login screen.
					loginHandler.sendEmptyMessageDelayed(LOAD_OVER, 200);
				} else {
					mHandler.sendEmptyMessageDelayed(LOAD_OVER, 1000);
				}
			}
			break;

		case AppApi.ACTION_LOGIN:
			if (obj instanceof LoginResult) {
				LoginResult loginResult = (LoginResult) obj;
				if (loginResult != null && loginResult.getInfo() != null) {
					// Only code "200" opens the main screen. A LoginResult with another code or
					// without info continues to the login screen below.
					if ("200".equals(loginResult.getCode())) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("status", "success");
						MobclickAgent.onEvent(this, "login", map);
						appSession.setLogin(true);
						appSession.setSpType(loginResult.getInfo().getRole());
						appSession.setStoreName(loginResult.getInfo().getName());
						Intent intent = new Intent(this, MainTabActivity.class);
						intent.putExtra("mVersionInfo", mVersionInfo);
						startActivity(intent);
						finish();
						break;
					}
				}
			} else {
				// A result that is not a LoginResult, including null, goes straight to the login
				// screen.
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				startActivity(loginIntent);
				finish();
				break;
			}
			// A LoginResult that did not open the main screen continues into default.

		default:
			// Also handles any method code other than upgrade and login.
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
			break;

		}

	}

	@Override
	public void onError(int method, Object err) {
		// An upgrade failure is not shown to the user; routing is the same as on success, but
		// mVersionInfo is not set.
		switch (method) {
		case AppApi.ACTION_UPGRADE:
			// 设置了自动登录则直接登录
			if (appSession.isAutoLogin()) {
				userName = appSession.getUserName();
				password = appSession.getPassword();
				loginHandler.sendEmptyMessageDelayed(LOAD_OVER, 200);
			} else {
				mHandler.sendEmptyMessageDelayed(LOAD_OVER, 1000);
			}
			break;
		case AppApi.ACTION_LOGIN:
			// The failed attempt is recorded in analytics before the error type is checked.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("status", "fail");
			MobclickAgent.onEvent(this, "login", map);
			if (err != null && err instanceof ResponseErrorMessage) {
				ResponseErrorMessage msg = (ResponseErrorMessage) err;
				// Code "400" gets a fixed prompt to log in by hand; any other code shows the
				// server's own message.
				if ("400".equals(msg.getCode())) {
					ShowMessage.ShowToast(this, "登录失败,请手动登录");
				} else {
					ShowMessage.ShowToast(this, msg.getMessage());
				}
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				startActivity(loginIntent);
				finish();

				break;

			} else {
				ShowMessage.ShowToast(this, "登录失败,请手动登录");
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				startActivity(loginIntent);
				finish();
			}
			break;
		// Any other method code falls back to the manual login screen with a toast.
		default:
			ShowMessage.ShowToast(this, "登录失败,请手动登录");
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
			break;

		}

	}

}
