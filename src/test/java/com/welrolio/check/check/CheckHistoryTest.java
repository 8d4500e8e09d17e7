/*
 * Covers the check history screen: picking a date range, filtering by shop and cancelling a check.
 * history signs in as "zongdian", picks start and end days in one month and presses select, and
 * each test waits for the count text because results load asynchronously. Cancelling is checked
 * both on screen and through unused, which reads remaining uses in the server's data.
 */
package com.welrolio.check.check;

import android.view.View;
import android.widget.ListView;

import com.welrolio.check.R;
import com.welrolio.check.activity.CheckHistoryListActivity;
import com.welrolio.check.vo.CheckHistory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Check history by dates and shop, and cancelling a check. */
public class CheckHistoryTest extends CheckTestBase {

    private CheckHistoryListActivity history(int fromDay, int toDay) {
        signIn("zongdian");
        CheckHistoryListActivity history = open(CheckHistoryListActivity.class);
        // Both ends use the same year and month, so only the day numbers decide the range and
        // their order.
        pickDate(history, R.id.timer_begin_layout, 2024, 5, fromDay);
        pickDate(history, R.id.timer_end_layout, 2024, 5, toDay);
        history.findViewById(R.id.button_select).performClick();
        return history;
    }

    @Test
    public void theListHoldsTheChosenDatesAndShopAndCancellingGivesTheUseBack() {
        CheckHistoryListActivity history = history(10, 15);
        ListView list = (ListView) history.findViewById(R.id.check_history_list);
        // Four checks fall within days 10 to 15.
        waitFor(() -> "4".equals(text(history, R.id.checkh_tv_count)));
        assertEquals("11114444", ((CheckHistory) adapter(list).getItem(0)).getPassword()); // 05-15, newest first

        history.findViewById(R.id.rl_select_shop).performClick();
        ListView shops = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_pop);
        assertEquals(5, adapter(shops).getCount()); // all, head store, three branches
        // Row 2 is the first branch, after "all" and the head store.
        row(shops, 2).performClick(); // 好味道人民路分店
        waitFor(() -> "1".equals(text(history, R.id.checkh_tv_count)));
        assertEquals("团购券号：87654321", text(row(list, 0), R.id.tv_check_code)); // 05-10

        View row = row(list, 0);
        // Tapping the row first shows its cancel button.
        row.performClick();
        row.findViewById(R.id.tv_check_back).performClick();
        waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled check stays in the list, now marked as cancelled, rather than being
        // removed.
        waitFor(() -> adapter(list).getCount() == 1 && "已撤销".equals(text(row(list, 0), R.id.checkh_tv_state)));
        // Cancelling gives the use back, so the coupon set has one unused again.
        assertEquals(1, unused("700003"));
    }

    @Test
    public void anEndDateBeforeTheStartDateIsTold() {
        // A start day after the end day is refused with a toast when select is pressed.
        history(15, 10);
        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
    }
}
