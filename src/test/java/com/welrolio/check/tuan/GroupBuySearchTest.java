/*
 * Exercises the sales search of deal 101 by date range, for sold and for refunded orders. deal101
 * opens a screen for the deal with the goods_type that each test gives. search writes the two
 * dates into their fields, clicks select and settles, and days and count then read the per-day
 * rows and the total. Clicking a day row opens the list of that day's sold or refunded orders.
 */
package com.welrolio.check.tuan;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrolio.check.AppTestBase;
import com.welrolio.check.R;
import com.welrolio.check.activity.GroupBuyOrderDetailsActivity;
import com.welrolio.check.activity.GroupBuySeachActivity;
import com.welrolio.check.activity.GroupBuySeachDrawbackResultActivity;
import com.welrolio.check.activity.GroupBuySeachSellResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.welrolio.check.tuan.GroupBuyListsTest.rows;
import static com.welrolio.check.tuan.GroupBuyListsTest.texts;
import static org.junit.Assert.assertEquals;

/** The sales search of a deal by dates, and the sold and refunded orders of a day. */
public class GroupBuySearchTest extends AppTestBase {

    /**
     * Goods id 101 and status 1 are fixed, so only the screen class and goods_type vary between
     * tests.
     */
    static <T extends android.app.Activity> T deal101(Class<T> type, int goodsType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("goods_id", "101");
        intent.putExtra("status", "1");
        intent.putExtra("goods_type", goodsType);
        return open(type, intent);
    }

    static void search(GroupBuySeachActivity search, String from, String to) {
        ((TextView) search.findViewById(R.id.timer_begin)).setText(from);
        ((TextView) search.findViewById(R.id.timer_end)).setText(to);
        // The dates go into the fields as plain text, and the select button then runs the search
        // with them.
        search.findViewById(R.id.button_select).performClick();
        settle();
    }

    /**
     * Uses GroupBuyListsTest.rows, so seach_list must wrap its adapter in a HeaderViewListAdapter.
     */
    static List<View> days(GroupBuySeachActivity search) {
        return rows((ListView) search.findViewById(R.id.seach_list));
    }

    static String count(GroupBuySeachActivity search) {
        return ((TextView) search.findViewById(R.id.checkh_tv_count)).getText().toString();
    }

    @Test
    public void soldSearchCountsOnlyOrdersConsumedInTheChosenDates() {
        signIn("zongdian");
        GroupBuyOrderDetailsActivity detail = deal101(GroupBuyOrderDetailsActivity.class, 0);
        detail.findViewById(R.id.la_sell_all).performClick();
        GroupBuySeachActivity search = openNext(detail, GroupBuySeachActivity.class);

        // Over this two-day range the total is 3, split 2 on the later day and 1 on the earlier,
        // and days are listed newest first.
        search(search, "2024-05-02", "2024-05-03");
        List<View> days = days(search);
        assertEquals("3", count(search));
        assertEquals(Arrays.asList("2024-05-03", "2024-05-02"), texts(days, R.id.time));
        assertEquals(Arrays.asList("2", "1"), texts(days, R.id.num));

        // The first row is the later day, and its two orders are listed with their numbers and
        // shops.
        days.get(0).performClick();
        GroupBuySeachSellResultActivity sold = openNext(search, GroupBuySeachSellResultActivity.class);
        List<View> orders = rows((ListView) sold.findViewById(R.id.gra_list));
        assertEquals(Arrays.asList("810100000002", "810100000003"), texts(orders, R.id.num));
        assertEquals(Arrays.asList("好味道解放路分店", "好味道人民路分店"), texts(orders, R.id.shop));
    }

    @Test
    public void refundedSearchOpensTheRefundsOfADay() {
        signIn("zongdian");
        GroupBuySeachActivity search = deal101(GroupBuySeachActivity.class, 12);
        search(search, "2024-05-01", "2024-05-31");
        List<View> days = days(search);
        // Over the month the two refunds fall on two different days, listed newest first, and the
        // first day holds one refund.
        assertEquals("2", count(search));
        assertEquals(Arrays.asList("2024-05-05", "2024-05-03"), texts(days, R.id.time));

        days.get(0).performClick();
        GroupBuySeachDrawbackResultActivity refunds = openNext(search, GroupBuySeachDrawbackResultActivity.class);
        List<View> orders = rows((ListView) refunds.findViewById(R.id.gra_list));
        assertEquals(Arrays.asList("810100000004"), texts(orders, R.id.num));
        assertEquals(Arrays.asList("随时退"), texts(orders, R.id.shop));
    }

    @Test
    public void anEndDateBeforeTheStartIsTold() {
        signIn("zongdian");
        GroupBuySeachActivity search = deal101(GroupBuySeachActivity.class, 11);
        // An end date before the start is refused with a toast and no search is run, so the count
        // stays 0.
        search(search, "2024-05-03", "2024-05-01");
        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals("0", count(search));
    }
}
