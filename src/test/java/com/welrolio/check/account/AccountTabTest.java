/*
 * Drives the main screen's account tab and the gesture-lock screens under Robolectric, always
 * signed in as "zongdian", and asserts on views, toasts, dialogs and started activities. Each test
 * reaches the next screen with openNext and waits on loads with waitFor and settle, all inherited
 * from AppTestBase. The lock state sits in Session: lockWith writes it directly before a screen
 * opens, and the assertions read it back after a pattern is drawn or the lock is switched off.
 * Expected balances come from money, which sums the server's "balances" list, so they follow its
 * data rather than fixed numbers. draw turns a digit string into one touch gesture on a 3x3 pad.
 */
package com.welrolio.check.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.welrolio.check.AppTestBase;
import com.welrolio.check.R;
import com.welrolio.check.activity.AccountGesturePwdActivity;
import com.welrolio.check.activity.AccountInputGesturePwdActivity;
import com.welrolio.check.activity.MainTabActivity;
import com.welrolio.check.activity.MoreChangeHandPwdActivity;
import com.welrolio.check.activity.MoreHandSettingActivity;
import com.welrolio.check.core.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account tab and the gesture lock. */
public class AccountTabTest extends AppTestBase {

    @Test
    public void theTabShowsTheBalanceAndAChosenBranchsMoney() {
        signIn("zongdian");
        View tab = accountTab(open(MainTabActivity.class));
        TextView balance = tab.findViewById(R.id.account_balance);
        // The balance loads after the tab opens, so the test polls until it reads "￥" plus the sum
        // over every branch (money(0)) instead of asserting at once.
        waitFor(() -> ("￥" + money(0)).equals(balance.getText().toString()));
        assertEquals("好味道餐饮总店", text(tab, R.id.title));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.consump_confirm_num).getVisibility()); // unread notices
        assertEquals(View.VISIBLE, tab.findViewById(R.id.groupbuy_confirm_num).getVisibility()); // deals to confirm

        // Tapping the title opens a branch popup, fetched as the application's latest popup window
        // because the tab keeps no reference the test can reach.
        tab.findViewById(R.id.lay_title).performClick();
        PopupWindow branches = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = branches.getContentView().findViewById(R.id.pop_role_list);
        list.getAdapter().getView(2, null, list).performClick(); // 好味道解放路分店, fd_id 12
        // After the pick the same TextView must switch to branch 12's sum alone, which proves the
        // tab reloads for the chosen branch rather than keeping the whole-account figure.
        waitFor(() -> ("￥" + money(12)).equals(balance.getText().toString()));
        assertEquals("好味道解放路分店", text(tab, R.id.title));
    }

    @Test
    public void aPatternDrawnTwiceAlikeIsSavedAndOneDrawnDifferentlyIsTold() {
        signIn("zongdian");
        MainTabActivity main = open(MainTabActivity.class);
        accountTab(main);
        // Keeps the last shown dialog whose right button carries that label; the test needs such a
        // dialog to have been shown when the tab opened, or the click below fails.
        Dialog offer = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.dialog_btn_right) != null
                    && "现在设置".equals(text(d.getWindow().getDecorView(), R.id.dialog_btn_right))) {
                offer = d;
            }
        }
        offer.findViewById(R.id.dialog_btn_right).performClick();

        AccountGesturePwdActivity first = openNext(main, AccountGesturePwdActivity.class);
        // "123" touches three points, under the four the toast asks for, so no confirmation screen
        // may open yet; the next draw, "1235", has four.
        draw(first.findViewById(R.id.ninePointLineView), "123");
        assertEquals("至少连接4个点", ShadowToast.getTextOfLatestToast());
        draw(first.findViewById(R.id.ninePointLineView), "1235");

        // Confirmation opens a second AccountGesturePwdActivity, told apart from the first only by
        // its title string.
        AccountGesturePwdActivity again = openNext(first, AccountGesturePwdActivity.class);
        assertEquals(again.getString(R.string.account_confirm_gesture), text(again.findViewById(R.id.top_bar), R.id.tv_title));
        // "1596" differs from the first "1235", so the screen must toast the mismatch and stay
        // open for another try.
        draw(again.findViewById(R.id.ninePointLineView), "1596");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        draw(again.findViewById(R.id.ninePointLineView), "1235");
        assertTrue(again.isFinishing());
        // Only the matching second draw stores the pattern and turns the lock flag on.
        assertEquals("1235", session().getHandValue());
        assertTrue(session().isHandoff());
    }

    @Test
    public void withTheLockOnTheTabAsksAndOnlyTheRightPatternOpensIt() {
        signIn("zongdian");
        // The lock is set before the activity is built so the tab sees it on from its first
        // display.
        lockWith("1478");
        // The controller is kept so the test can pause and resume the activity around the returned
        // result below.
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = screen.get();
        View tab = accountTab(main);

        // back leaves the lock once, for the check tab; the account tab asks again
        Intent asked = shadowOf(main).peekNextStartedActivity();
        AccountInputGesturePwdActivity left = openNext(main, AccountInputGesturePwdActivity.class);
        left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Pause, result, then resume replays what the system does when a started screen finishes;
        // the result code is whatever the lock screen set on back.
        screen.pause();
        shadowOf(main).receiveResult(asked, shadowOf(left).getResultCode(), null);
        screen.resume().postResume();
        settle();
        assertNotAsked(main);
        // Backing out of the lock must leave the check tab selected and started no new lock
        // screen.
        assertTrue(((RadioButton) main.findViewById(R.id.tab_main_check)).isChecked());
        // Tapping the account tab again must ask again, since back only skipped the lock once.
        accountTab(main);
        AccountInputGesturePwdActivity input = openNext(main, AccountInputGesturePwdActivity.class);
        // The drawable pad is the first child of nine_layout, so touches go to it rather than the
        // container.
        View pad = ((ViewGroup) input.findViewById(R.id.nine_layout)).getChildAt(0);

        draw(pad, "1235");
        assertEquals("手势密码不正确，请重新绘制", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        draw(pad, "1478");
        assertTrue(input.isFinishing());
        // Only the right pattern finishes the screen and marks the input as passed in the session.
        assertTrue(session().isInputHandSuccess());

        // back on the tab: its balance, and no more asking
        main.findViewById(R.id.tab_main_check).performClick();
        accountTab(main);
        assertNotAsked(main);
        // tab was captured at the start, so this also shows the same fragment view still holds the
        // balance.
        waitFor(() -> ("￥" + money(0)).equals(text(tab, R.id.account_balance)));
    }

    @Test
    public void aForgottenPatternIsSetAgainOnlyAfterTheAccountPassword() {
        signIn("zongdian");
        lockWith("1478");
        MainTabActivity main = open(MainTabActivity.class);
        accountTab(main);
        AccountInputGesturePwdActivity input = openNext(main, AccountInputGesturePwdActivity.class);
        input.findViewById(R.id.forget_pwd).performClick();

        MoreChangeHandPwdActivity check = openNext(input, MoreChangeHandPwdActivity.class);
        // The username is prefilled from the signed-in account; only the password is typed.
        assertEquals("zongdian", text(check.getWindow().getDecorView(), R.id.usernameEditText));
        ((EditText) check.findViewById(R.id.passwordEditText)).setText("654321");
        check.findViewById(R.id.commitButton).performClick();
        // "654321" is refused with a toast and the screen stays, so no reset path opens on a wrong
        // password.
        assertEquals("用户名或者密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());

        ((EditText) check.findViewById(R.id.passwordEditText)).setText("123456");
        check.findViewById(R.id.commitButton).performClick();
        AccountGesturePwdActivity reset = openNext(check, AccountGesturePwdActivity.class);
        assertEquals(reset.getString(R.string.account_set_gesture), text(reset.findViewById(R.id.top_bar), R.id.tv_title));
    }

    @Test
    public void switchingTheLockOffInTheMoreTabStopsTheAsking() {
        signIn("zongdian");
        lockWith("1478");
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.tab_main_more).performClick();
        settle();
        // Fragment 3 is the more tab's fragment; its view only exists after the tab click and
        // settle.
        main.fragments.get(3).getView().findViewById(R.id.more_layout_changehand).performClick();

        MoreHandSettingActivity setting = openNext(main, MoreHandSettingActivity.class);
        setting.findViewById(R.id.moreh_layout_handonoff).performClick();
        MoreChangeHandPwdActivity check = openNext(setting, MoreChangeHandPwdActivity.class);
        ((EditText) check.findViewById(R.id.passwordEditText)).setText("123456");
        check.findViewById(R.id.commitButton).performClick();
        // The password check finishes the screen and must clear the lock flag.
        assertTrue(check.isFinishing());
        assertFalse(session().isHandoff());

        accountTab(main);
        // With the flag off, opening the account tab must start no lock screen.
        assertNotAsked(main);
    }

    /** Taps the account tab and returns its view. */
    private static View accountTab(MainTabActivity main) {
        main.findViewById(R.id.tab_main_account).performClick();
        // settle lets the fragment switch finish so getView is not null; fragment 2 is the account
        // tab.
        settle();
        return main.fragments.get(2).getView();
    }

    /** A pattern set and switched on, as AccountGesturePwdActivity leaves it. */
    private static void lockWith(String pattern) {
        // Pattern and flag together are the state the lock screen reads; setting only one would
        // not reproduce a saved lock.
        session().setHandValue(pattern);
        session().setHandoff(true);
    }

    private static Session session() {
        return Session.get(RuntimeEnvironment.getApplication());
    }

    /**
     * getNextStartedActivity removes each intent, so this drains the queue and fails on any start
     * of AccountInputGesturePwdActivity; an empty queue passes, and later openNext calls see only
     * newer starts.
     */
    private static void assertNotAsked(MainTabActivity main) {
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            assertNotEquals(AccountInputGesturePwdActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** A branch's balance in the seed's account book; 0 is the whole account. */
    private String money(int fdId) {
        // BigDecimal keeps the sums exact; adding doubles could make the text compare fail.
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement b : server.list("balances")) {
            // fdId 0 matches every entry, giving the whole-account total; any other id keeps only
            // that branch's entries.
            if (fdId == 0 || b.getAsJsonObject().get("fd_id").getAsInt() == fdId) {
                sum = sum.add(new BigDecimal(b.getAsJsonObject().get("money").getAsString()));
            }
        }
        // setScale(2) pads to two decimals, e.g. "1200.5" plus "3" gives 1203.5, shown as
        // "1203.50"; an amount with more than two decimals makes it throw, since no rounding mode
        // is given.
        return sum.setScale(2).toPlainString();
    }

    /** Draws a pattern (points 1-9, row by row) with the finger: down, through each point, up. */
    private static void draw(View pad, String pattern) {
        // An unlaid pad has zero size, and every point would land on the same corner.
        assertTrue("the pad is laid out", pad.getWidth() > 0 && pad.getHeight() > 0);
        // The grid is a square of the smaller side, centred: for a 300x360 pad cell is 100, left 0
        // and top 30.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float left = (pad.getWidth() - cell * 3) / 2, top = (pad.getHeight() - cell * 3) / 2;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // '1'..'9' map to 0..8, read row by row; point "5" is 4, column 1, row 1, so x = 0 +
            // 100 + 50 = 150 and y = 30 + 100 + 50 = 180 in that example.
            int point = pattern.charAt(i) - '1';
            float x = left + cell * (point % 3) + cell / 2, y = top + cell * (point / 3) + cell / 2;
            // All events share one timestamp; the first point is the press and the rest are moves,
            // so the pad sees one continuous stroke.
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The lift comes at the last point; an empty pattern sends no events at all.
            if (i == pattern.length() - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Running the main looper lets posted work, such as toasts and started screens, happen
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
