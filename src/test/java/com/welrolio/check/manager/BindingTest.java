/*
 * Drives the account manager's binding screens through clicks and typed text, then checks toasts,
 * prompt dialogs, the next screen started and the server's account data. Each test signs in with
 * manager(loginName) and moves from screen to screen with openNext. Replies arrive asynchronously,
 * so every step that needs one waits with waitFor before it asserts. Confirmation codes are read
 * back from the server data under a "purpose/number" key, and other() turns one into a code that
 * cannot match.
 */
package com.welrolio.check.manager;

import android.app.Activity;

import com.welrolio.check.R;
import com.welrolio.check.activity.AccountManagerActivity;
import com.welrolio.check.activity.BindCellphoneActivity;
import com.welrolio.check.activity.BindEmailActivity;
import com.welrolio.check.activity.PayPasswordActivity;
import com.welrolio.check.activity.VerifyCellphoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Binding a cellphone (70, 78, 71) and an email (72, 73), setting the pay password (74, 75). */
public class BindingTest extends ManagerTestBase {

    @Test
    public void aBoundCellphoneIsChangedWithTheCodesTheServerSent() {
        AccountManagerActivity manager = manager("zongdian");
        manager.findViewById(R.id.cellphone).performClick();
        VerifyCellphoneActivity verify = openNext(manager, VerifyCellphoneActivity.class);
        assertEquals("13800138000", text(verify, R.id.cellphone_input));
        askCode(verify);
        type(verify, R.id.sms_confirmation_code, code("bind/13800138000"));
        verify.findViewById(R.id.bind_cellphone_submit).performClick();
        // The submit reply is asynchronous, so the test waits until a next activity has been
        // started before openNext reads it.
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);

        // The second step binds the new number, and its code is stored under the new number's key,
        // not the old one.
        BindCellphoneActivity bind = openNext(verify, BindCellphoneActivity.class);
        type(bind, R.id.cellphone_input, "13712345678");
        askCode(bind);
        type(bind, R.id.sms_confirmation_code, code("bind/13712345678"));
        bind.findViewById(R.id.bind_cellphone_submit).performClick();
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals("修改验证手机成功", ShadowToast.getTextOfLatestToast());
        // The manager screen started after the change shows the newly bound number.
        assertEquals("13712345678", text(openNext(bind, AccountManagerActivity.class), R.id.mobile_number));
    }

    @Test
    public void aCodeOtherThanTheSentOneIsRefused() {
        AccountManagerActivity manager = manager("fendian");
        manager.findViewById(R.id.cellphone).performClick();
        BindCellphoneActivity bind = openNext(manager, BindCellphoneActivity.class);
        // Submitting before any code is requested is refused without a server reply, so the dialog
        // can be read at once without waiting.
        bind.findViewById(R.id.bind_cellphone_submit).performClick();
        assertEquals("请先获取验证码", dialogText());
        type(bind, R.id.cellphone_input, "13712345678");
        askCode(bind);
        // Example: if the sent code is "482913", other() returns "000000", which can never be the
        // sent code.
        type(bind, R.id.sms_confirmation_code, other(code("bind/13712345678")));
        bind.findViewById(R.id.bind_cellphone_submit).performClick();
        waitFor(() -> "验证码错误".equals(dialogText()));
        // After the refusal the account still has an empty sec_mobile.
        assertEquals("", account("fendian").get("sec_mobile").getAsString());
    }

    @Test
    public void anEmptyEmailIsToldAndAGivenOneIsBoundAndItsMailResent() {
        AccountManagerActivity manager = manager("fendian");
        manager.findViewById(R.id.email).performClick();
        BindEmailActivity bind = openNext(manager, BindEmailActivity.class);
        // The empty-email check gives a toast synchronously.
        bind.findViewById(R.id.email_verify_button).performClick();
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.email_input, "fd11@haoweidao.example");
        bind.findViewById(R.id.email_verify_button).performClick();
        waitFor(() -> "验证邮件发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // The top-left button leaves this screen and starts the manager screen again, which the
        // next line opens.
        bind.findViewById(R.id.imgbtn_top_left).performClick();
        AccountManagerActivity again = openNext(bind, AccountManagerActivity.class);
        assertEquals("fd11@haoweidao.example", text(again, R.id.mail_address));
        again.findViewById(R.id.email).performClick();
        BindEmailActivity resend = openNext(again, BindEmailActivity.class);
        // Once an email is bound, the button on the bind screen carries the resend label.
        assertEquals("发送验证邮件", text(resend, R.id.email_verify_button));
        resend.findViewById(R.id.email_verify_button).performClick();
        waitFor(() -> account("fendian").get("verify_mails").getAsInt() == 2);
    }

    @Test
    public void aChangedEmailOutlastsLeavingTheScreenAndIsTheOneBound() {
        AccountManagerActivity manager = manager("yandan"); // its email is not verified
        manager.findViewById(R.id.email).performClick();
        ActivityController<BindEmailActivity> screen = Robolectric.buildActivity(BindEmailActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup();
        BindEmailActivity bind = screen.get();
        bind.findViewById(R.id.btn_top_right).performClick();
        type(bind, R.id.email_input, "yd11@haoweidao.example");
        // A full pause, stop, restart, start and resume cycle; the typed address must still be in
        // the field afterwards.
        screen.pause().stop().restart().start().resume();
        assertEquals("yd11@haoweidao.example", text(bind, R.id.email_input));
        bind.findViewById(R.id.email_verify_button).performClick();
        waitFor(() -> "yd11@haoweidao.example".equals(account("yandan").get("sec_email").getAsString()));
    }

    @Test
    public void thePayPasswordIsSetWithTheSentCodeOnly() {
        AccountManagerActivity manager = manager("zongdian");
        manager.findViewById(R.id.payment_password).performClick(); // the screen hides this row for every role
        PayPasswordActivity pay = openNext(manager, PayPasswordActivity.class);
        assertEquals("13800138000", text(pay, R.id.mobile_number));
        // With no code typed, the confirm button is refused by a toast, which is read at once
        // without waiting.
        pay.findViewById(R.id.confirm_pay_pwd_btn).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.get_sms_verify_code).performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        setPayPassword(pay, other(code("pay/13800138000")));
        waitFor(() -> "验证码错误".equals(dialogText()));
        assertEquals("135790", account("zongdian").get("pay_password").getAsString());

        // The same screen is reused with the right code, and the password becomes 246810.
        setPayPassword(pay, code("pay/13800138000"));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("设置支付密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("246810", account("zongdian").get("pay_password").getAsString());
        // This only asserts that the screen started after success is the account manager.
        openNext(pay, AccountManagerActivity.class);
    }

    /** Taps "get code" and waits until the code field opens. */
    private static void askCode(Activity screen) {
        screen.findViewById(R.id.get_confirmation_code).performClick();
        // Waiting for the field to be enabled is how the test knows the code request has come
        // back.
        waitFor(() -> screen.findViewById(R.id.sms_confirmation_code).isEnabled());
    }

    private static String other(String code) {
        // The two fallbacks differ, so the result always differs from the given code: "000000"
        // gives "111111", and any other code gives "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * The new password and its confirmation are typed identically, so only the code decides
     * whether the server accepts the change.
     */
    private static void setPayPassword(PayPasswordActivity pay, String code) {
        type(pay, R.id.sms_verify_code, code);
        type(pay, R.id.new_pay_pwd_input, "246810");
        type(pay, R.id.confirm_pay_pwd_input, "246810");
        pay.findViewById(R.id.confirm_pay_pwd_btn).performClick();
    }
}
