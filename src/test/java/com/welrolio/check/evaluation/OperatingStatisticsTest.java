/*
 * Checks the operating statistics screen's three chart titles against totals derived from the
 * seed: orders with a pay_time for sales, checks not cancelled for consumption, and orders with a
 * refund_time for refunds. The titles are first read for all deals, then again after deal 101 is
 * picked in the deal popup. Both reads wait for the loading dialog and run the focus callback
 * before reading.
 */
package com.welrolio.check.evaluation;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrolio.check.AppTestBase;
import com.welrolio.check.R;
import com.welrolio.check.activity.OperatingStatisticsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Operating statistics for all deals and for one. */
public class OperatingStatisticsTest extends AppTestBase {

    /** The seed's orders paid (sales) or refunded, of one deal or ("") all. */
    int orders(String goodsId, String timeKey) {
        int n = 0;
        for (JsonElement o : server.list("tuan_orders")) {
            JsonObject order = o.getAsJsonObject();
            // An order counts when it has the key at all, whatever its value; an empty goodsId
            // counts every deal. For example, orders("", "refund_time") counts every order with a
            // refund_time field.
            n += order.has(timeKey) && (goodsId.isEmpty() || goodsId.equals(order.get("goods_id").getAsString())) ? 1 : 0;
        }
        return n;
    }

    /** The seed's checks not cancelled, of one deal (through the coupon's order) or ("") all. */
    int checks(String goodsId) {
        int n = 0;
        for (JsonElement c : server.list("checks")) {
            JsonObject check = c.getAsJsonObject();
            for (JsonElement o : server.list("coupon_orders")) {
                JsonObject order = o.getAsJsonObject();
                // Counts one for each pair of a check and a coupon order sharing an order_id; a
                // check matching no coupon order adds nothing, and one matching two such orders
                // adds two.
                n += !check.get("cancelled").getAsBoolean()
                        && order.get("order_id").getAsString().equals(check.get("order_id").getAsString())
                        && (goodsId.isEmpty() || goodsId.equals(order.get("goods_id").getAsString())) ? 1 : 0;
            }
        }
        return n;
    }

    /** The charts as drawn once the loading dialog has closed and the screen has its focus back. */
    static String totals(OperatingStatisticsActivity stats) {
        // The latest dialog is taken as the loading dialog, and the titles are read only after it
        // has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The screen's focus callback is run by hand, and settle lets what it queues finish.
        stats.onWindowFocusChanged(true);
        settle();
        StringBuilder totals = new StringBuilder();
        for (int pager : new int[]{R.id.v1, R.id.v2, R.id.v3}) {
            // Each pager's right title is followed by ';', giving a string such as "总销售量 5;总消费量
            // 3;总退款量 1;" in the same form as expected.
            totals.append(((TextView) stats.findViewById(pager).findViewById(R.id.tv_op_titile_right)).getText()).append(';');
        }
        return totals.toString();
    }

    String expected(String goodsId) {
        // Builds the same three labels and separators as totals, so the two strings compare
        // directly.
        return "总销售量 " + orders(goodsId, "pay_time") + ";总消费量 " + checks(goodsId) + ";总退款量 "
                + orders(goodsId, "refund_time") + ";";
    }

    @Test
    public void oneDealsFiguresDifferFromAllAndMatchTheSeed() {
        signIn("zongdian");
        OperatingStatisticsActivity stats = open(OperatingStatisticsActivity.class);
        String all = totals(stats);
        assertEquals(expected(""), all);

        stats.findViewById(R.id.rl_groupbuy).performClick();
        ListView deals = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_pop);
        for (int i = 0; i < deals.getAdapter().getCount(); i++) {
            // Every popup item equal to the deal's name is clicked.
            if ("双人套餐".equals(deals.getAdapter().getItem(i))) { // deal 101
                deals.getAdapter().getView(i, null, deals).performClick();
            }
        }
        assertEquals("双人套餐", ((TextView) stats.findViewById(R.id.select_group)).getText().toString());
        String one = totals(stats);
        assertEquals(expected("101"), one);
        // The seed must give deal 101 different figures from all deals together; otherwise this
        // check cannot tell whether the filter took effect.
        assertNotEquals(all, one);
        assertEquals(View.VISIBLE, stats.findViewById(R.id.fir_bg).getVisibility());
    }
}
