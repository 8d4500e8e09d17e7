/*
 * Tests the head merchant's record screens: flow records filtered by date range and branch, the
 * consume list, pending group-buy contracts, and refund requests. Most tests reach their screen
 * through fromAccountTab, which signs in as zongdian and taps an account-tab entry. The list
 * helpers read rows through rows(), which skips header and footer views, and build each row fresh
 * with getView. Dialog buttons are pressed through ShadowDialog.getLatestDialog, and settle lets
 * asynchronous replies reach the screen before the asserts.
 */
package com.welrolio.check.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.welrolio.check.AppTestBase;
import com.welrolio.check.R;
import com.welrolio.check.activity.AccountBalanceExplainActivity;
import com.welrolio.check.activity.AccountConsumeDetailsActivity;
import com.welrolio.check.activity.AccountConsumeListActivity;
import com.welrolio.check.activity.AccountFlowRecordListActivity;
import com.welrolio.check.activity.AccountGroupBuyListActivity;
import com.welrolio.check.activity.AccountWithdrawalExplainActivity;
import com.welrolio.check.activity.ContractPreviewActivity;
import com.welrolio.check.activity.GroupPreviewActivity;
import com.welrolio.check.activity.MainTabActivity;
import com.welrolio.check.activity.RefundRecordActivity;
import com.welrolio.check.activity.ReimburseManageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flow records, the consume list, deal contracts and refunds, as the head merchant. */
public class RecordTest extends AppTestBase {

    @Test
    public void flowRecordsListOnlyTheChosenDatesAndBranchAndOpenTheirNotes() {
        // The first account-tab entry opens the flow record list, titled with the head shop's
        // name.
        AccountFlowRecordListActivity flow = fromAccountTab(R.id.acc_layout_1, AccountFlowRecordListActivity.class);
        assertEquals("好味道餐饮总店", text(flow, R.id.title));
        // Opens the date-range area whose begin and end fields choose() taps.
        flow.findViewById(R.id.checkh_layout_clicktop).performClick();
        // The range runs from the 3rd to the 24th of the same month. Month 4 is set on the picker
        // as it stands.
        choose(flow, R.id.timer_begin_layout, 2024, 4, 3);
        choose(flow, R.id.timer_end_layout, 2024, 4, 24);
        flow.findViewById(R.id.button_select).performClick();
        settle();
        assertEquals("￥3615.30", text(flow, R.id.balance_money)); // all branches' credits on those dates
        assertEquals("￥4723.20", text(flow, R.id.withdrawal_money));
        // Later asserts reuse this reference after the branch changes, so the same ListView must
        // be refilled rather than replaced.
        ListView list = flow.findViewById(R.id.flow_record_list);
        assertEquals(10, rows(list).getCount()); // the first page of 13

        flow.findViewById(R.id.lay_title).performClick();
        // The branch choices come from the most recent popup window the application showed.
        ListView branches = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_role_list);
        branches.getAdapter().getView(1, null, branches).performClick(); // 好味道人民路分店, fd_id 11
        settle();
        assertEquals("好味道人民路分店", text(flow, R.id.title));
        assertEquals("￥1254.60", text(flow, R.id.balance_money));
        // For the chosen branch all 5 records fit on one page, unlike the 13 records of all
        // branches.
        assertEquals(5, rows(list).getCount());
        // Newest first. Some rows show a time of day and others only a date.
        String[] times = {"2024-04-24 10:21:00", "2024-04-23", "2024-04-16", "2024-04-10 10:21:00", "2024-04-09"};
        for (int i = 0; i < times.length; i++) {
            assertEquals(times[i], text(rows(list).getView(i, null, list), R.id.record_time));
        }

        rows(list).getView(0, null, list).performClick();
        AccountWithdrawalExplainActivity notes = openNext(flow, AccountWithdrawalExplainActivity.class);
        assertEquals("中国建设银行", text(notes, R.id.recorded_bank));
        assertEquals("处理中", text(notes, R.id.withdrawal_status));

        rows(list).getView(1, null, list).performClick();
        assertEquals(11, shadowOf(flow).peekNextStartedActivity().getIntExtra("fd_id", 0)); // the branch now listed
        AccountBalanceExplainActivity balance = openNext(flow, AccountBalanceExplainActivity.class);
        assertEquals("RZ1120240423", text(balance, R.id.order_flow_code));
        // The amount carries both the currency sign and a trailing unit.
        assertEquals("￥405.00元", text(balance, R.id.balance_money));
        assertTrue(text(balance, R.id.recorded_explain).startsWith("50元代金券"));
    }

    @Test
    public void anEndBeforeTheStartIsToldAndNotAsked() {
        AccountFlowRecordListActivity flow = fromAccountTab(R.id.acc_layout_1, AccountFlowRecordListActivity.class);
        flow.findViewById(R.id.checkh_layout_clicktop).performClick();
        // The begin date is the 24th and the end date the 3rd, so the end falls before the start.
        choose(flow, R.id.timer_begin_layout, 2024, 4, 24);
        choose(flow, R.id.timer_end_layout, 2024, 4, 3);
        flow.findViewById(R.id.button_select).performClick();
        settle();
        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
        // The list is still empty after settling, so no rows were listed for the refused range.
        assertEquals(0, rows(flow.findViewById(R.id.flow_record_list)).getCount());
    }

    @Test
    public void theConsumeListOpensALetter() {
        AccountConsumeListActivity consume = fromAccountTab(R.id.acc_layout_2, AccountConsumeListActivity.class);
        ListView list = consume.findViewById(R.id.consume_list);
        // The consume list's adapter is used directly, without rows(). It holds 4 entries.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("50元代金券", text(row, R.id.product_title));
        row.performClick();
        AccountConsumeDetailsActivity letter = openNext(consume, AccountConsumeDetailsActivity.class);
        // The letter opened from the first row shows product id 103.
        assertEquals("103", text(letter, R.id.product_id));
    }

    @Test
    public void acceptedContractsLeaveThePendingList() {
        AccountGroupBuyListActivity deals = fromAccountTab(R.id.acc_layout_4, AccountGroupBuyListActivity.class);
        // Two deals are pending at the start. Each confirmation lowers the count by one, from 2 to
        // 1 and then 0.
        assertEquals("您有2条待确认的团购项目", text(deals, R.id.tv_group_note));
        ExpandableListView lv = deals.findViewById(R.id.lv_group);
        button(lv, 0, R.id.bt_confirm).performClick(); // 十人宴会套餐, with a contract (24)
        // The right button of the confirmation dialog accepts.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        settle();
        assertEquals("合同已确认，团购已上线", ShadowToast.getTextOfLatestToast());
        assertEquals("您有1条待确认的团购项目", text(deals, R.id.tv_group_note));
        assertEquals("已确认", status(lv, 0));

        // A deal with no contract is confirmed the same way as one with a contract.
        button(lv, 1, R.id.bt_confirm).performClick(); // 100元代金券, pushed without a contract (40)
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        settle();
        assertEquals("您有0条待确认的团购项目", text(deals, R.id.tv_group_note));
        assertEquals("已确认", status(lv, 1));
    }

    @Test
    public void aRejectionIsSentOnlyWithItsReasonAndKeepsIt() {
        AccountGroupBuyListActivity deals = fromAccountTab(R.id.acc_layout_4, AccountGroupBuyListActivity.class);
        ExpandableListView lv = deals.findViewById(R.id.lv_group);
        // reject() opens the reason field. Submitting it empty hides the layout again and leaves
        // the deal unconfirmed.
        reject(deals, lv);
        deals.findViewById(R.id.bt_submit).performClick(); // no reason: nothing is sent
        settle();
        assertEquals(View.GONE, deals.findViewById(R.id.layout_reject).getVisibility());
        assertEquals("未确认", status(lv, 0));

        reject(deals, lv);
        ((EditText) deals.findViewById(R.id.et_reject)).setText("宴会套餐的菜品与门店菜单不符");
        deals.findViewById(R.id.bt_submit).performClick();
        settle();
        assertEquals("已拒绝该团购", ShadowToast.getTextOfLatestToast());
        assertEquals("已拒绝", status(lv, 0));
        assertEquals("您有1条待确认的团购项目", text(deals, R.id.tv_group_note));
        // contract() returns null when no record matches, so this line depends on a record for
        // goods 106 existing.
        assertEquals("宴会套餐的菜品与门店菜单不符", contract("106").get("reason").getAsString());
    }

    @Test
    public void theDealAndItsContractArePreviewed() {
        AccountGroupBuyListActivity deals = fromAccountTab(R.id.acc_layout_4, AccountGroupBuyListActivity.class);
        ExpandableListView lv = deals.findViewById(R.id.lv_group);
        button(lv, 0, R.id.bt_group_preview).performClick();
        GroupPreviewActivity page = openNext(deals, GroupPreviewActivity.class);
        // The deal preview loads a URL that carries the deal's id, 106.
        assertEquals("http://m.tuangou.example/detail.php?id=106",
                shadowOf((WebView) page.findViewById(R.id.wv_common)).getLastLoadedUrl());

        button(lv, 0, R.id.bt_contract_preview).performClick();
        ContractPreviewActivity contract = openNext(deals, ContractPreviewActivity.class);
        // The contract preview hands HTML to loadDataWithBaseURL, so the test reads that data
        // rather than a URL. The assert message prints the HTML when it fails.
        String html = shadowOf((WebView) contract.findViewById(R.id.wv_common)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("HT-TG-2024-106") && html.contains("十人宴会套餐，团购价 ￥888.00"));
    }

    @Test
    public void aDealWithoutAContractIsTold() {
        signIn("zongdian");
        // The intent is built by hand for deal 107, so the preview opens without going through the
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractPreviewActivity.class);
        intent.putExtra("id", "107");
        ContractPreviewActivity contract = open(ContractPreviewActivity.class, intent);
        assertEquals("该团购没有合同", ShadowToast.getTextOfLatestToast());
        // Null means nothing was ever loaded into the web view.
        assertNull(shadowOf((WebView) contract.findViewById(R.id.wv_common)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void anAgreedRefundIsListedInTheRefundRecords() {
        signIn("zongdian");
        ReimburseManageActivity refunds = open(ReimburseManageActivity.class);
        // Four requests at the start. Agreeing to one removes it from both the count and the list.
        assertEquals("4条", text(refunds, R.id.my_withdeawal_tv_count));
        agree(refunds, 0); // 双人套餐, 810100000011
        settle();
        assertEquals("3条", text(refunds, R.id.my_withdeawal_tv_count));
        assertEquals(3, rows(refunds.findViewById(R.id.reimburse_manage_list)).getCount());

        refunds.findViewById(R.id.btn_top_right).performClick();
        RefundRecordActivity records = openNext(refunds, RefundRecordActivity.class);
        // The refund records count 4, and the newly agreed request is the first row.
        assertEquals("4", text(records, R.id.my_withdeawal_tv_count));
        ListView list = records.findViewById(R.id.reimburse_manage_list);
        View newest = rows(list).getView(0, null, list);
        assertEquals("双人套餐", text(newest, R.id.product_name));
        // The number is compared after trim, so whitespace around it in the view does not matter.
        assertEquals("810100000011", text(newest, R.id.refund_password).trim());
    }

    @Test
    public void aRefundAlreadyAgreedElsewhereIsRefused() {
        signIn("zongdian");
        // Two screens are opened over the same requests. The second agrees to the first request,
        // and the first screen, left stale, then tries the same request.
        ReimburseManageActivity stale = open(ReimburseManageActivity.class);
        agree(open(ReimburseManageActivity.class), 0);
        settle();
        agree(stale, 0);
        settle();
        assertEquals("该退款申请已处理", ShadowToast.getTextOfLatestToast());
        // The stale screen keeps its count of 4 after the refusal.
        assertEquals("4条", text(stale, R.id.my_withdeawal_tv_count));
    }

    /** Signs in the head merchant, taps one of the account tab's entries and opens the screen it starts. */
    private <T extends Activity> T fromAccountTab(int entry, Class<T> type) {
        signIn("zongdian");
        MainTabActivity main = open(MainTabActivity.class);
        main.findViewById(R.id.tab_main_account).performClick();
        settle();
        // The tab switch is settled first; fragments.get(2) is the account tab's fragment here.
        main.fragments.get(2).getView().findViewById(entry).performClick();
        return openNext(main, type);
    }

    /** Picks a day in the date dialog that the tapped field opens. */
    private static void choose(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        // The tap on the field opened the dialog, so it is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.year)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.month)).setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.day)).setValue(day);
        // The day is applied only by the confirm button, not by setting the pickers.
        dialog.findViewById(R.id.buttonsure).performClick();
    }

    /** Taps the first deal's reject button; the reason field takes the focus (which Robolectric's activity doesn't track). */
    private static void reject(AccountGroupBuyListActivity deals, ExpandableListView lv) {
        button(lv, 0, R.id.bt_reject).performClick();
        shadowOf(deals).setCurrentFocus(deals.findViewById(R.id.et_reject));
    }

    /** A button of the operations under a deal. */
    private static View button(ExpandableListView lv, int group, int id) {
        // Child 0 of each group holds the deal's operation buttons. A null convertView makes the
        // adapter build a fresh view that reflects its current data.
        return lv.getExpandableListAdapter().getChildView(group, 0, true, null, lv).findViewById(id);
    }

    private static String status(ExpandableListView lv, int group) {
        // The group view is rebuilt on each call, so it shows the status after the latest reply.
        return text(lv.getExpandableListAdapter().getGroupView(group, false, null, lv), R.id.tv_group_status);
    }

    private com.google.gson.JsonObject contract(String goodsId) {
        // Looks the contract up by goods_id in the server's record_contracts and returns the first
        // match, or null if there is none.
        for (JsonElement e : server.list("record_contracts")) {
            if (goodsId.equals(e.getAsJsonObject().get("goods_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps a request's agree button and confirms. */
    private static void agree(ReimburseManageActivity refunds, int position) {
        ListView list = refunds.findViewById(R.id.reimburse_manage_list);
        rows(list).getView(position, null, list).findViewById(R.id.is_ok).performClick();
        // The right button of the confirmation dialog accepts the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
    }

    /** The list's own rows, without its header and footer. */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with header or footer views wraps its adapter, and the wrapper's count
        // includes them. Unwrapping makes getCount and getView(i) cover only data rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String text(Activity activity, int id) {
        // Goes through the window's decor view so that screens and list rows share the View
        // overload below.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
