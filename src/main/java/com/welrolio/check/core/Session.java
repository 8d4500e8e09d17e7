/*
 * Keeps one shared instance per application context, and get builds a new one when it is called
 * with a different application context. Persistent values go through put, which picks the typed
 * editor call from the value's runtime type and commits synchronously, so a read right after a
 * setter sees the new value. The in-memory flags and tempHead start fresh whenever a new instance
 * is built. clearData resets only the gesture-input flags and tempHead among them.
 */
package com.welrolio.check.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * 应用会话：登录信息、手势密码等状态保存在SharedPreferences中，重启后仍在；
 * 运行与下载标记只在进程内有效
 */
public class Session {

    /**
     * Name of the private preferences file; renaming it would lose every value saved under the old
     * name.
     */
    private static final String PREFS = "welrolio_session";

    private static Session instance;

    private final Context context;
    private final SharedPreferences prefs;

    private boolean running;
    private boolean apkDownloading;
    private boolean inputHand;
    private boolean inputHandSuccess;
    private String tempHead = "";

    private Session(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized Session get(Context context) {
        // Storing the application context keeps the singleton from holding an Activity; the
        // identity check rebuilds the instance only if that context object changes.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Session(app);
        }
        return instance;
    }

    /**
     * Any value that is neither a Boolean nor an Integer is cast to String, so another type throws
     * ClassCastException, while a null String goes to putString unchanged.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    /** 退出登录：清除保存的会话数据，保留最近的版本号 */
    public void clearData() {
        // The editor applies clear before the put in the same commit, so the lastVersion read
        // first survives the wipe.
        prefs.edit().clear().putString("lastVersion", getLastVersion()).commit();
        inputHand = false;
        inputHandSuccess = false;
        tempHead = "";
    }

    public String getUserName() {
        return prefs.getString("userName", "");
    }

    public void setUserName(String userName) {
        put("userName", userName);
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public boolean isAutoLogin() {
        return prefs.getBoolean("autoLogin", false);
    }

    public void setAutoLogin(boolean autoLogin) {
        put("autoLogin", autoLogin);
    }

    public boolean isLogin() {
        return prefs.getBoolean("login", false);
    }

    public void setLogin(boolean login) {
        put("login", login);
    }

    /** 角色：1 总店，2 分店，3 验单员 */
    public int getSpType() {
        return prefs.getInt("spType", 0);
    }

    public void setSpType(int spType) {
        put("spType", spType);
    }

    public int getSpId() {
        return prefs.getInt("spId", 0);
    }

    public String getStoreName() {
        return prefs.getString("storeName", "");
    }

    public void setStoreName(String storeName) {
        put("storeName", storeName);
    }

    public String getLastVersion() {
        return prefs.getString("lastVersion", "");
    }

    public void setLastVersion(String lastVersion) {
        put("lastVersion", lastVersion);
    }

    /**
     * Read live from the package manager, not stored; returns an empty string if the package is
     * not found.
     */
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public int getSelectedPosition() {
        return prefs.getInt("selectedPosition", 0);
    }

    public void setSelectedPosition(int selectedPosition) {
        put("selectedPosition", selectedPosition);
    }

    /** 手势密码：未设置时为null（更多-手势密码据此开始设置） */
    public String getHandValue() {
        return prefs.getString("handValue", null);
    }

    public void setHandValue(String handValue) {
        put("handValue", handValue);
    }

    /** 手势密码是否开启 */
    public boolean isHandoff() {
        return prefs.getBoolean("handoff", false);
    }

    public void setHandoff(boolean handoff) {
        put("handoff", handoff);
    }

    public boolean isModifyHand() {
        return prefs.getBoolean("modifyHand", false);
    }

    public void setModifyHand(boolean modifyHand) {
        put("modifyHand", modifyHand);
    }

    public void setSetupHand(boolean setupHand) {
        put("setupHand", setupHand);
    }

    public boolean getNotFirstClosePassword() {
        return prefs.getBoolean("notFirstClosePassword", false);
    }

    public void setNotFirstClosePassword(boolean notFirstClosePassword) {
        put("notFirstClosePassword", notFirstClosePassword);
    }

    /**
     * Kept only in memory: a new Session instance or clearData resets it to false.
     */
    public boolean isInputHand() {
        return inputHand;
    }

    public void setInputHand(boolean inputHand) {
        this.inputHand = inputHand;
    }

    public boolean isInputHandSuccess() {
        return inputHandSuccess;
    }

    public void setInputHandSuccess(boolean inputHandSuccess) {
        this.inputHandSuccess = inputHandSuccess;
    }

    public String getTempHead() {
        return tempHead;
    }

    public void setTempHead(String tempHead) {
        this.tempHead = tempHead;
    }

    /**
     * In-memory only; clearData leaves running and apkDownloading unchanged.
     */
    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isApkDownloading() {
        return apkDownloading;
    }

    public void setApkDownloading(boolean apkDownloading) {
        this.apkDownloading = apkDownloading;
    }
}
