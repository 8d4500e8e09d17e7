/*
 * Builds a settings tab that shows the store name and the user's role. It shows or hides rows by
 * the session's role type, and on every resume it asks the server for the shop-confirmation and
 * quality-filter states. Row clicks go through onClick to helpers that open screens, open the
 * dialer, log out or check for an upgrade. Server replies come back through onSuccess and onError,
 * keyed by the AppApi action constant. For upgrades, a version check opens a dialog, the dialog's
 * button calls downLoadApk, and progress callbacks update a notification; a finished file is
 * installed only if its signatures match the installed app's.
 */
package com.welrolio.check.fragment;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.http.callback.FileDownProgress;
import com.melnodex.utils.LogUtils;
import com.melnodex.utils.ShowMessage;
import com.welrolio.check.R;
import com.welrolio.check.activity.LoginActivity;
import com.welrolio.check.activity.MoreAboutUsActivity;
import com.welrolio.check.activity.MoreChangePwdActivity;
import com.welrolio.check.activity.MoreHandSettingActivity;
import com.welrolio.check.activity.MoreHelpActivity;
import com.welrolio.check.activity.MoreMyshopListActivity;
import com.welrolio.check.activity.MoreQualityActivity;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.utils.STIDUtil;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.view.WelrolioMultiDialog;
import com.welrolio.check.vo.CheckSPInfo;
import com.welrolio.check.vo.CheckSPResult;
import com.welrolio.check.vo.FilterResult;
import com.welrolio.check.vo.Upgrade;
import com.welrolio.check.vo.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class TabMoreFragment extends Fragment implements View.OnClickListener, InitViews, ApiRequestListener {

	/**
	 * 用户权限 1:总店 2:分店 3:验单员
	 */
	public static final int USER_ROLETYPE_HOME = 1;
	/**
	 * setViews compares the role against the literals 1, 2 and 3 rather than these constants, so
	 * both places must keep the same values.
	 */
	public static final int USER_ROLETYPE_BRANCH = 2;
	public static final int USER_ROLETYPE_CHECK = 3;

	private LayoutInflater inflater = null;
	private View currentView = null;
	private Button btnTopLeft = null;
	private Button btnTopRight = null;
	private TextView tvTitle = null;
	private RelativeLayout topBar;

	private RelativeLayout moreLayoutMyshop;// 我的店铺
	private RelativeLayout moreLayoutChangepwd;
	private RelativeLayout moreLayoutChangehand;
	private RelativeLayout moreLayoutHelp;
	private RelativeLayout moreLayoutCheckupdate;
	private RelativeLayout moreLayoutAboutus;
	private LinearLayout showQualityHandLinearLayout;
	private TextView moreTvHandonoff;
	private RelativeLayout moreLayoutFeedback;
	private TextView checkSPTextView;

	private View moreLayoutQuality;
	private TextView qualityStatusTv;

	private Session appSession;
	private TextView moreSellerName;// 商家名称
	private TextView moreSellerRole;// 分店Or总店

	/**
	 * True means no version check is in flight: handleCheckUpdate clears it before sending the
	 * request, and onSuccess or onError for ACTION_UPGRADE set it back, so repeated taps cannot
	 * start parallel checks.
	 */
	private boolean isCheckUpdateing = true;
	private Notification notif;
	/**
	 * Static, so it is shared by every instance; it is assigned in initNotification and then used
	 * by the download-progress and completion branches of onSuccess.
	 */
	public static NotificationManager manager;
	private Upgrade upgrade;
	private UpgradeInfo mVersionInfo;
	private boolean isDialogOpening = false;
	private Dialog dialog;
	private Dialog dialogText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		currentView = inflater.inflate(R.layout.main_tab_more, null);
		// getViews must run first, because setViews and setListeners read the fields it fills, and
		// it also loads appSession, which onResume relies on.
		getViews();
		setViews();
		setListeners();
		return currentView;
	}

	private WelrolioDialog welrolioDialog;

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("TabMoreFragment"); // 统计页面
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("TabMoreFragment"); // 统计页面

		// Head store shows the quality/hand block, branch also forces the change-hand row visible,
		// and checker hides both; any other role value leaves the layout's own visibility
		// untouched.
		if (appSession.getSpType() == USER_ROLETYPE_HOME) {// 总店
			showQualityHandLinearLayout.setVisibility(View.VISIBLE);
			if(appSession.isHandoff())
				moreTvHandonoff.setText(getString(R.string.open));
			else {
				moreTvHandonoff.setText(getString(R.string.close));
			}
		}else if(appSession.getSpType() == USER_ROLETYPE_BRANCH){// 分店
			moreLayoutChangehand.setVisibility(View.VISIBLE);
			showQualityHandLinearLayout.setVisibility(View.VISIBLE);
			if(appSession.isHandoff())
				moreTvHandonoff.setText(getString(R.string.open));
			else {
				moreTvHandonoff.setText(getString(R.string.close));
			}
		}else if (appSession.getSpType() == USER_ROLETYPE_CHECK) {// 验单员
			moreLayoutChangehand.setVisibility(View.GONE);
			showQualityHandLinearLayout.setVisibility(View.GONE);
		}
		
		// Both requests are sent on every resume, so the confirmation hint and quality row are
		// refreshed each time the tab comes back; their results arrive in onSuccess as
		// ACTION_CHECKSP and ACTION_IS_FILTER.
		AppApi.checkSp(getActivity(), this);
		AppApi.getSpIsFilter(getActivity(), this);
	}

	@Override
	public void getViews() {
		appSession = Session.get(getActivity());
		topBar = (RelativeLayout) currentView.findViewById(R.id.top_bar);
		tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
		btnTopLeft = (Button) currentView.findViewById(R.id.btn_top_left);
		btnTopRight = (Button) currentView.findViewById(R.id.btn_top_right);
		moreLayoutMyshop = (RelativeLayout) currentView.findViewById(R.id.more_layout_myshop);
		moreLayoutChangepwd = (RelativeLayout) currentView.findViewById(R.id.more_layout_changepwd);
		showQualityHandLinearLayout = (LinearLayout) currentView.findViewById(R.id.showQualityHandLinearLayout);
		moreLayoutChangehand = (RelativeLayout) currentView.findViewById(R.id.more_layout_changehand);
		moreLayoutHelp = (RelativeLayout) currentView.findViewById(R.id.more_layout_help);
		moreLayoutCheckupdate = (RelativeLayout) currentView.findViewById(R.id.more_layout_checkupdate);
		moreLayoutAboutus = (RelativeLayout) currentView.findViewById(R.id.more_layout_aboutus);
		moreTvHandonoff = (TextView) currentView.findViewById(R.id.more_tv_handonoff);
		moreLayoutFeedback = (RelativeLayout) currentView.findViewById(R.id.more_layout_feedback);
		checkSPTextView = (TextView) currentView.findViewById(R.id.checkSPTextView);
		
		moreLayoutQuality = currentView.findViewById(R.id.more_layout_quality);
		qualityStatusTv = (TextView) currentView.findViewById(R.id.more_quality_status);
		moreSellerName = (TextView) currentView.findViewById(R.id.more_seller_name);
		moreSellerRole = (TextView) currentView.findViewById(R.id.more_seller_role);
	}

	@Override
	public void setViews() {
		// Falls back to the default title when the stored store name is null or empty.
		tvTitle.setText(TextUtils.isEmpty(appSession.getStoreName()) ? getString(R.string.main_more_title) : appSession.getStoreName());
		// 退出商家账户
		btnTopRight.setVisibility(View.VISIBLE);
		btnTopRight.setBackgroundResource(R.drawable.btn_loginout_selector);
		btnTopRight.setText(getString(R.string.more_loginout));

		moreSellerName.setText(appSession.getStoreName());
		// Stays empty for a role outside 1–3, so the formatted role line then shows only the user
		// name part with an empty role.
		String roleName = "";
		int roleType = appSession.getSpType();
		if (roleType == 1) {
			roleName = getString(R.string.more_usertype_home);
		} else if (roleType == 2) {
			roleName = getString(R.string.more_usertype_branch);
		} else if (roleType == 3) {
			roleName = getString(R.string.more_usertype_check);
		}
		moreSellerRole.setText(getString(R.string.more_seller_role, roleName, appSession.getUserName()));
	}

	@Override
	public void setListeners() {
		moreLayoutMyshop.setOnClickListener(this);
		moreLayoutChangepwd.setOnClickListener(this);
		moreLayoutChangehand.setOnClickListener(this);
		moreLayoutHelp.setOnClickListener(this);
		moreLayoutCheckupdate.setOnClickListener(this);
		moreLayoutAboutus.setOnClickListener(this);
		btnTopRight.setOnClickListener(this);
		moreLayoutQuality.setOnClickListener(this);
		moreLayoutFeedback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_layout_myshop:// 我的店铺
			handleMyshop();
			break;
		case R.id.more_layout_changepwd:// 更改密码
			handleChangePwd();
			break;
		case R.id.more_layout_quality:// 商品质量

			handleQuality();
			break;
		case R.id.more_layout_changehand:
			handleChangeHand();
			break;
		case R.id.more_layout_help:// 帮助
			handleHelpInfo();
			break;
		case R.id.more_layout_checkupdate:// 检查更新
			handleCheckUpdate();
			break;
		case R.id.more_layout_feedback:// 意见反馈

			handleFeedback();
			break;
		case R.id.more_layout_aboutus:// 关于我们
			handleAboutUs();
			break;
		case R.id.btn_top_right:
			// The confirmation is kept in the shared dialog field, which cancelListener and
			// loginoutListener dismiss; a later upgrade prompt overwrites the same field.
			dialog = new WelrolioMultiDialog(getActivity(), R.style.WelrolioDialog, getString(R.string.more_loginout),
					"你确定真的要注销？", getString(R.string.cancel), getString(R.string.confirm), cancelListener,
					loginoutListener);
			dialog.show();
			break;
		}
	}

	private void handleQuality() {
		Intent handQuality = new Intent(getActivity(), MoreQualityActivity.class);
		startActivity(handQuality);
	}

	private void handleFeedback() {

		try {
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed; if no activity can handle it, the exception is caught and a toast is
			// shown instead.
			final Uri uri = Uri.parse("tel:" + getString(R.string.welrolio_callnum));
			final Intent call = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(call);
		} catch (Exception e) {
			ShowMessage.ShowToast(getActivity(), getString(R.string.morea_welrolio_callerror));
			LogUtils.d("handleFeedback error->", e);
		}
	}

	private void handleCheckUpdate() {
		if (isCheckUpdateing) {
			isCheckUpdateing = false;
			AppApi.Upgrade(getActivity(), appSession, this);
		} else {
			ShowMessage.ShowToast(getActivity(), "正在检测升级版本信息，请稍后");
		}
	}

	/**
	 * The logout request is sent before the session is cleared; requestLoginOut reads its ids from
	 * shared preferences, not from the session. A failure while clearing the session is only
	 * logged, so navigation to the login screen still happens.
	 */
	private void handleLoginOut() {
		// 调用退出登录接口
		requestLoginOut();
		MobclickAgent.onEvent(getActivity(), "login_out");
		// 清除session原始数据
		try {
			appSession.setModifyHand(false);
			appSession.clearData();
		} catch (Exception e1) {
			LogUtils.d("TabMoreFragment -> loginOut->handleLoginOut---->", e1);

		}
		Intent loginIntent = new Intent();
		loginIntent.setClass(getActivity(), LoginActivity.class);
		startActivity(loginIntent);
		// 注销完毕后finish掉当前的页面
		try {
			// Finishing the host activity keeps Back from returning to the logged-in screens after
			// logout.
			getActivity().finish();
		} catch (Exception e) {
			LogUtils.d("TabMoreFragment -> loginOut->getActivity().finish();---->", e);

		}
	}

	private void requestLoginOut() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Both ids default to empty strings when they were never stored, and are sent to the
		// server as they are.
		String channelId = sp.getString("baidu_channel_id", "");
		String userId = sp.getString("baidu_user_id", "");
		AppApi.loginOut(getActivity(), this, channelId, userId);
	}

	private void handleChangeHand() {
		Intent handSettingIntent = new Intent();
		handSettingIntent.setClass(getActivity(), MoreHandSettingActivity.class);
		startActivity(handSettingIntent);
	}

	private void handleAboutUs() {
		MobclickAgent.onEvent(getActivity(), "about_us");
		Intent handAboutIntent = new Intent();
		handAboutIntent.setClass(getActivity(), MoreAboutUsActivity.class);
		startActivity(handAboutIntent);
	}

	private void handleChangePwd() {
		MobclickAgent.onEvent(getActivity(), "change_pwd");
		Intent changePwdIntent = new Intent();
		changePwdIntent.setClass(getActivity(), MoreChangePwdActivity.class);
		startActivity(changePwdIntent);
	}

	private void handleMyshop() {
		Intent changePwdIntent = new Intent();
		changePwdIntent.setClass(getActivity(), MoreMyshopListActivity.class);
		startActivity(changePwdIntent);
	}

	private void handleHelpInfo() {
		MobclickAgent.onEvent(getActivity(), "help_info");
		Intent intent = new Intent(getActivity(), MoreHelpActivity.class);
		startActivity(intent);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_UPGRADE:// 检查更新
			// Reset before any parsing so that every reply, including an early return on an empty
			// URL, re-enables the check button.
			this.isCheckUpdateing = true;
			if (obj != null) {
				if (obj instanceof Upgrade) {
					this.upgrade = (Upgrade) obj;
					if (upgrade != null) {
						mVersionInfo = upgrade.getInfo();
					}

					if (mVersionInfo != null) {
						String url = mVersionInfo.getUrl();
						// A missing or empty download URL ends the handling silently, with no
						// dialog and no toast.
						if (url == null || url.equals("")) {
							return;
						}
						// When STIDUtil.needUpdate says no update is needed, only a toast with the
						// current version name is shown.
						if (STIDUtil.needUpdate(appSession, mVersionInfo)) {
							String content = mVersionInfo.getVersionDescript();
							if (content != null && !"".equals(content)) {
								// Each "|" in the description becomes a line break, so "Fix A|Fix
								// B" is shown as two lines; an empty description falls back to the
								// version title text.
								content = mVersionInfo.getVersionDescript().replace("|", "\n");
							}

							// A forced upgrade gets a single-button dialog that cannot be
							// cancelled; a prompted upgrade gets skip/update buttons. If neither
							// flag is 1, nothing is shown even though an update is needed.
							if (mVersionInfo != null && mVersionInfo.getIsForceUpgrade() == 1
									&& !TextUtils.isEmpty(mVersionInfo.getUrl())) {
								// 强制升级
								welrolioDialog = new WelrolioDialog(
										getActivity(),
										R.style.WelrolioDialog,
										getString(R.string.check_new_version, mVersionInfo.getNewestVersion()),
										TextUtils.isEmpty(content) ? getString(R.string.check_new_version,
												mVersionInfo.getNewestVersion()) : content, "确定", upGradeListener);
								welrolioDialog.setCancelable(false);
								welrolioDialog.show();
							} else if (mVersionInfo != null && !TextUtils.isEmpty(mVersionInfo.getUrl())
									&& mVersionInfo.getIsPromptUpgrade() == 1) {
								// 非强制升级

								dialog = new WelrolioMultiDialog(
										getActivity(),
										R.style.WelrolioDialog,
										getString(R.string.check_new_version, mVersionInfo.getNewestVersion()),
										TextUtils.isEmpty(content) ? getString(R.string.check_new_version,
												mVersionInfo.getNewestVersion()) : content, getString(R.string.skip),
										getString(R.string.just_update), cancelListener, updateListener);

								dialog.show();
							}
						} else {
							ShowMessage.ShowToast(getActivity(), "当前为最新版本  V" + appSession.getVersionName());
						}
						isDialogOpening = true;
					}
				}
			}
			break;

		case AppApi.ACTION_IS_FILTER:// 质量问题状态
			if (obj != null) {
				if (obj instanceof FilterResult) {
					FilterResult result = (FilterResult) obj;
					// Status "0" hides the quality row; "2" and "1" show it with their own text,
					// and any other value shows the row without changing its previous text.
					String status = result.getInfo().getData();
					if ("0".equals(status)) {
						moreLayoutQuality.setVisibility(View.GONE);
					} else {
						moreLayoutQuality.setVisibility(View.VISIBLE);
						if ("2".equals(status)) {
							qualityStatusTv.setText(R.string.quality_opened);
						} else if ("1".equals(status)) {
							qualityStatusTv.setText(R.string.confirm_none);
						}
					}
				}
			}
			break;
		case AppApi.ACTION_CHECKSP:// 商家确认状态
			if (obj != null) {
				if (obj instanceof CheckSPResult) {
					CheckSPResult result = (CheckSPResult) obj;
					CheckSPInfo info = result.getInfo();
					if (info != null) {
						// The hint is shown only when the confirmation value is exactly 1; any
						// other value hides it, and a null info object leaves it as it was.
						if (info.getShop_confirm() == 1) {
							checkSPTextView.setVisibility(View.VISIBLE);
						} else {
							checkSPTextView.setVisibility(View.GONE);
						}
					}
				}

			}
			break;
		case AppApi.ACTION_UPGRADEDOWN:// 下载安装包
			if (obj instanceof FileDownProgress) {
				FileDownProgress fs = (FileDownProgress) obj;
				long now = fs.getNow();
				long total = fs.getTotal();
				// Percentage of bytes received: now 512 of total 2048 gives 0.25 × 100 = 25, shown
				// as "25%" and as progress 25 out of 100.
				int msg = (int) ((float) now / ((float) total) * 100);
				notif.contentView.setTextViewText(R.id.content_view_text1, msg + "%");
				notif.contentView.setProgressBar(R.id.content_view_progress, 100, msg, false);
				// Reposted under id 0, the same id initNotification uses, so each update replaces
				// the progress notification instead of adding a new one.
				manager.notify(0, notif);
			} else if (obj instanceof File) {
				File f = (File) obj;
				// The progress notification is removed as soon as the file arrives, before the
				// signature check, so it also disappears when the file is rejected.
				manager.cancel(0);
				if (!isSignedAsThisApp(f)) {
					ShowMessage.ShowToast(getActivity(), "下载错误...");
					break;
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK lets the installer start as its own task; the file URI with the
				// package-archive MIME type is what routes the intent to the package installer.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setDataAndType(Uri.parse("file://" + f.getAbsolutePath()),
						"application/vnd.android.package-archive");
				startActivity(i);
			}
			break;
		}
	}

	@Override
	public void onError(int method, Object statusCode) {
		// A download failure only shows a toast; a version-check failure also resets the in-flight
		// flag so the user can tap check again.
		if (method == AppApi.ACTION_UPGRADEDOWN) {
			ShowMessage.ShowToast(getActivity(), "下载错误...");
		} else if (method == AppApi.ACTION_UPGRADE) {
			isCheckUpdateing = true;
			ShowMessage.ShowToast(getActivity(), "获取版本信息错误...");
		}
	}

	/**
	 * Used by the forced-upgrade dialog; it starts the download without dismissing the dialog, so
	 * that non-cancelable dialog stays on screen.
	 */
	private View.OnClickListener upGradeListener = new View.OnClickListener() {
		public void onClick(View v) {
			downLoadApk(mVersionInfo.getUrl());
		}
	};
	// 取消
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			dialog.dismiss();
			isDialogOpening = false;
		}
	};

	// 立即更新
	private View.OnClickListener updateListener = new View.OnClickListener() {
		// The dialog is dismissed before the download starts; the download then reports progress
		// through onSuccess as ACTION_UPGRADEDOWN.
		public void onClick(View v) {
			dialog.dismiss();
			downLoadApk(mVersionInfo.getUrl());
			isDialogOpening = false;
		}
	};

	// 注销
	private View.OnClickListener loginoutListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Dismissed before logging out, because handleLoginOut finishes the host activity.
			dialog.dismiss();
			handleLoginOut();
			isDialogOpening = false;
		}
	};

	/*********** 升级相关 *************/

	private boolean isSignedAsThisApp(File apk) {
		// Returns false when the archive cannot be parsed, has no signatures, declares another
		// package name, or any call throws. Otherwise the signatures are compared as sets, so
		// their order and any duplicates do not matter.
		try {
			PackageManager pm = getActivity().getPackageManager();
			String packageName = getActivity().getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !packageName.equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			LogUtils.d("TabMoreFragment -> isSignedAsThisApp---->", e);
			return false;
		}
	}

	/**
	 * initNotification must run before the request, because the progress and completion callbacks
	 * use notif and manager, which it assigns.
	 */
	protected void downLoadApk(String url) {
		initNotification();
		AppApi.downApp(url, getActivity(), appSession, this);
	}

	@SuppressWarnings("deprecation")
	private void initNotification() {

		// The NotificationManager is fetched again on every download and stored in the static
		// field.
		manager = (NotificationManager) getActivity().getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		notif = new Notification();
		notif.icon = R.drawable.icon;
		notif.tickerText = "下载通知";

		// The custom layout holds the text and progress bar that the ACTION_UPGRADEDOWN branch
		// updates by view id.
		notif.contentView = new RemoteViews(getActivity().getPackageName(), R.layout.content_view);

		// Tapping the notification sends a broadcast with this action string; FLAG_CANCEL_CURRENT
		// drops any earlier pending intent with the same request code and intent before the new
		// one is created.
		notif.contentIntent = PendingIntent.getBroadcast(getActivity(), 0,
				new Intent("com.welrolio.check.debug"), PendingIntent.FLAG_CANCEL_CURRENT);

		// Posted at once, so the notification appears before the first progress callback arrives.
		manager.notify(0, notif);
	}

}
