/*
 * Shows an upgrade prompt built from the UpgradeInfo passed in the launching intent and, when the
 * user confirms, downloads the package through AppApi.downApp with this activity as the listener.
 * onCreate must read the extra before showUpdateDialog runs, because the dialog reads mVersionInfo
 * directly. initNotification posts a notification under id 0 before the download starts. onSuccess
 * then rewrites that notification with each FileDownProgress value it receives. A File result
 * cancels the notification and hands the file to the system installer, while onError only shows a
 * toast.
 */
package com.welrolio.check.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.http.callback.FileDownProgress;
import com.melnodex.utils.ShowMessage;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 版本更新对话框
 */
public class UpdateDialogActivity extends BaseActivity implements ApiRequestListener{
	/************************** tag ***********************/
	protected static final String TAG = "DialogActivity";
	
	/************************* var ***************************/
	private Notification notif;
	/**
	 * Static and assigned only in initNotification, which downLoadApk calls before starting the
	 * download, so it is set by the time onSuccess calls notify or cancel.
	 */
	public static NotificationManager manager;
	/** 当前下载的版本信息*/
	private UpgradeInfo mVersionInfo;
	/************************* override method ****************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent(); 
		if (data != null) {
			// If the intent lacks this extra, mVersionInfo stays null, and showUpdateDialog reads
			// it without checking, so the launcher must supply it.
			mVersionInfo = (UpgradeInfo) data.getSerializableExtra("mVersionInfo");
		}
		showUpdateDialog();
	}
	
	
	@Override 
	protected void onResume() {
		super.onResume();
		// Page tracking is paired: onPageStart here and onPageEnd in onPause, both under the same
		// page name.
		MobclickAgent.onPageStart("UpdateDialogActivity");
		MobclickAgent.onResume(this);
		}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdateDialogActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 显示版本更新对话框
	 */
	private void showUpdateDialog() {
		View view = View.inflate(this, R.layout.update_dialog_layout, null);
		TextView tv_update_desc = (TextView) view.findViewById(R.id.tv_update_desc);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		// The description is shown only when it is non-empty and not the literal text "null". Each
		// "|" becomes a line break, so "Fix A|Fix B" displays on two lines.
		if (!TextUtils.isEmpty(mVersionInfo.getVersionDescript())) {
			Log.i(TAG, "版本升级描叙====="+mVersionInfo.getVersionDescript());
			if (mVersionInfo.getVersionDescript() != null && !"null".equals(mVersionInfo.getVersionDescript())) {
				tv_update_desc.setText(mVersionInfo.getVersionDescript().replace("|", "\n"));
			}
		}
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog stays open after this call; the outcome arrives later through
				// onSuccess or onError.
				downLoadApk(mVersionInfo.getUrl());
				
			}
		});
		
		setContentView(view);
	}

	/************************* method ****************************/
	/**
	 * downLoadApk(下载apk)
	 * @param url
	 */
	protected void downLoadApk(String url) {
		// The notification is posted first so that notif and manager exist before the first
		// progress callback uses them.
		initNotification();
		AppApi.downApp(url, getApplicationContext(), appSession, this);
	}

	/**
	 * 初始化通知栏
	 */
	private void initNotification() {
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notif = new Notification();
		notif.icon = R.drawable.icon;
		notif.tickerText = "下载通知";
		notif.contentView = new RemoteViews(getPackageName(),
				R.layout.content_view);
		// Tapping the notification sends a broadcast with this action. FLAG_CANCEL_CURRENT
		// replaces any earlier pending intent with the same request code 0.
		notif.contentIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				"com.welrolio.check.debug"), PendingIntent.FLAG_CANCEL_CURRENT);
		// Id 0 is shared by this post, every progress update and the final cancel(0), so all of
		// them act on the same notification entry.
		manager.notify(0, notif);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_UPGRADE:
			if (obj instanceof FileDownProgress) {
				FileDownProgress fs = (FileDownProgress) obj;
				long now = fs.getNow();
				long total = fs.getTotal();
				// The product is computed in long before the cast, which avoids int overflow on
				// large files. For example, now = 512000 and total = 2048000 give 51200000 /
				// 2048000 = 25, shown as "25%".
				int msg = (int) (now * 100 / total);
				notif.contentView.setTextViewText(R.id.content_view_text1, msg
						+ "%");
				notif.contentView.setProgressBar(R.id.content_view_progress,
						100, msg, false);
				manager.notify(0, notif);
			} else if (obj instanceof File) {
				File f = (File) obj;
				ShowMessage.ShowToast(this, f.getAbsolutePath());
				manager.cancel(0);
				
				Intent i = new Intent(Intent.ACTION_VIEW);
	            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            // A file URI with the package-archive MIME type lets the system installer open the
	            // downloaded file. NEW_TASK is set on the intent before it is started.
	            i.setDataAndType(Uri.parse("file://" + f.getAbsolutePath()), "application/vnd.android.package-archive");
	            startActivity(i);
			}
		default:
			break;
		}
		// This runs after every onSuccess call, whatever the method value and whatever object
		// arrived.
		finish();
	}

	@Override
	public void onError(int method, Object statusCode) {
		switch (method) {
		case AppApi.ACTION_UPGRADE:
			// On a download error only a toast appears; the notification is not cancelled and the
			// activity stays open.
			ShowMessage.ShowToast(this, "下载错误...");
			break;

		default:
			break;
		}
	}
	
	
}
