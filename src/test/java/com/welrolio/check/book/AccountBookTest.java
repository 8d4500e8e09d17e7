/*
 * Walks the head merchant through the account book, the recorded items, the billing notes,
 * withdrawal records and two ways of withdrawing, all under Robolectric. Most tests start from
 * book(), which signs in as "zongdian" and opens AccountActivity, then follow buttons and rows
 * into each next activity with openNext. Withdrawing goes either book to WithdrawActivity to
 * WithdrawalSelectActivity through settlement, or straight to branch 11's withdrawal list through
 * branchDetail. Server-side effects are checked by reading the server's "balances" and
 * "withdrawals" lists, and one test edits "bank_cards" before the screens load. Lists with a
 * header or footer are unwrapped by rows so counts cover data rows only.
 */
package com.welrolio.check.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrolio.check.AppTestBase;
import com.welrolio.check.R;
import com.welrolio.check.activity.AccountActivity;
import com.welrolio.check.activity.AccountSelectBankInfoActivity;
import com.welrolio.check.activity.AccountWithdrawalDetailActivity;
import com.welrolio.check.activity.AccountWithdrawalListActivity;
import com.welrolio.check.activity.BillingInstructionsActivity;
import com.welrolio.check.activity.RecordedRecordActivity;
import com.welrolio.check.activity.WithdrawActivity;
import com.welrolio.check.activity.WithdrawDetailsActivity;
import com.welrolio.check.activity.WithdrawRecordActivity;
import com.welrolio.check.activity.WithdrawalSelectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account book, withdrawing and branch withdrawals, as the head merchant. */
public class AccountBookTest extends AppTestBase {

    @Test
    public void theBookShowsTheTotalAChosenBranchItsRecordedItemsAndTheBillingNotes() throws Exception {
        AccountActivity book = book();
        // The opening total is the whole account, before any branch is chosen.
        assertEquals("￥3730.00", text(book, R.id.money_tv));
        book.findViewById(R.id.title_tv).performClick();
        ListView shops = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_level_first);
        // performItemClick is given the row view, position 2 and id 2, the way a real tap on the
        // third row would call the listener.
        shops.performItemClick(shops.getAdapter().getView(2, null, shops), 2, 2); // 好味道解放路分店, fd_id 12
        settle();
        assertEquals("好味道解放路分店", text(book, R.id.title_tv));
        // Choosing the branch must change both the title and the amount shown.
        assertEquals("￥1839.60", text(book, R.id.money_tv));

        book.findViewById(R.id.recorded_record).performClick();
        RecordedRecordActivity recorded = openNext(book, RecordedRecordActivity.class);
        assertEquals("累计入账￥9395.10", text(recorded, R.id.accumulative_money));
        ListView items = recorded.findViewById(R.id.recorded_record_list);
        // rows() skips the list's header and footer, so 17 counts recorded items only.
        assertEquals(17, rows(items).getCount());
        View first = rows(items).getView(0, null, items);
        assertEquals("双人套餐", text(first, R.id.goods_name));
        assertEquals("158.40", text(first, R.id.total_amount));

        book.findViewById(R.id.billing_instructions).performClick();
        BillingInstructionsActivity notes = openNext(book, BillingInstructionsActivity.class);
        // The WebView's last loaded URL is fetched with a plain URL connection, since
        // Robolectric's WebView renders nothing; the test passes only if the page contains the
        // merchant's notes title.
        String url = shadowOf((WebView) notes.findViewById(R.id.wv_common)).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("好味道餐饮总店 · 结算说明"));
        }
    }

    @Test
    public void recordedItemsOpenedWithoutANetworkLoadAChosenStoreLater() {
        AccountActivity book = book();
        // The network is off only while the screen opens, so its first load fails, and back on
        // before a store is picked, which must then load the total.
        network(false);
        book.findViewById(R.id.recorded_record).performClick();
        RecordedRecordActivity recorded = openNext(book, RecordedRecordActivity.class);
        network(true);
        recorded.findViewById(R.id.shop_front).performClick();
        ListView shops = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_level_first);
        shops.performItemClick(shops.getAdapter().getView(2, null, shops), 2, 2); // 好味道解放路分店
        settle();
        assertEquals("累计入账￥9395.10", text(recorded, R.id.accumulative_money));
    }

    @Test
    public void withdrawalRecordsPageAndOpenTheirDetail() {
        AccountActivity book = book();
        book.findViewById(R.id.withdrawal_record).performClick();
        WithdrawRecordActivity records = openNext(book, WithdrawRecordActivity.class);
        assertEquals("累计提现成功￥20789.10", text(records, R.id.total_money));
        ListView list = records.findViewById(R.id.withdraw_record_list);
        // The first page holds 20 records.
        assertEquals(20, rows(list).getCount());
        ListAdapter all = list.getAdapter();
        // In the wrapping adapter the last position is the footer; clicking it loads the next
        // page, growing the data rows from 20 to 22.
        all.getView(all.getCount() - 1, null, list).performClick(); // the footer: load more
        settle();
        assertEquals(22, rows(list).getCount());

        // Position 1 is the first data row because position 0 is the header.
        list.performItemClick(all.getView(1, null, list), 1, 1); // the newest record, under the header
        WithdrawDetailsActivity detail = openNext(records, WithdrawDetailsActivity.class);
        assertEquals("处理中", text(detail, R.id.hint));
        assertEquals("￥858.60", text(detail, R.id.money));
        assertEquals("13868001107", text(detail, R.id.phone_num));
        assertEquals("杭州好味道人民路餐饮店", text(detail, R.id.bank_username));
        detail.findViewById(R.id.withdraw_details_rl).performClick();
        // Tapping the row expands two child rows.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.withdraw_details_child)).getChildCount());
    }

    @Test
    public void withdrawingLowersTheBalanceAndListsTheWithdrawal() {
        WithdrawalSelectActivity select = settlement(0); // 好味道人民路分店's ￥1540.80
        assertEquals("￥1540.80", text(select, R.id.my_money));
        ((ViewGroup) select.findViewById(R.id.bank_list_ll)).getChildAt(1).performClick(); // 建设银行
        submit(select, "13812345678");
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提现申请已提交，预计1-3个工作日到账", ((TextView) done.findViewById(R.id.dialog_content)).getText().toString());
        done.findViewById(R.id.dialog_btn_ok).performClick();
        // Confirming the success dialog must close the settlement screen.
        assertTrue(select.isFinishing());

        AccountActivity book = open(AccountActivity.class);
        // A fresh book shows the total less the withdrawal: 3730.00 − 1540.80 = 2189.20.
        assertEquals("￥2189.20", text(book, R.id.money_tv));
        book.findViewById(R.id.withdrawal_record).performClick();
        WithdrawRecordActivity records = openNext(book, WithdrawRecordActivity.class);
        ListView list = records.findViewById(R.id.withdraw_record_list);
        // The newest withdrawal sits at data row 0.
        View newest = rows(list).getView(0, null, list);
        assertEquals("￥1540.80", text(newest, R.id.money));
        assertEquals("处理中", text(newest, R.id.status));
        assertTrue(text(newest, R.id.recorded_number).startsWith("TX11"));
    }

    @Test
    public void onlyAChosenCardThatPassedItsTestCanBeSubmitted() {
        // The card's status is changed in the server data before settlement opens, so the screen
        // loads with the first card waiting for its test.
        server.list("bank_cards").get(0).getAsJsonObject().addProperty("status", "8"); // 工商银行 waits for its test
        WithdrawalSelectActivity select = settlement(0);
        assertEquals("准备打款测试，请等待银行返回结果", text(select, R.id.error_writing));
        ViewGroup cards = select.findViewById(R.id.bank_list_ll);
        cards.getChildAt(1).performClick(); // 建设银行, status 7
        // The submit button shows for the status 7 card and hides again when the waiting card is
        // chosen.
        assertEquals(View.VISIBLE, select.findViewById(R.id.validation).getVisibility());
        cards.getChildAt(0).performClick();
        assertEquals(View.GONE, select.findViewById(R.id.validation).getVisibility());
    }

    @Test
    public void moreThanTheBalanceIsRefused() {
        // Position 2 asks to withdraw more than branch 13 holds, so submit must be refused.
        WithdrawalSelectActivity select = settlement(2); // 好味道西湖店's ￥849.60, its balance ￥349.60
        submit(select, "13812345678");
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("提现金额849.60元超过账户余额349.60元，无法提现",
                ((TextView) refused.findViewById(R.id.dialog_content)).getText().toString());
        // A refused withdrawal leaves the stored balance untouched.
        assertEquals("349.60", balance(13));
    }

    @Test
    public void aShortCellphoneNumberIsToldBeforeWithdrawing() {
        WithdrawalSelectActivity select = settlement(0);
        ((EditText) select.findViewById(R.id.phone_num)).setText("1381234");
        // A seven-digit number is refused with a toast before any confirm dialog.
        select.findViewById(R.id.validation).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBranchWithdrawsToTheChosenBankCard() {
        AccountWithdrawalDetailActivity detail = branchDetail();
        // The branch id travels in the intent extra "fd_id" that branchDetail set.
        assertEquals(11, detail.getIntent().getIntExtra("fd_id", 0)); // the list's branch, sent with action 15
        assertEquals("￥1540.80元", text(detail, R.id.withdrawal_money));
        // Two base-info rows are shown for the settlement.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.detail_baseinfo)).getChildCount());
        assertEquals("中国工商银行", text(detail, R.id.open_bank));

        detail.findViewById(R.id.detail_bankinfo).performClick();
        AccountSelectBankInfoActivity banks = openNext(detail, AccountSelectBankInfoActivity.class);
        ListView cards = banks.findViewById(R.id.bankinfo_list);
        // Row 1 is the second card.
        cards.getAdapter().getView(1, null, cards).performClick(); // 建设银行, bank_id 502
        banks.findViewById(R.id.confirm).performClick();
        // Robolectric does not route results between activities, so the selection screen's result
        // is handed to detail by hand under request code 1000.
        shadowOf(detail).callOnActivityResult(1000, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(detail, R.id.open_bank));

        ((EditText) detail.findViewById(R.id.remind_phone)).setText("13812345678");
        detail.findViewById(R.id.btn_confirm_withdrawal).performClick();
        // The confirm dialog's right button submits; settle lets the request finish before the
        // toast is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        settle();
        assertEquals("提现申请已提交，预计1-3个工作日到账", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        JsonObject record = server.list("withdrawals").get(0).getAsJsonObject();
        // The first entry of the server's withdrawals must carry the card picked in the selection
        // screen.
        assertEquals("502", record.get("bank_id").getAsString());
        // The whole 1540.80 was withdrawn, so the branch balance drops to 0.00.
        assertEquals("0.00", balance(11));
    }

    @Test
    public void aMissingOrMalformedCellphoneNumberIsTold() {
        AccountWithdrawalDetailActivity detail = branchDetail();
        detail.findViewById(R.id.btn_confirm_withdrawal).performClick();
        // An empty number gets its own toast, checked before the format.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.remind_phone)).setText("1471234567");
        detail.findViewById(R.id.btn_confirm_withdrawal).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // Neither refusal may touch the branch balance.
        assertEquals("1540.80", balance(11));
    }

    private AccountActivity book() {
        signIn("zongdian");
        return open(AccountActivity.class);
    }

    /** From the book's withdraw button to the settlement at the position of the withdraw list. */
    private WithdrawalSelectActivity settlement(int position) {
        AccountActivity book = book();
        book.findViewById(R.id.withdraw_bt).performClick();
        WithdrawActivity withdraw = openNext(book, WithdrawActivity.class);
        // The withdraw list must show 3 settlements before one is picked by position.
        assertEquals("3", text(withdraw, R.id.withdeawal_tv_count));
        ListView list = withdraw.findViewById(R.id.withdrawal_list);
        // The row view, position and id are passed as a real tap would pass them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return openNext(withdraw, WithdrawalSelectActivity.class);
    }

    private static void submit(WithdrawalSelectActivity select, String phone) {
        ((EditText) select.findViewById(R.id.phone_num)).setText(phone);
        select.findViewById(R.id.validation).performClick();
        // The confirm dialog's right button sends the request; settle lets it finish before the
        // caller reads the result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        settle();
    }

    /** The branch withdrawals of 好味道人民路分店 (as the account tab opens them) to its only settlement. */
    private AccountWithdrawalDetailActivity branchDetail() {
        signIn("zongdian");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountWithdrawalListActivity.class);
        // The list is opened directly for branch 11, with the intent extra the account tab would
        // set.
        AccountWithdrawalListActivity list = open(AccountWithdrawalListActivity.class, intent.putExtra("fd_id", 11));
        // Branch 11 has a single settlement, so row 0 is its only row.
        assertEquals("1", text(list, R.id.withdeawal_tv_count));
        ListView rows = list.findViewById(R.id.withdrawal_list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("￥1540.80元", text(row, R.id.withdrawal_amount));
        row.performClick();
        return openNext(list, AccountWithdrawalDetailActivity.class);
    }

    private static ListAdapter rows(ListView list) {
        // The list must have a header or footer, or its adapter is not a HeaderViewListAdapter and
        // the cast throws.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A branch's balance as the stand-in keeps it. */
    private String balance(int fd) {
        for (JsonElement b : server.list("balances")) {
            if (b.getAsJsonObject().get("fd_id").getAsInt() == fd) {
                return b.getAsJsonObject().get("money").getAsString();
            }
        }
        return null;
    }
}
