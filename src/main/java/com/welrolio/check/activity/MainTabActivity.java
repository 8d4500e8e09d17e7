package com.welrolio.check.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.http.callback.FileDownProgress;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.ShowMessage;
import com.welrolio.check.R;
import com.welrolio.check.adapter.FragmentTabAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.downloadapk.network.DownloadProgressListener;
import com.welrolio.check.downloadapk.network.FileDownloader;
import com.welrolio.check.fragment.TabAccountFragment;
import com.welrolio.check.fragment.TabCheckFragment;
import com.welrolio.check.fragment.TabMoreFragment;
import com.welrolio.check.fragment.TabTuanFragment;
import com.welrolio.check.utils.STIDUtil;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.view.WelrolioMultiDialog;
import com.welrolio.check.view.WelrolioTextDialog;
import com.welrolio.check.vo.UnreadMsgResult;
import com.welrolio.check.vo.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainTabActivity extends BaseFragmentActivity implements InitViews, ApiRequestListener {

    private long exitTime = 0;

    public static NotificationManager manager;

    private TabCheckFragment tabCheckFragment;
    private FragmentTransaction ft;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public FragmentTabAdapter tabAdapter = null;
    private UnreadMsgResult unreadMsgResult;
    /**
     * 是否强制升级,1 强升,0 非强升
     */
    private int isForceUpgrade = 0;

    private UpgradeInfo mVersionInfo;

    private Session appSession;

    private WelrolioDialog welrolioDialog;

    Dialog dialog;
    Dialog dialogText;
    private boolean isHandOverError = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (isHandOverError) {
            tabAdapter.selectTab(-1);

            isHandOverError = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        switch (resultCode) {
            case 10001:
                isHandOverError = true;
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSession = Session.get(this);

        setContentView(R.layout.main_tab_index);

        getViews();
        setViews();
        setListeners();
        getDeviceInfo(this);
    }

    @Override
    public void getViews() {
        isHandOverError = false;
        tabCheckFragment = new TabCheckFragment();

        if (ft == null) {
            ft = getSupportFragmentManager().beginTransaction();
        }
        ft.replace(R.id.tab_content, tabCheckFragment, "验券中心"); // 默认显示主页
        ft.commit();

        mVersionInfo = (UpgradeInfo) getIntent().getSerializableExtra("mVersionInfo");

        execUpgrade();
    }

    public void execUpgrade(){
        if (STIDUtil.needUpdate(appSession, mVersionInfo)) {
            if (mVersionInfo != null && (mVersionInfo.getIsForceUpgrade() ==
                    1) && !TextUtils.isEmpty(mVersionInfo.getUrl())) { // 如果是强升
                isForceUpgrade = 1;
                welrolioDialog = new WelrolioDialog(this, R.style.WelrolioDialog,
                        getString(R.string.check_new_version, mVersionInfo.getNewestVersion
                                ()), mVersionInfo.getVersionDescript(), "确定", upGradeListener);
                welrolioDialog.setCancelable(false);
                welrolioDialog.show();

            } else if (mVersionInfo != null && (!TextUtils.isEmpty
                    (mVersionInfo.getUrl())) && mVersionInfo.getIsPromptUpgrade
                    () == 1) { // 如果是非强升
                dialog = new WelrolioMultiDialog(this, R.style.WelrolioDialog,
                        getString(R.string.check_new_version, mVersionInfo.getNewestVersion
                                ()), mVersionInfo.getVersionDescript(), getString(R
                        .string.skip), getString(R.string.just_update), cancelListener,
                        updateListener);

                dialog.show();
            }
        }
    }

    @Override
    public void setViews() {
        fragments.add(tabCheckFragment);
        fragments.add(new TabTuanFragment());
        fragments.add(new TabAccountFragment());
        fragments.add(new TabMoreFragment());
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, (RadioGroup) findViewById(R.id.tabs_rg));
        AppApi.getUnreadmsgnum(this, this);
    }

    @Override
    public void setListeners() {

    }

    protected void onSaveInstanceState(Bundle outState) {
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    private void doSomethingOnExit() {
        appSession.setRunning(false);
    }

    // 监控返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = currentTime;
            } else {
                exit();
            }

        }
        return true;
    }

    // 退出应用
    private void exit() {
        doSomethingOnExit();
        finish();
    }

    @Override
    public void onSuccess(int method, Object obj) {
        switch (method) {
            case AppApi.ACTION_MAIN_UNREADMSG:
                if (obj != null && obj instanceof UnreadMsgResult) {
                    unreadMsgResult = (UnreadMsgResult) obj;
                    int unreadcount = 0;
                    if (unreadMsgResult != null && unreadMsgResult.getInfo
                            () != null) {
                        try {
                            unreadcount += Integer.parseInt(unreadMsgResult
                                    .getInfo
                                            ().getConsume_num());
                        } catch (Exception ex) {
                        }
                        try {
                            unreadcount += Integer.parseInt(unreadMsgResult
                                    .getInfo
                                            ().getRefund_num());
                        } catch (Exception ex) {
                        }
                    }
                    if (unreadcount != 0) {
                        tabAdapter.HasMessage(true);
                        dialogText = new WelrolioTextDialog(this, R
                                .style.WelrolioDialog, getString(R
                                .string.prompt), "您有", unreadcount +
                                "", "条未读消息.", getString(R
                                .string.skip), getString(R.string
                                .show_content),
                                cancelTextListener, showListener);
                        dialogText.show();
                    } else {
                        tabAdapter.HasMessage(false);
                    }
                }
                break;
            case AppApi.ACTION_UPGRADEDOWN:
                if (obj instanceof FileDownProgress) {
                    FileDownProgress fs = (FileDownProgress) obj;
                    long now = fs.getNow();
                    long total = fs.getTotal();
                    int msg = (int) (((float) now / total) * 100);

                    notif.contentView.setTextViewText(R.id.content_view_text1,
                            msg + "%");
                    notif.contentView.setProgressBar(R.id.content_view_progress,
                            100, msg, false);

                    manager.notify(0, notif);

                } else if (obj instanceof File) {
                    File f = (File) obj;
                    ShowMessage.ShowToast(this, f.getAbsolutePath());

                    manager.cancel(0);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setDataAndType(Uri.parse("file://" + f
                            .getAbsolutePath()), "application/vnd.android" +
                            ".package-archive");

                    this.startActivity(i);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onError(int method, Object statusCode) {

        if (method == AppApi.ACTION_UPGRADEDOWN) {
            ShowMessage.ShowToast(this, getString(R.string
                    .error_network_msg) + ":下载异常..");
        } else if (method == AppApi.ACTION_UPGRADE) {
            ShowMessage.ShowToast(this, getString(R.string
                    .error_network_msg) + ":获取版本信息错误...");
        } else if (method == AppApi.ACTION_MAIN_UNREADMSG) {
            ShowMessage.ShowToast(this, getString(R.string
                    .error_network_msg) + ":获取未读消息错误");
        }
    }

    private View.OnClickListener upGradeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            downLoadApk(mVersionInfo.getUrl());
        }
    };

    private View.OnClickListener cancelListener = new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

    private View.OnClickListener updateListener = new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            downLoadApk(mVersionInfo.getUrl());
        }
    };

    private View.OnClickListener cancelTextListener = new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogText.dismiss();
        }
    };

    private View.OnClickListener showListener = new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogText.dismiss();
            tabAdapter.selectTab(2);
        }
    };

    protected void downLoadApk(String apkUrl) {
        if (AppUtils.isNetworkAvailable(this)) {
            if(!appSession.isApkDownloading()){
                appSession.setApkDownloading(true);

                initNotification();

                if (android.os.Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {

                    download(apkUrl,
                            Environment.getExternalStorageDirectory());
                } else {
                    appSession.setApkDownloading(false);
                    ShowMessage.ShowToast(this, getResources().getString(
                            R.string
                                    .sdcarderror));
                }
            }else{
                ShowMessage.ShowToast(this, "下载中,请稍候");
            }

        } else {
            Toast.makeText(this, "网络不能访问，请稍后再试", Toast.LENGTH_LONG)
                    .show();
        }

    }

    private File saveFile;
    private Message msg;
    private Bundle bundle;
    private int fileSize;
    protected static final int DOWNLOADAPK = 3;

    private void download(final String path, final File savedir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileDownloader loader = new FileDownloader(
                        MainTabActivity.this, path, savedir, 3);
                fileSize = loader.getFileSize();
                saveFile = loader.getSaveFile();
                try {
                    loader.download(new DownloadProgressListener() {
                        @Override
                        public void onDownloadSize(int size) {// 可以实时得到文件下载的长度
                            if (fileSize > 0) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                msg = Message.obtain();
                                // 接收消息并且去更新UI线程上的控件
                                // 将下载的长度回显到进度条
                                msg.what = DOWNLOADAPK;
                                bundle = new Bundle();
                                bundle.putInt("size", size);
                                msg.setData(bundle);
                                mhandler.sendMessage(msg);
                            }
                        }
                    });
                } catch (Exception e) {
                    mhandler.obtainMessage(-1).sendToTarget();
                }
            }
        }).start();
    }

    private Notification notif;
    private final int NOTIFY_DOWNLOAD_FILE = 10001;

    @SuppressWarnings("deprecation")
    private void initNotification() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notif = new Notification();
        notif.icon = R.drawable.icon;
        notif.tickerText = "下载通知";
        notif.contentView = new RemoteViews(getPackageName(),
                R.layout.content_view);

        Intent actionIntent = new Intent("com.welrolio.check.debug");
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, actionIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        notif.contentIntent = contentIntent;
    }

    @SuppressWarnings("deprecation")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case -1:
                    if (manager != null)
                        manager.cancel(NOTIFY_DOWNLOAD_FILE);

                    appSession.setApkDownloading(false);

                    ShowMessage.ShowToast(MainTabActivity.this, getString(R.string
                            .download_apk_fail));
                    execUpgrade();
                    break;
                case DOWNLOADAPK:
                    int size = msg.getData().getInt("size");
                    int haha = size * 100;
                    int progress = haha / fileSize;
                    notif.contentView.setTextViewText(R.id.content_view_text1,
                            progress + "%");
                    notif.contentView.setProgressBar(R.id.content_view_progress,
                            fileSize, size, false);
                    manager.notify(NOTIFY_DOWNLOAD_FILE, notif);

                    if (fileSize == size) {
                        ShowMessage.ShowToast(MainTabActivity.this,
                                saveFile.getAbsolutePath());
                        if (manager != null)
                            manager.cancel(NOTIFY_DOWNLOAD_FILE);

                        appSession.setApkDownloading(false);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(
                                Uri.parse("file://" + saveFile.getAbsolutePath()),
                                "application/vnd.android.package-archive");
                        startActivity(intent);
                    }
            }
        }
    };


    /**
     * 获取设备信息
     *
     * @param context
     * @return JSON string with "mac" and "device_id", or null on error
     */
    public static String getDeviceInfo(Context context) {
        String json = null;
        try {
            JSONObject json_obj = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            json_obj.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            json_obj.put("device_id", device_id);
            json = json_obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
}
