/*
 * Tests the account manager and the more tab's pages. Opening the manager from the check tab's
 * tile shows the account's name, phone and mail without a new-version mark, and its account row
 * opens MyAccount with the store name. With a newer version in the server data and storage
 * mounted, the update ends in a failure toast, no apk file left and no screen started. The help
 * and quality pages load URLs whose fetched text names the merchant, and the about page shows the
 * version label.
 */
package com.welrolio.check.manager;

import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.welrolio.check.R;
import com.welrolio.check.activity.AccountManagerActivity;
import com.welrolio.check.activity.MainTabActivity;
import com.welrolio.check.activity.MoreAboutUsActivity;
import com.welrolio.check.activity.MoreHelpActivity;
import com.welrolio.check.activity.MoreQualityActivity;
import com.welrolio.check.activity.MyAccountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account manager (69, 0) and the more tab's pages (42, 43, 44). */
public class AccountManagerTest extends ManagerTestBase {

    @Test
    public void theCheckTabsTileShowsTheAccountAndOpensMyAccount() {
        signIn("zongdian");
        MainTabActivity main = open(MainTabActivity.class);
        // The tile lies in the view of the first fragment, the check tab.
        main.fragments.get(0).getView().findViewById(R.id.ll_myaccount).performClick();
        AccountManagerActivity manager = openNext(main, AccountManagerActivity.class);
        assertEquals("zongdian", text(manager, R.id.account_name));
        assertEquals("13800138000", text(manager, R.id.mobile_number));
        assertEquals("zongdian@haoweidao.example", text(manager, R.id.mail_address));
        // With the seed's version unchanged, the new-version mark is hidden.
        assertEquals(View.GONE, manager.findViewById(R.id.new_alert).getVisibility());

        manager.findViewById(R.id.account).performClick();
        assertEquals("好味道餐饮总店", text(openNext(manager, MyAccountActivity.class), R.id.store_name));
    }

    @Test
    public void aNewerVersionIsMarkedAndAnApkNotSignedLikeTheAppIsNotInstalled() {
        // The newer version is set before the screen opens, so the screen sees it.
        server.data.getAsJsonObject("version").addProperty("newestVersion", "2.0");
        // Storage is reported as mounted, so the download can write to the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountManagerActivity manager = manager("fendian");
        assertEquals("去绑定", text(manager, R.id.mobile_setting));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.new_alert).getVisibility());

        manager.findViewById(R.id.current_version).performClick();
        // The update dialog is confirmed with its right button, which starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        waitFor(() -> "新版本下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        File apk = new File(Environment.getExternalStorageDirectory(), "seller-app.apk");
        // showedToast compares against the absolute path of seller-app.apk in the external storage
        // directory.
        assertTrue(ShadowToast.showedToast(apk.getAbsolutePath())); // downloaded whole, then checked
        assertFalse(apk.exists());
        // The rejected file is removed and no install screen is started.
        assertNull(shadowOf(manager).getNextStartedActivity());
    }

    @Test
    public void theMoreTabsHelpQualityAndAboutPagesOpen() throws Exception {
        signIn("zongdian");
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.tab_main_more).performClick();
        // Settling after the tab click lets the more fragment at index 3 create its view.
        settle();
        View more = main.fragments.get(3).getView();
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_layout_quality).getVisibility());

        more.findViewById(R.id.more_layout_help).performClick();
        String help = shownPage(openNext(main, MoreHelpActivity.class));
        // The URL is printed on failure; it must carry the account's name and a timestamp
        // parameter.
        assertTrue(help, help.startsWith("http://sp.api.seller.example/Api/Android/Page/help?name=zongdian&timestamp="));
        assertTrue(fetch(help).contains("好味道餐饮总店，您好"));

        more.findViewById(R.id.more_layout_quality).performClick();
        assertTrue(fetch(shownPage(openNext(main, MoreQualityActivity.class))).contains("好味道餐饮总店的质量问题处理"));

        more.findViewById(R.id.more_layout_aboutus).performClick();
        assertEquals("V1.0", text(openNext(main, MoreAboutUsActivity.class), R.id.tv_version_code));
    }

    private static String shownPage(android.app.Activity page) {
        // Reads the last URL loaded into the page's web view, not the page's content.
        return shadowOf((WebView) page.findViewById(R.id.wv_common)).getLastLoadedUrl();
    }

    /** The page as the web view gets it (the stand-in checks the sign). */
    private static String fetch(String url) throws Exception {
        // Opens the URL over HTTP and decodes the whole body as UTF-8.
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
