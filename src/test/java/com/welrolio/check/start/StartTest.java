/*
 * Drives the app's start-up, log-in, main-screen and log-out flows through Robolectric. Each test
 * opens an activity, acts on its views, and follows the intent it starts with next or openNext. It
 * then checks texts, toasts, dialogs and the merchant records in the shared server object. Log-in
 * tests type into both fields through logIn, while tests of later screens call signIn first and
 * open the screen directly. Answers that arrive later are polled with waitFor, and settle runs
 * after a click whose effect is read at once.
 */
package com.welrolio.check.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrolio.check.AppTestBase;
import com.welrolio.check.R;
import com.welrolio.check.activity.LoginActivity;
import com.welrolio.check.activity.MainTabActivity;
import com.welrolio.check.activity.MyAccountActivity;
import com.welrolio.check.activity.SplashActivity;
import com.welrolio.check.core.Session;
import com.welrolio.check.view.WelrolioMultiDialog;
import com.welrolio.check.view.WelrolioTextDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, log-in, the main screen (tabs, unread prompt, upgrade) and log-out. */
public class StartTest extends AppTestBase {

    @Test
    public void theStartReachesTheLogInScreen() {
        // The splash screen reaches LoginActivity only by starting it, so next waits for that
        // started intent before opening it.
        LoginActivity login = next(open(SplashActivity.class), LoginActivity.class);
        assertEquals("商户登录", text(login.findViewById(R.id.top_bar), R.id.tv_title));
        assertEquals("版本号： V1.0", text(login.getWindow().getDecorView(), R.id.version_code));
    }

    @Test
    public void anEmptyNameOrPasswordIsTold() {
        LoginActivity login = open(LoginActivity.class);
        // A name of one space is expected to give the same empty-name toast as an empty string,
        // and neither attempt may start a screen, as the last assertion checks.
        logIn(login, " ", "123456");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        logIn(login, "zongdian", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void aWrongPasswordIsTold() {
        LoginActivity login = open(LoginActivity.class);
        logIn(login, "zongdian", "654321");
        // The wrong-password toast comes only after the server answers, so the latest toast is
        // polled rather than read once.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Session.get(login).isLogin());
    }

    @Test
    public void theRightPasswordOpensTheMainScreenWithItsTabsAndTheUnreadCount() {
        LoginActivity login = open(LoginActivity.class);
        logIn(login, "zongdian", "123456");
        MainTabActivity main = next(login, MainTabActivity.class);
        assertEquals(4, ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildCount());
        // shown returns the last WelrolioTextDialog still showing, and its content is the unread
        // count.
        Dialog unread = shown(WelrolioTextDialog.class);
        assertEquals("3", text(unread.getWindow().getDecorView(), R.id.dialog_content)); // 2 consume + 1 refund

        main.findViewById(R.id.tab_main_more).performClick();
        // settle lets the tab switch take effect before the fragments' visibility is read.
        settle();
        // Index 3 is the page of the fourth tab, the more tab, whose title shows the head shop's
        // name.
        assertTrue(main.fragments.get(3).isVisible());
        assertFalse(main.fragments.get(0).isVisible());
        assertEquals("好味道餐饮总店", text(main.fragments.get(3).getView(), R.id.tv_title));
    }

    @Test
    public void aSecondStartLogsInByItself() {
        LoginActivity login = open(LoginActivity.class);
        logIn(login, "fendian", "123456");
        next(login, MainTabActivity.class);
        // Clearing online on the server record lets the second start prove that automatic log-in
        // marked the account online again.
        server.merchant("fendian").addProperty("online", false);

        // A fresh splash must go straight to the main screen, with no log-in screen in between.
        next(open(SplashActivity.class), MainTabActivity.class);
        assertTrue(server.merchant("fendian").get("online").getAsBoolean());
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadWritesTheApk() throws Exception {
        // The version record is changed in place, so the app's update check sees 2.0 against the
        // V1.0 that the log-in screen shows.
        JsonObject version = server.data.getAsJsonObject("version");
        version.addProperty("newestVersion", "2.0");
        // External storage must read as mounted for the download to have a directory to write
        // into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("yandan");
        // With automatic log-in the splash goes on to the main screen, which is where the upgrade
        // prompt appears.
        Session.get(RuntimeEnvironment.getApplication()).setAutoLogin(true);
        MainTabActivity main = next(open(SplashActivity.class), MainTabActivity.class);

        Dialog prompt = shown(WelrolioMultiDialog.class);
        assertEquals("发现新版本 V2.0", text(prompt.getWindow().getDecorView(), R.id.la_dialog_title));
        // The right button accepts the upgrade and so starts the download.
        prompt.findViewById(R.id.dialog_btn_right).performClick();

        // An ACTION_VIEW intent marks the end of the download, and action gives null while no
        // intent has been started yet.
        waitFor(() -> Intent.ACTION_VIEW.equals(action(shadowOf(main).peekNextStartedActivity())));
        File apk = new File(Environment.getExternalStorageDirectory(), "seller-app.apk");
        // The written file must hold exactly the server's apk string, read back as UTF-8.
        assertEquals(version.get("apk").getAsString(), new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void logOutFromTheMoreTabReturnsToLogIn() {
        signIn("zongdian");
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.tab_main_more).performClick();
        settle();
        // The more page's top-right button asks for log-out in a dialog, and its right button
        // confirms.
        main.fragments.get(3).getView().findViewById(R.id.btn_top_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        assertLoggedOut(main, "zongdian");
    }

    @Test
    public void logOutFromMyAccountReturnsToLogIn() {
        signIn("fendian");
        MyAccountActivity account = open(MyAccountActivity.class);
        assertEquals("分店", text(account.getWindow().getDecorView(), R.id.account_type));
        account.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        assertLoggedOut(account, "fendian");
    }

    /**
     * Shared ending of both log-out tests: the screen must start LoginActivity, the session must
     * read logged out, and the server record must end with online false. has("online") keeps the
     * poll from calling get before the flag exists.
     */
    private void assertLoggedOut(Activity from, String loginName) {
        LoginActivity login = openNext(from, LoginActivity.class);
        assertEquals("版本号： V1.0", text(login.getWindow().getDecorView(), R.id.version_code));
        assertFalse(Session.get(from).isLogin());
        JsonObject merchant = server.merchant(loginName);
        waitFor(() -> merchant.has("online") && !merchant.get("online").getAsBoolean());
    }

    /**
     * Fills both fields and clicks sign-in without waiting, so a caller either reads a toast at
     * once or awaits the next screen.
     */
    private static void logIn(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_username_edit)).setText(name);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        login.findViewById(R.id.login_signin_button).performClick();
    }

    /** Waits until the screen starts another, and opens that one. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peekNextStartedActivity only looks at the intent without taking it, so openNext can
        // still use the same intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return openNext(from, type);
    }

    /**
     * Walks every dialog shown so far and keeps the last one of the type that is still showing,
     * skipping dismissed ones. It fails the test with the type's name when none matches.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(dialog) && dialog.isShowing() ? dialog : found;
        }
        assertTrue(type.getSimpleName() + " not shown", found != null);
        return found;
    }

    /**
     * Null-safe read of the action, so a waitFor condition can poll before any intent exists.
     */
    private static String action(Intent intent) {
        return intent == null ? null : intent.getAction();
    }

    /**
     * Throws if the id is absent under root or its view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
