/*
 * Tests the check request list against the seed: accepting the first request turns its row into a
 * success view listing its two codes and leaves its order with no unused codes, while refusing the
 * second drops it from the list and keeps its code unused. With the network off, both presses
 * change neither the rows nor the seed.
 */
package com.welrolio.check.check;

import android.view.View;
import android.widget.ListView;

import com.welrolio.check.R;
import com.welrolio.check.activity.CouponRequestListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Users' check requests: accepting one checks its codes, refusing one leaves its code unused. */
public class CouponRequestTest extends CheckTestBase {

    private static void pressAndConfirm(ListView list, int position, int button) {
        // The row is built fresh from the adapter, then the confirm dialog opened by the press is
        // answered with its right button.
        row(list, position).findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
    }

    @Test
    public void acceptingChecksTheCodesAndRefusingLeavesThemUnused() {
        signIn("zongdian");
        CouponRequestListActivity requests = open(CouponRequestListActivity.class);
        // Waiting for the count "3" makes sure the requests have loaded before the list is read.
        waitFor(() -> "3".equals(text(requests, R.id.tv_request_descrption)));
        settle();
        ListView list = (ListView) requests.findViewById(R.id.lv_coupon_request_list);

        pressAndConfirm(list, 0, R.id.btn_ok); // 双人套餐, two codes
        waitFor(() -> "2".equals(text(requests, R.id.tv_request_descrption)));
        // Row 0 is built again after the accept, so it shows the adapter's updated data.
        View row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_validate_success).getVisibility());
        assertEquals(2, adapter((ListView) row.findViewById(R.id.lv_coupon_num_list)).getCount());
        assertEquals(0, unused("700006"));

        pressAndConfirm(list, 1, R.id.btn_cancel); // 50元代金券; the list then holds the one left
        // After the refusal, only the request left in the list remains.
        waitFor(() -> adapter(list).getCount() == 1);
        assertEquals("四人聚餐套餐", text(row(list, 0), R.id.tv_goods_name));
        assertEquals(1, unused("700007"));
    }

    @Test
    public void withoutANetworkAcceptingOrRefusingChangesNothing() {
        signIn("zongdian");
        CouponRequestListActivity requests = open(CouponRequestListActivity.class);
        waitFor(() -> "3".equals(text(requests, R.id.tv_request_descrption)));
        ListView list = (ListView) requests.findViewById(R.id.lv_coupon_request_list);
        // The network goes off only after the list has loaded, so only the accept and refuse calls
        // meet it.
        network(false);
        pressAndConfirm(list, 0, R.id.btn_ok);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog is closed
        pressAndConfirm(list, 1, R.id.btn_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btn_ok).getVisibility());
        // Both seed orders keep their counts from before: 700006 its two codes, 700007 its one.
        assertEquals(2, unused("700006"));
        assertEquals(1, unused("700007"));
    }
}
