/*
 * Shows the signed-in account's settings screen and checks for app upgrades. Each onResume
 * requests the account info and the upgrade info, and onSuccess fills the rows and keeps the
 * mobile, mail, store name and version info that onClick later passes to the next screens. Tapping
 * the version row runs execUpgrade, which may open a forced or an optional dialog that leads to
 * downLoadApk. That method guards a single download with the session flag, prepares a status-bar
 * notification and starts download on a worker thread, whose progress reports go to mhandler on
 * the main thread. The handler updates the notification and, when the byte count reaches the file
 * size, checks the archive's signing against this app before opening the installer; a failed
 * download clears the flag and reruns execUpgrade.
 */
package com.welrolio.check.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.ShowMessage;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.downloadapk.network.DownloadProgressListener;
import com.welrolio.check.downloadapk.network.FileDownloader;
import com.welrolio.check.utils.STIDUtil;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.view.WelrolioMultiDialog;
import com.welrolio.check.vo.AccountManager;
import com.welrolio.check.vo.AccountManagerResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.Upgrade;
import com.welrolio.check.vo.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

/**
 * 我的账号
 */
public class AccountManagerActivity extends BaseActivity implements View.OnClickListener, InitViews, ApiRequestListener {
	
	/**
	 * Message code for progress reports posted by the download thread to mhandler; failures use -1
	 * instead.
	 */
	protected static final int DOWNLOADAPK = 3;
	
	private RelativeLayout topBar;
	
	private TextView tvTitle;
	
	private ImageButton backImg;
	
	private RelativeLayout account;
	
	private TextView accountName;
	
	private RelativeLayout cellphone;
	
	private TextView phoneNumber;
	
	private TextView phoneSetting;
	
	private RelativeLayout email;
	
	private TextView emailAddress;
	
	private TextView emailSetting;
	
	private RelativeLayout loginPassword;
	
	private RelativeLayout paymentPassword;
	
	private TextView paymentSetting;
	
	private RelativeLayout currentVersion;
	
	private TextView versionCode;
	
	private TextView versionAlert;
	
	private RelativeLayout helpExplanation;
	
	private RelativeLayout merchantHotline;
	
	private RelativeLayout aboutUs;
	
	
	/**
	 * Reused for every single-button dialog; each error or prompt replaces the previous reference.
	 */
	private WelrolioDialog dialog;
	
	/**
	 * Holds the email from the last account response, set to "" when none is bound, so
	 * BindEmailActivity always gets a non-null extra after a successful load.
	 */
	private String mail;
	
	/**
	 * Empty string means no phone is bound, which onClick uses to choose between the verify and
	 * bind screens.
	 */
	private String mobile;
	
	private String storeName;
	
	private String emailVerified;
	
	private Session appSession;
	
	/**
	 * Null until the upgrade response arrives; execUpgrade and the download listeners read it.
	 */
	private UpgradeInfo mVersionInfo;
	
	WelrolioMultiDialog mDialog;
	
	/**
	 * Static and assigned only in initNotification, so the handler checks it for null before
	 * cancelling.
	 */
	public static NotificationManager manager;
	
	private Message msg;
	
	private Bundle bundle;
	
	/**
	 * Total length written by the worker thread before any progress message is posted, so the
	 * handler can divide by it.
	 */
	private int fileSize;
	
	private File saveFile;
	
	private Notification notification;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manager);
		getViews();
		setViews();
		setListeners();
		getDeviceInfo(this);
	}
	
	/**
	 * Both requests run on every resume, so returning from an edit screen refreshes the rows.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountManagerActivity");
		MobclickAgent.onResume(this);
		AppApi.getAccountInfo(this, this);
		AppApi.Upgrade(this, appSession, this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountManagerActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void setListeners() {
		backImg.setOnClickListener(this);
		account.setOnClickListener(this);
		cellphone.setOnClickListener(this);
		email.setOnClickListener(this);
		loginPassword.setOnClickListener(this);
		paymentPassword.setOnClickListener(this);
		currentVersion.setOnClickListener(this);
		helpExplanation.setOnClickListener(this);
		merchantHotline.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
	}

	@Override
	public void getViews() {
		// The session must be loaded before setViews reads the account type from it.
		appSession = Session.get(this);
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
		backImg = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		account = (RelativeLayout) findViewById(R.id.account);
		accountName = (TextView) account.findViewById(R.id.account_name);
		cellphone = (RelativeLayout) findViewById(R.id.cellphone);
		phoneNumber = (TextView) cellphone.findViewById(R.id.mobile_number);
		phoneSetting = (TextView) cellphone.findViewById(R.id.mobile_setting);
		email = (RelativeLayout) findViewById(R.id.email);
		emailAddress = (TextView) email.findViewById(R.id.mail_address);
		emailSetting = (TextView) email.findViewById(R.id.email_setting);
		loginPassword = (RelativeLayout) findViewById(R.id.login_password);
		paymentPassword = (RelativeLayout) findViewById(R.id.payment_password);
		paymentSetting = (TextView) paymentPassword.findViewById(R.id.payment_password_edit);
		currentVersion = (RelativeLayout) findViewById(R.id.current_version);	
		versionCode = (TextView) currentVersion.findViewById(R.id.version_code);
		versionAlert = (TextView) currentVersion.findViewById(R.id.new_alert);
		helpExplanation = (RelativeLayout) findViewById(R.id.help_explanation);
		merchantHotline = (RelativeLayout) findViewById(R.id.merchant_hotline);
		aboutUs = (RelativeLayout) findViewById(R.id.about_us);
	}
	
	@Override
	public void setViews() {
		tvTitle.setText("我的账号");
		backImg.setImageResource(R.drawable.back_btn);
		// Types 1 and 2 hide only the payment password row, type 3 also hides phone and email, and
		// any other value leaves all rows visible.
		switch (appSession.getSpType()) {
		case 1:
			paymentPassword.setVisibility(View.GONE);
			break;
		case 2:
			paymentPassword.setVisibility(View.GONE);
			break;
		case 3:
			cellphone.setVisibility(View.GONE);
			email.setVisibility(View.GONE);
			paymentPassword.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.account:
			// 我的账户
			Intent accountDetailIntent = new Intent(AccountManagerActivity.this, MyAccountActivity.class);
			// Passes the store name from the last account response; it is null if that response
			// has not arrived.
			accountDetailIntent.putExtra("store_name", storeName);
			startActivity(accountDetailIntent);
			break;
		case R.id.cellphone:
			// 手机绑定
				if(!TextUtils.isEmpty(mobile)){
					// A non-empty mobile means a phone is bound, so the user verifies the existing
					// number instead of binding a new one.
					Intent VerifyCellphoneIntent = new Intent(AccountManagerActivity.this, VerifyCellphoneActivity.class);
					VerifyCellphoneIntent.putExtra("original_mobile", mobile);
					startActivity(VerifyCellphoneIntent);
				} else {
					Intent BindCellphoneIntent = new Intent(AccountManagerActivity.this, BindCellphoneActivity.class);
					startActivity(BindCellphoneIntent);
				}
			break;
		case R.id.email:
			// 电子邮箱
			Intent bindEmailIntent = new Intent(AccountManagerActivity.this, BindEmailActivity.class);
			// The view id doubles as the request code for the result.
			bindEmailIntent.putExtra("original_email", mail);
			bindEmailIntent.putExtra("email_verified", emailVerified);
			startActivityForResult(bindEmailIntent, R.id.email); // 修改邮箱会以startActivityForResult方式进行
			break;
		case R.id.login_password:
			// 修改登录密码
			Intent editPasswordIntent = new Intent(AccountManagerActivity.this, EditPasswordActivity.class);
			startActivity(editPasswordIntent);
			break;
		case R.id.payment_password:
			// 支付密码
			Intent editPayPwdIntent = new Intent(AccountManagerActivity.this, PayPasswordActivity.class);
			editPayPwdIntent.putExtra("cellNumber", mobile);
			startActivity(editPayPwdIntent);
			break;
		case R.id.current_version:
			// 当前版本，检测是否需要更新
			execUpgrade();
			break;
		case R.id.help_explanation:
			// 帮助说明
			Intent helpExplainIntent = new Intent(AccountManagerActivity.this, MoreHelpActivity.class);
			startActivity(helpExplainIntent);
			break;
		case R.id.merchant_hotline:
			// 商户热线
			Uri uri = Uri.parse("tel:"+getString(R.string.welrolio_callnum));
			// ACTION_DIAL only fills in the number in the dialer; the user still places the call.
			Intent dialIntent = new Intent(Intent.ACTION_DIAL , uri);
			startActivity(dialIntent);
			break;
		case R.id.about_us:
			// 关于我们
			Intent aboutUsIntent = new Intent(AccountManagerActivity.this, MoreAboutUsActivity.class);
			startActivity(aboutUsIntent);
			break;
		case R.id.imgbtn_top_left:
			finish();
			break;
		}
	}

	/**
	 * Dispatches on the request code; responses of the wrong type or null are ignored without any
	 * message.
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_GET_USER_ACCOUNT_INFO:
			if (obj != null && obj instanceof AccountManagerResult) {
				AccountManagerResult result = (AccountManagerResult) obj;
				// Only code "200" together with message "success" counts as success; anything else
				// shows code, message and info in a dialog.
				if ("200".equals(result.getCode()) && "success".equals(result.getMessage())) {
					AccountManager accountManager = result.getInfo();
					String loginName = accountManager.getLoginName();
					accountName.setText(loginName);
					
					// 手机号码显示处理
					mobile = accountManager.getMobile();
					// Blank or whitespace-only numbers are treated as unbound: the number text is
					// hidden, the label switches to bind, and the field is normalized to "".
					if (mobile != null && !mobile.trim().equals("")) {
						phoneNumber.setVisibility(View.VISIBLE);
						phoneNumber.setText(mobile);
						phoneSetting.setText(R.string.contact_change);
					} else {
						phoneNumber.setVisibility(View.GONE);
						phoneSetting.setText(R.string.contact_bind);
						mobile = "";
					}
					
					// 电子邮箱显示处理
					mail = accountManager.getEmail();
					if (mail != null && !mail.trim().equals("")) {
						emailAddress.setVisibility(View.VISIBLE);
						emailAddress.setText(mail);
						emailSetting.setText(R.string.contact_change);
					} else {
						emailAddress.setVisibility(View.GONE);
						emailSetting.setText(R.string.contact_bind);
						mail = "";
					}
					
					// 支付密码设置显示处理
					int isPwd = accountManager.getIsPwd(); // 是否设置支付密码 0 未设置 1 设置
					if (isPwd == 0) {
						paymentPassword.setVisibility(View.GONE);
					} else if(isPwd == 1) {
						paymentPassword.setVisibility(View.GONE);
					}
					
					// 0 shows the set label and 1 the edit label; any other value leaves the label
					// text unchanged.
					int pwdVerify = accountManager.getPwdVerify(); // 是否验证支付密码 0 未验证 1 验证
					if (pwdVerify == 0) {
						paymentSetting.setText(R.string.password_set);
					} else if (pwdVerify == 1) {
						paymentSetting.setText(R.string.password_edit);
					}
					
					storeName = accountManager.getName();
					// Normalized to "" so the extra sent to MyAccountActivity is never null after
					// a successful load.
					storeName = storeName == null ? "" : storeName;
					
					// Stored as returned and passed on to BindEmailActivity as is.
					emailVerified = accountManager.getEmailVerified();
					
				} else {
					dialog = new WelrolioDialog(AccountManagerActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), result.getCode() + " " + result.getMessage() + " " + result.getInfo(), getString(R.string.IKnow));
					dialog.show();
				}
			}
			break;
		case AppApi.ACTION_UPGRADE:
			// The info is kept in mVersionInfo even when no new version is shown, so execUpgrade
			// can use it later.
			if (obj != null && obj instanceof Upgrade) {
				Upgrade upgrade = (Upgrade) obj;
				if (upgrade != null) {
					mVersionInfo = upgrade.getInfo();
					String newVersion = mVersionInfo.getNewestVersion();
					String curVersion = appSession.getVersionName();
					// Any difference counts as new, not only a higher version: newest "2.1.0" with
					// current "2.0.3" shows the alert, and equal strings hide it.
					if(!newVersion.equals(curVersion)){
					versionCode.setText("V"+curVersion);
					versionAlert.setVisibility(View.VISIBLE);
					}else{
						versionCode.setText("V"+curVersion);
						versionAlert.setVisibility(View.GONE);
					}

				}
			}
			break;
		}
	}

	/**
	 * Both requests share the same handling: a server message when the error carries one,
	 * otherwise the generic network message.
	 */
	@Override
	public void onError(int method, Object statusCode) {
		switch (method) {
		case AppApi.ACTION_GET_USER_ACCOUNT_INFO:
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
				dialog = new WelrolioDialog(AccountManagerActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), errorResult.getMessage(), getString(R.string.IKnow));
				dialog.show();
			}else {
				dialog = new WelrolioDialog(AccountManagerActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), getString(R.string.error_network_msg), getString(R.string.IKnow));
				dialog.show();
			}
			break;
		case AppApi.ACTION_UPGRADE:
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
				dialog = new WelrolioDialog(AccountManagerActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), errorResult.getMessage(), getString(R.string.IKnow));
				dialog.show();
			}else {
				dialog = new WelrolioDialog(AccountManagerActivity.this, R.style.WelrolioDialog, getString(R.string.prompt), getString(R.string.error_network_msg), getString(R.string.IKnow));
				dialog.show();
			}
			break;
		}
	}

	/**
	 * 是否更新检测
	 */
	public void execUpgrade() {
		// Nothing happens unless STIDUtil.needUpdate reports an update for the session and the
		// stored version info.
		if (STIDUtil.needUpdate(appSession, mVersionInfo)) {
			// Forced upgrade wins over the prompted one; it needs a non-empty URL and gives a
			// single button with no cancel by back or outside touch.
			if (mVersionInfo != null && mVersionInfo.getIsForceUpgrade() == 1 && !TextUtils.isEmpty(mVersionInfo.getUrl())) {
				dialog = new WelrolioDialog(AccountManagerActivity.this, R.style.WelrolioDialog, getString(R.string.check_new_version, mVersionInfo.getNewestVersion()), mVersionInfo.getVersionDescript(), "确定", upgradeListener);
				dialog.setCancelable(false);
				dialog.show();
			} else if (mVersionInfo != null && !TextUtils.isEmpty(mVersionInfo.getUrl()) && mVersionInfo.getIsPromptUpgrade() == 1) {
				// Optional upgrade: skip only dismisses, update dismisses and downloads; with
				// neither flag set or no URL, no dialog appears.
				mDialog = new WelrolioMultiDialog(AccountManagerActivity.this, R.style.WelrolioDialog, getString(R.string.check_new_version, mVersionInfo.getNewestVersion()), mVersionInfo.getVersionDescript(), getString(R.string.skip), getString(R.string.just_update), cancelListener, updateListener);
				mDialog.show();
			}

		}
	}

	/**
	 * 强制升级跳转
	 */
	private View.OnClickListener upgradeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The forced dialog is not dismissed here, so it stays on screen while the download
			// runs.
			downLoadApk(mVersionInfo.getUrl());
		}
	};

	/**
	 * Dialog取消,NO操作
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialog.dismiss();

		}
	};

	/**
	 * 选择更新操作
	 */
	private View.OnClickListener updateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
			downLoadApk(mVersionInfo.getUrl());
		}
	};
	
	/**
	 * 下载APK开启多线程下载
	 * @param apkUrl
	 */
	protected void downLoadApk(String apkUrl) {
		// 判断是否有网
		if(AppUtils.isNetworkAvailable(this)){
			// 判断是否正在下载中
			if (!appSession.isApkDownloading()) {
				// The flag is set before the storage check, so the unmounted branch must clear it
				// again or later taps would report a running download.
				appSession.setApkDownloading(true);
				// The notification is only built here; it first appears when mhandler posts the
				// first progress update.
				initNotification();
				// The APK is saved under the external storage root, so it needs mounted storage.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					download(apkUrl, Environment.getExternalStorageDirectory());
				} else {
					appSession.setApkDownloading(false);
					ShowMessage.ShowToast(AccountManagerActivity.this, getResources().getString(R.string.sdcarderror));
				}
			}else{
				ShowMessage.ShowToast(AccountManagerActivity.this, "下载中,请稍候");
			}
		}else{
			Toast.makeText(this, "网络不能访问，请稍后再试", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Shared id so every progress update replaces the same notification and cancel removes it.
	 */
	private final int NOTIFY_DOWNLOAD_FILE = 10001;

	/**
	 * 初始化状态栏通知
	 */
	private void initNotification() {
		// 创建一个NotificationManager的引用
		manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		 
		// 定义Notification的各种属性
		// 设置显示在手机最上边的状态栏的图标
		notification = new Notification();
		// Uses the legacy public fields of Notification, with a custom RemoteViews layout holding
		// the text and progress bar that mhandler updates.
		notification.icon = R.drawable.icon;
		// 当当前的notification被放到状态栏上的时候，提示内容
		notification.tickerText = "下载通知";

		// 自定义notification布局
		notification.contentView = new RemoteViews(getPackageName(), R.layout.content_view);

		// Tapping the notification sends a broadcast with this action through a PendingIntent;
		// FLAG_CANCEL_CURRENT replaces any earlier one with the same request code.
		Intent intent = new Intent("com.welrolio.check.debug");
		//把Intent封装到PendingIntent中
		notification.contentIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		 
	}
	
	/**
	 * Created with the no-argument constructor while the activity is built, so it runs on the main
	 * thread and may touch views and start activities.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOADAPK:
				// Percent is size * 100 / fileSize in integer math: 512000 of 2048000 bytes gives
				// 51200000 / 2048000 = 25, shown as "25%".
				int size = msg.getData().getInt("size");
				int haha = size * 100;
				int progress = haha/fileSize;
				notification.contentView.setTextViewText(R.id.content_view_text1, progress+"%");
				notification.contentView.setProgressBar(R.id.content_view_progress, fileSize, size, false);
				manager.notify(NOTIFY_DOWNLOAD_FILE, notification);
				// Completion is detected only when the reported size equals fileSize exactly;
				// smaller sizes just update the notification.
				if (fileSize == size) {
					ShowMessage.ShowToast(AccountManagerActivity.this, saveFile.getAbsolutePath());
					if (manager != null) {
						manager.cancel(NOTIFY_DOWNLOAD_FILE);
					}
					// The flag is cleared before the signature check so a rejected file still
					// allows a new download.
					appSession.setApkDownloading(false);
					// A file whose package name or signatures differ from this app is deleted and
					// reported as a failed download instead of being installed.
					if (!isSignedLikeThisApp(saveFile)) {
						saveFile.delete();
						ShowMessage.ShowToast(AccountManagerActivity.this, getString(R.string.download_apk_fail));
						break;
					}
					// 安装应用
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse("file://" + saveFile.getAbsolutePath()), "application/vnd.android.package-archive");
					startActivity(intent);
				}
				break;
			// Posted when the loader throws; it removes the notification, clears the flag and
			// reruns execUpgrade so the dialog is offered again.
			case -1:
					if (manager != null) {
						manager.cancel(NOTIFY_DOWNLOAD_FILE);
					}
					appSession.setApkDownloading(false);
					ShowMessage.ShowToast(AccountManagerActivity.this, getString(R.string.download_apk_fail));
					execUpgrade(); 
				break;
			
			}
		}
	};
	
	/**
	 * Returns true only if the archive can be parsed, has at least one signature, declares this
	 * app's package name and has a signature array equal to this app's, element by element in the
	 * same order.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares both length and each Signature, so an extra or reordered
			// signature fails.
			return getPackageName().equals(archive.packageName) && Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// Reached if this app's own package info cannot be found; the file is then treated as
			// unsigned.
			return false;
		}
	}

	/**
	 * Runs the whole transfer on a new thread so the blocking loader does not run on the main
	 * thread.
	 */
	private void download(final String path, final File savedir) {

		new Thread(new Runnable() {
			@Override
			public void run() {
 
				FileDownloader loader = new FileDownloader(AccountManagerActivity.this, path, savedir, 3);
				 // fileSize and saveFile are assigned before download starts, so every progress
				 // message can rely on them.
				 fileSize = loader.getFileSize();// 获取文件的长度
				 saveFile = loader.getSaveFile();
				try {
					loader.download(new DownloadProgressListener() {
						@Override
						public void onDownloadSize(int size) {
							// Reports are dropped while the length is zero or negative, which
							// keeps the handler's division off a zero divisor and hides progress
							// entirely when the size is unknown.
							if(fileSize>0){
							//下载进度条
							try {
								// Sleeps the thread that delivers the report for half a second,
								// which also slows the download loop calling this listener.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// A new Message and Bundle are made per report, stored in fields that
							// are overwritten on each call.
							msg = Message.obtain();
							msg.what = DOWNLOADAPK;
							bundle = new Bundle();
							bundle.putInt("size", size);
							msg.setData(bundle);
							mhandler.sendMessage(msg);
							}
						}
					});
				} catch (Exception e) {
					// Any exception from the loader ends up as the -1 message on the main thread.
					mhandler.obtainMessage(-1).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 获取手机信息,需要手机权限 android.permission.READ_PHONE_STATE
	 *
	 * @param mContext
	 * @return
	 */
	public static String getDeviceInfo(Context mContext) {
		// Builds a JSON object with "mac" and "device_id"; a missing READ_PHONE_STATE permission
		// or any other exception is printed and null is returned.
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);

			// Needs an active WifiManager service; the MAC is stored even when it is null or
			// empty.
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			// Fallback order for the id is the telephony device id, then the MAC, then the secure
			// ANDROID_ID setting.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						mContext.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, since the try block returns on success.
		return null;
	}

}
