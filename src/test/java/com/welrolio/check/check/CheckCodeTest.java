/*
 * Exercises the check home on MainTabActivity, reached through CheckTestBase's home(), and
 * checking coupon codes typed with typeAndCheck. Results are read from toasts, dialog text via
 * dialogText, CheckResultIndexActivity's views and the server's remaining uses via unused. Loads
 * are asynchronous, so each test waits with waitFor before asserting on badges, started screens or
 * dialogs.
 */
package com.welrolio.check.check;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.welrolio.check.R;
import com.welrolio.check.activity.CheckHistoryListActivity;
import com.welrolio.check.activity.CheckResultIndexActivity;
import com.welrolio.check.activity.CouponRequestListActivity;
import com.welrolio.check.activity.MainTabActivity;
import com.welrolio.check.activity.MessageCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The check home, a typed code with one use left and one with several. */
public class CheckCodeTest extends CheckTestBase {

    @Test
    public void theHomeShowsTheBadgesAndTheRequestCountAndItsTilesOpenTheirScreens() {
        MainTabActivity main = home();
        GridView tiles = (GridView) main.findViewById(R.id.gv_category);
        // The tile adapter is set after loading, so rows are only read once it exists.
        waitFor(() -> tiles.getAdapter() != null);
        // Tile 5 carries the unread message badge.
        assertEquals("3", text(tiles.getAdapter().getView(5, null, tiles), R.id.tv_msgnum)); // unread messages
        waitFor(() -> main.findViewById(R.id.tv_coupon_count_goto_list).getVisibility() == View.VISIBLE);
        assertEquals("您有3条未处理的验券请求，点击查看", text(main, R.id.tv_coupon_count_goto_list));

        // A null view is enough here; the listener opens its screen from the position.
        tiles.performItemClick(null, 5, 5);
        openNext(main, MessageCenterActivity.class);
        main.findViewById(R.id.tv_coupon_count_goto_list).performClick();
        openNext(main, CouponRequestListActivity.class);
        main.findViewById(R.id.btn_top_right_check).performClick();
        openNext(main, CheckHistoryListActivity.class);
    }

    @Test
    public void aCodeWithOneUseLeftIsConfirmedAndThenReadsAsUsed() {
        MainTabActivity main = home();
        typeAndCheck(main, "12345678");
        // The result screen starts once the code is looked up, so openNext waits for the intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CheckResultIndexActivity result = openNext(main, CheckResultIndexActivity.class);
        assertEquals("团购券密码：12345678", text(result, R.id.tv_welrolio_pwd));
        assertEquals("团购名称：双人套餐", text(result, R.id.tv_group_name));

        result.findViewById(R.id.button_check).performClick();
        waitFor(() -> result.findViewById(R.id.check_result_success_layout).getVisibility() == View.VISIBLE);
        assertEquals("验证成功的团购券：\n12345678", text(result, R.id.check_success_lashoucode));
        // After one use the code's set has no uses left.
        assertEquals(0, unused("700001"));

        typeAndCheck(main, "12345678");
        // Checking the same code again now gives a dialog, not the result screen.
        waitFor(() -> dialogText().startsWith("该券已于"));
        assertTrue(dialogText().endsWith("在总店验证过"));
    }

    @Test
    public void aCodeWithThreeUsesConfirmsTwoAndLeavesOneButNotMoreThanLeft() {
        MainTabActivity main = home();
        typeAndCheck(main, "200000000001");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CheckResultIndexActivity result = openNext(main, CheckResultIndexActivity.class);
        assertEquals("剩余可验证：3张", text(result, R.id.tv_group_leave));
        ((EditText) result.findViewById(R.id.num_edit)).setText("4");
        result.findViewById(R.id.button_check).performClick();
        assertEquals("输入的数量超过了剩余可验证的张数", dialogText());

        ((EditText) result.findViewById(R.id.num_edit)).setText("1");
        // A long press keeps adding until it reaches the uses left, so from 1 it stops at 3.
        result.findViewById(R.id.plus_btn).performLongClick(); // held up to the three left, then let go
        settle();
        assertEquals("3", ((EditText) result.findViewById(R.id.num_edit)).getText().toString());
        result.findViewById(R.id.minus_btn).performClick();
        result.findViewById(R.id.minus_btn).performClick();
        settle();
        // Two minus taps take 3 down to 1; the plus tap below makes 2.
        assertEquals("1", ((EditText) result.findViewById(R.id.num_edit)).getText().toString());
        result.findViewById(R.id.plus_btn).performClick();
        result.findViewById(R.id.button_check).performClick();
        waitFor(() -> result.findViewById(R.id.check_result_success_layout).getVisibility() == View.VISIBLE);
        assertEquals("剩余可验证：1张", text(result, R.id.tv_group_leave));
        assertEquals("验证成功的团购券：\n200000000001 ; 200000000002 ; ", text(result, R.id.check_success_lashoucode));
        // Confirming 2 of 3 leaves one unused, and both confirmed codes are listed.
        assertEquals(1, unused("700002"));
    }

    @Test
    public void anEmptyShortOrUnknownCodeIsTold() {
        MainTabActivity main = home();
        typeAndCheck(main, "");
        assertEquals("请输入团购券密码", ShadowToast.getTextOfLatestToast());
        typeAndCheck(main, "12345");
        assertEquals("请输入8位或12位团购券密码", ShadowToast.getTextOfLatestToast());
        // The long press clears the field, so the next code is not appended to "12345".
        main.findViewById(R.id.clear_btn).performLongClick(); // clears the input
        typeAndCheck(main, "11111111");
        waitFor(() -> "团购券密码错误，该券不存在".equals(dialogText()));
        // An unknown code starts no result screen.
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);
    }
}
