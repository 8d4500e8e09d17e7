/*
 * Shared helpers for the check tab's tests: signing in and opening the main screen, driving the
 * keypad popup, reading text from views and from the latest dialog, building list rows from the
 * unwrapped adapter, picking a date in the date dialog, and counting unused codes in the server's
 * seed. Each helper reads whichever popup or dialog the last click opened, so callers must use it
 * right after that click.
 */
package com.welrolio.check.check;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrolio.check.AppTestBase;
import com.welrolio.check.R;
import com.welrolio.check.activity.MainTabActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The check tab, its keypad, dialogs, lists and the seed's codes. */
abstract class CheckTestBase extends AppTestBase {

    /**
     * Indexed by digit value: typeAndCheck turns '7' into 7 with c - '0' and clicks
     * R.id.digital_7; any character outside '0'–'9' gives an index outside 0..9 and throws.
     */
    private static final int[] DIGITS = {R.id.digital_0, R.id.digital_1, R.id.digital_2, R.id.digital_3, R.id.digital_4,
            R.id.digital_5, R.id.digital_6, R.id.digital_7, R.id.digital_8, R.id.digital_9};

    /** The head store's merchant on the main screen, whose first tab is the check home. */
    MainTabActivity home() {
        signIn("zongdian");
        return open(MainTabActivity.class);
    }

    /** Opens the keypad, types the digits and presses the check key. */
    static void typeAndCheck(Activity main, String digits) {
        main.findViewById(R.id.input_layout).performClick();
        // The keypad is taken as the latest popup window, so it must be read right after the click
        // that shows it.
        View keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char c : digits.toCharArray()) {
            keys.findViewById(DIGITS[c - '0']).performClick();
        }
        // The check key is pressed only after every digit, so it acts on the whole typed number.
        keys.findViewById(R.id.check_btn).performClick();
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searching from the decor view covers the whole window, not only the content layout.
        return text(screen.getWindow().getDecorView(), id);
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog == null ? null : dialog.findViewById(R.id.dialog_content);
        // Gives "" when no dialog was shown or its content is not a TextView, so callers can
        // compare with equals without null checks.
        return content instanceof TextView ? ((TextView) content).getText().toString() : "";
    }

    static Adapter adapter(ListView list) {
        Adapter adapter = list.getAdapter();
        // A ListView with headers or footers wraps its adapter, so unwrapping keeps positions free
        // of headers: position 0 is the first data row.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh view for the position from its
        // current data, separate from any row the list shows.
        return adapter(list).getView(position, null, list);
    }

    /** Chooses a date in the date dialog that the given field opens. */
    static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        // The date dialog is taken as the latest dialog, opened by the click above.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) dialog.findViewById(R.id.year)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.month)).setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.day)).setValue(day);
        // The three pickers are set before the confirm button, so the confirm reads the chosen
        // values.
        dialog.findViewById(R.id.buttonsure).performClick();
    }

    /** How many codes of a seed order are left unused. */
    int unused(String orderId) {
        int unused = 0;
        for (JsonElement order : server.list("coupon_orders")) {
            if (order.getAsJsonObject().get("order_id").getAsString().equals(orderId)) {
                for (JsonElement code : order.getAsJsonObject().getAsJsonArray("codes")) {
                    // A code counts as unused when its consume_time is the empty string; if
                    // several orders share the id, their codes are summed.
                    unused += ((JsonObject) code).get("consume_time").getAsString().isEmpty() ? 1 : 0;
                }
            }
        }
        return unused;
    }
}
