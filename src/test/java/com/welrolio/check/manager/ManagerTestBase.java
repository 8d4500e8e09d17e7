/*
 * Helpers for the account-manager tests. They sign in and open the manager screen, look up an
 * account or a sent code in the server's JSON data, read and write text views, and read the prompt
 * dialog that is showing.
 */
package com.welrolio.check.manager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrolio.check.AppTestBase;
import com.welrolio.check.R;
import com.welrolio.check.activity.AccountManagerActivity;

import org.robolectric.shadows.ShadowDialog;

/** What the account manager's tests share: the screen, its fields and the stand-in's account data. */
abstract class ManagerTestBase extends AppTestBase {

    /**
     * Signs in first, then opens the manager screen, so the screen loads the given account.
     */
    AccountManagerActivity manager(String loginName) {
        signIn(loginName);
        return open(AccountManagerActivity.class);
    }

    JsonObject account(String loginName) {
        // Scans account_info in order, and the first record whose login_name matches is returned.
        for (JsonElement e : server.list("account_info")) {
            if (e.getAsJsonObject().get("login_name").getAsString().equals(loginName)) {
                return e.getAsJsonObject();
            }
        }
        // A missing account fails the test with the login name as the message.
        throw new AssertionError(loginName);
    }

    /** The code the stand-in sent (key purpose/number). */
    String code(String key) {
        // Example key: "bind/13800138000". Gson's get returns null for an absent key, so asking
        // before a code was sent fails on getAsString.
        return server.data.getAsJsonObject("sms_codes").get(key).getAsString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The message of the prompt dialog showing now, or null. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields null when there is no dialog, when the latest one is hidden, or when it has no
        // dialog_content view. That is why callers compare with "text".equals(dialogText()).
        View content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_content);
        return content == null ? null : ((TextView) content).getText().toString();
    }
}
