/*
 * Tests the my-shops list, the shop and branch screens opened from it, the branch edit screen with
 * its map lookups, and the more tab's shop-confirmation hint. Screens are reached by tapping a
 * named row with tap(). An edit screen's result is handed back by hand: the started intent is
 * kept, and the screen's result code and intent are passed to receiveResult. Map positions are
 * read from the first marker and rounded to 4 decimal places so they can be compared with LatLng
 * literals.
 */
package com.welrolio.check.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrolio.check.AppTestBase;
import com.welrolio.check.R;
import com.welrolio.check.activity.MainTabActivity;
import com.welrolio.check.activity.MoreMyshopListActivity;
import com.welrolio.check.activity.ShopInfoActivity;
import com.welrolio.check.activity.ShopInfoBranchActivity;
import com.welrolio.check.activity.ShopInfoBranchEditActivity;
import com.welrolio.check.activity.ShopInfoFullScreenMapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My shops, a shop and a branch, editing a branch on the map, the shop binding check. */
public class ShopTest extends AppTestBase {

    @Test
    public void myShopsListTheSeedsShopsAndOpenABranch() {
        signIn("zongdian");
        MoreMyshopListActivity list = open(MoreMyshopListActivity.class);
        // Names are listed in adapter order.
        assertEquals("[好味道人民路分店, 好味道解放路分店, 好味道西湖店, 好味道(人民路店), 好味道(解放路店)]", column(list, R.id.shop_name).toString());
        // column() gives "" for a hidden state cell, so the second shop's empty entry means its
        // state is not shown.
        assertEquals("[审核通过, , 审核驳回, 商家未确认, 商家确认正确]", column(list, R.id.stateTextView).toString());

        ShopInfoBranchActivity branch = tap(list, "好味道人民路分店", ShopInfoBranchActivity.class);
        assertEquals("0571-88880011", text(branch, R.id.phone));
        assertEquals("湖滨商圈", text(branch, R.id.area));
        assertEquals("免费停车 、无线上网", text(branch, R.id.head_office));
        assertEquals("西湖醋鱼，东坡肉，龙井虾仁", text(branch, R.id.recommendeddishesTextView));
        assertEquals("120.1700,30.2500", text(branch, R.id.coordinateTextView));
        // The coordinate text is written as longitude,latitude, while LatLng takes latitude first.
        assertEquals(new LatLng(30.25, 120.17), marker(branch));
    }

    @Test
    public void aShopLookedUpByItsReferenceNumberIsConfirmed() {
        signIn("zongdian");
        ShopInfoActivity shop = tap(open(MoreMyshopListActivity.class), "好味道(人民路店)", ShopInfoActivity.class);
        assertEquals("0571-88880011", text(shop, R.id.phoneTextView));
        // The confirmation area is visible before the okButton tap.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.confirmedRelativelayout).getVisibility());

        shop.findViewById(R.id.okButton).performClick();
        waitFor(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.correctionErrorButton).getVisibility());
        // The shop record with ref_no 880011 now has shop_confirm set to 1.
        assertEquals(1, sp("880011").get("shop_confirm").getAsInt());

        // a correction saved (50) shows the new address, under review
        shop.findViewById(R.id.correctionErrorButton).performClick();
        // The correction button has just started the edit screen, which save() opens, fills and
        // returns from.
        save(shop, "武林广场1号", "0571-88889999");
        waitFor(() -> "0571-88889999".equals(text(shop, R.id.phoneTextView)));
        assertEquals("浙江省杭州市下城区武林广场1号", text(shop, R.id.addressTextView));
        // After a correction is saved, the correction button is disabled.
        assertFalse(shop.findViewById(R.id.correctionErrorButton).isEnabled());
    }

    @Test
    public void aBranchEditSavedWithANewAddressAndTelephoneReadsBackChanged() {
        // branch11() has already tapped the correction button, so the edit screen is the next one
        // started.
        ShopInfoBranchActivity branch = branch11();
        save(branch, "延安路200号", "0571-86660000");
        waitFor(() -> "0571-86660000".equals(text(branch, R.id.phone)));
        assertEquals("浙江省杭州市上城区延安路200号", text(branch, R.id.addressTextView));
        // The coordinates are those the address lookup gave for the new address.
        assertEquals("120.1645,30.2575", text(branch, R.id.coordinateTextView));
        // The correction button now shows the under-review label.
        assertEquals("待审核", text(branch, R.id.correctionErrorButton));
    }

    @Test
    public void anAddressFromThePlaceFileMovesTheMarkerToItsPoint() {
        ShopInfoBranchEditActivity edit = openNext(branch11(), ShopInfoBranchEditActivity.class);
        query(edit, "北山街3号");
        assertEquals("浙江省杭州市西湖区北山街3号", text(edit, R.id.addressEditText));
        assertEquals(new LatLng(30.2598, 120.1466), marker(edit));
    }

    @Test
    public void theDevicesPositionAndTheFullScreenMapMoveTheMarker() {
        ShopInfoBranchEditActivity edit = openNext(branch11(), ShopInfoBranchEditActivity.class);
        // The location button fills in the address and coordinates of the device's position.
        edit.findViewById(R.id.locationButton).performClick();
        waitFor(() -> "浙江省杭州市下城区武林广场1号".equals(text(edit, R.id.addressTextView)));
        assertEquals("120.1626,30.2741", text(edit, R.id.coordinateTextView));

        edit.findViewById(R.id.fullscreenButton).performClick();
        Intent started = shadowOf(edit).peekNextStartedActivity();
        ShopInfoFullScreenMapActivity map = openNext(edit, ShopInfoFullScreenMapActivity.class);
        assertEquals(new LatLng(30.2741, 120.1626), marker(map));
        ((EditText) map.findViewById(R.id.addressEditText)).setText("文三路90号");
        map.findViewById(R.id.queryButton).performClick();
        waitFor(() -> "120.1378,30.2803".equals(text(map, R.id.coordinateTextView)));
        assertEquals(new LatLng(30.2803, 120.1378), marker(map));
        // The retract button ends the full-screen map with a result that carries the new place.
        map.findViewById(R.id.retractButton).performClick();

        // The result is handed back by hand, and the edit screen takes the address and marker from
        // it.
        shadowOf(edit).receiveResult(started, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        waitFor(() -> "浙江省杭州市西湖区文三路90号".equals(text(edit, R.id.addressTextView)));
        assertEquals("120.1378,30.2803", text(edit, R.id.coordinateTextView));
        assertEquals(new LatLng(30.2803, 120.1378), marker(edit));
    }

    @Test
    public void aRefusedSubmitShowsTheNetworkMessageAndStays() {
        ShopInfoBranchEditActivity edit = openNext(branch11(), ShopInfoBranchEditActivity.class);
        // The phone_name_edit view is tapped before the submit.
        edit.findViewById(R.id.phone_name_edit).performClick();
        edit.findViewById(R.id.auditButton).performClick();
        waitFor(() -> edit.getString(R.string.error_network_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // The first branch record's telephone stays unchanged after the refused submit.
        assertEquals("0571-88880011", server.list("branches").get(0).getAsJsonObject().get("tel").getAsString());
    }

    @Test
    public void anAddressNotInThePlaceFileIsNotFound() {
        ShopInfoBranchEditActivity edit = openNext(branch11(), ShopInfoBranchEditActivity.class);
        ((EditText) edit.findViewById(R.id.addressEditText)).setText("火星路1号");
        edit.findViewById(R.id.queryButton).performClick();
        waitFor(() -> "地图不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The coordinates keep the branch's original values.
        assertEquals("120.1700,30.2500", text(edit, R.id.coordinateTextView));
    }

    @Test
    public void theMoreTabTellsOfAShopToConfirm() {
        signIn("zongdian");
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.tab_main_more).performClick();
        settle();
        // The confirmation hint shows in the more tab's fragment, fragments.get(3) here.
        assertEquals(View.VISIBLE, main.fragments.get(3).getView().findViewById(R.id.checkSPTextView).getVisibility());
    }

    /** The branch screen of 好味道人民路分店, reached from my shops as the head merchant. */
    private ShopInfoBranchActivity branch11() {
        signIn("zongdian");
        ShopInfoBranchActivity branch = tap(open(MoreMyshopListActivity.class), "好味道人民路分店", ShopInfoBranchActivity.class);
        // The branch details load asynchronously. Waiting for the phone number makes sure the
        // screen is filled before the correction button is tapped.
        waitFor(() -> !text(branch, R.id.phone).isEmpty());
        // Starts the edit screen, which callers then open with openNext.
        branch.findViewById(R.id.correctionErrorButton).performClick();
        return branch;
    }

    /** Saves an address and telephone in the edit screen that the screen started, and hands its result back. */
    private static void save(Activity screen, String address, String telephone) {
        // peekNextStartedActivity leaves the intent in place for openNext, and the kept copy is
        // needed for receiveResult.
        Intent started = shadowOf(screen).peekNextStartedActivity();
        ShopInfoBranchEditActivity edit = openNext(screen, ShopInfoBranchEditActivity.class);
        query(edit, address);
        ((EditText) edit.findViewById(R.id.phoneEditText)).setText(telephone);
        edit.findViewById(R.id.auditButton).performClick();
        // The edit screen finishes once its submit succeeds, and only then is its result set.
        waitFor(edit::isFinishing);
        shadowOf(screen).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Types an address into the edit screen and looks it up. */
    private static void query(ShopInfoBranchEditActivity edit, String address) {
        ((EditText) edit.findViewById(R.id.addressEditText)).setText(address);
        edit.findViewById(R.id.queryButton).performClick();
        // Waits until the typed text is replaced by a full address with the province prefix. Every
        // address passed to query() resolves to one.
        waitFor(() -> text(edit, R.id.addressEditText).startsWith("浙江省"));
    }

    /** Taps the row of my shops that shows the name, and opens the screen it starts. */
    private static <T extends Activity> T tap(MoreMyshopListActivity list, String name, Class<T> type) {
        ListView view = list.findViewById(R.id.myshop_list);
        // The first row whose shop_name matches is tapped. If none matches, the test fails with
        // the name in the message.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            if (name.equals(((TextView) row.findViewById(R.id.shop_name)).getText().toString())) {
                row.performClick();
                return openNext(list, type);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<String> column(MoreMyshopListActivity list, int id) {
        ListView view = list.findViewById(R.id.myshop_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            TextView cell = view.getAdapter().getView(i, null, view).findViewById(id);
            // A hidden cell counts as "" so that every row has an entry, keeping the list aligned
            // with the rows.
            out.add(cell.getVisibility() == View.VISIBLE ? cell.getText().toString() : "");
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Where the one marker on the screen's map stands, to 4 places. */
    private static LatLng marker(Activity activity) {
        // Settling first lets pending map updates place the marker before it is read.
        settle();
        LatLng at = ((MapView) activity.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().get(0).getPosition();
        // Example: 30.250003 becomes Math.round(302500.03) = 302500, then 302500 / 10000.0 =
        // 30.25, which equals the literal in new LatLng(30.25, 120.17).
        return new LatLng(Math.round(at.latitude * 10000) / 10000.0, Math.round(at.longitude * 10000) / 10000.0);
    }

    private JsonObject sp(String refNo) {
        // Finds the shop record in shop_sps by ref_no. A missing one fails the test with the
        // number.
        for (JsonElement e : server.list("shop_sps")) {
            if (e.getAsJsonObject().get("ref_no").getAsString().equals(refNo)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no shop " + refNo);
    }
}
