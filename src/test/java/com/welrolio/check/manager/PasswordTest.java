/*
 * Tests changing the login password from both the account manager screen and the more tab. After
 * each change they check the prompts given for missing or wrong input, the merchant's password in
 * the server data and the session's stored password. The first test also shows that the old
 * password no longer signs in. Asynchronous replies are awaited with waitFor before anything is
 * asserted.
 */
package com.welrolio.check.manager;

import com.welrolio.check.R;
import com.welrolio.check.activity.AccountManagerActivity;
import com.welrolio.check.activity.EditPasswordActivity;
import com.welrolio.check.activity.LoginActivity;
import com.welrolio.check.activity.MainTabActivity;
import com.welrolio.check.activity.MoreChangePwdActivity;
import com.welrolio.check.core.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the login password (27) from the account manager and from the more tab. */
public class PasswordTest extends ManagerTestBase {

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        AccountManagerActivity manager = manager("zongdian");
        manager.findViewById(R.id.login_password).performClick();
        EditPasswordActivity edit = openNext(manager, EditPasswordActivity.class);
        // The old password is 123456. Leaving the re-entry empty gives a toast at once, with no
        // server reply involved.
        type(edit, R.id.old_password_input, "123456");
        type(edit, R.id.new_password_input, "654321");
        edit.findViewById(R.id.button_confirm_password).performClick();
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.double_check_password_input, "654321");
        edit.findViewById(R.id.button_confirm_password).performClick();
        // The success dialog appears only after the reply, and by then the merchant record holds
        // 654321.
        waitFor(() -> "密码修改成功".equals(dialogText()));
        assertEquals("654321", server.merchant("zongdian").get("password").getAsString());

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick(); // logs in with the new one
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        openNext(edit, AccountManagerActivity.class);
        // The session keeps the new password after the dialog's sign-in.
        assertEquals("654321", Session.get(edit).getPassword());

        // A fresh login screen is opened, and the old 123456 must now be refused with the
        // wrong-credentials toast.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_username_edit, "zongdian");
        type(login, R.id.login_password_edit, "123456");
        login.findViewById(R.id.login_signin_button).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWrongCurrentPasswordIsToldAndTheRightOneChangesIt() {
        signIn("fendian");
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.tab_main_more).performClick();
        // The tab switch has to settle before fragments.get(3), the more tab's fragment here, has
        // a view to search.
        settle();
        main.fragments.get(3).getView().findViewById(R.id.more_layout_changepwd).performClick();
        MoreChangePwdActivity change = openNext(main, MoreChangePwdActivity.class);
        type(change, R.id.more_et_currentpwd, "111111");
        type(change, R.id.more_et_newpwd, "654321");
        type(change, R.id.more_et_renewpwd, "654321");
        change.findViewById(R.id.button_commit).performClick();
        // On this screen the wrong current password is reported in the inline more_inputinfo text,
        // not in a toast.
        assertEquals("当前密码错误", text(change, R.id.more_inputinfo));

        type(change, R.id.more_et_currentpwd, "123456");
        // The current password is corrected and the re-entry cleared, so the next prompt is the
        // one asking for the re-entry.
        type(change, R.id.more_et_renewpwd, "");
        change.findViewById(R.id.button_commit).performClick();
        assertEquals("请再次输入新密码", text(change, R.id.more_inputinfo));
        type(change, R.id.more_et_renewpwd, "654321");
        change.findViewById(R.id.button_commit).performClick();
        waitFor(() -> "密码修改成功".equals(dialogText()));
        assertEquals("654321", server.merchant("fendian").get("password").getAsString());
        assertEquals("654321", Session.get(change).getPassword()); // later requests sign with it
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        // Confirming the success dialog finishes the change screen.
        assertTrue(change.isFinishing());
    }
}
