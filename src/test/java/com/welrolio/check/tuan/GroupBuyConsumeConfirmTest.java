/*
 * Checks the screens that confirm a deal's consume-number letter, with every test signed in as the
 * head account. A test opens AccountConsumeDetailsActivity or GroupBuyConsumeNumberResultActivity
 * with goods_id and status extras, then clicks confirm and settles. The outcome is read on screen
 * through the toast and isFinishing, and on the server through listedStatus, which calls the
 * consume list API and picks out the deal's info_status. Confirming off-shelf deal 103 moves it
 * from status 4 to 1, while on-sale deal 101 is refused and stays at 4.
 */
package com.welrolio.check.tuan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.welrolio.check.AppTestBase;
import com.welrolio.check.R;
import com.welrolio.check.activity.AccountConsumeDetailsActivity;
import com.welrolio.check.activity.GroupBuyConsumeNumberResultActivity;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.AccountConsumeResult;
import com.welrolio.check.vo.AccountConsumeResultDetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A consume-number letter looked up, confirmed, or refused while its deal is on sale. */
public class GroupBuyConsumeConfirmTest extends AppTestBase {

    /**
     * Opens the details screen as a letter with status 4, the status the list gives both deals
     * before any confirmation in these tests.
     */
    static AccountConsumeDetailsActivity letter(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountConsumeDetailsActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("status", "4");
        return open(AccountConsumeDetailsActivity.class, intent);
    }

    /** The info_status the consume list (action 19) gives the deal's letter. */
    static String listedStatus(String goodsId) {
        // The one-slot array lets the anonymous listener pass its answer out of the callback, and
        // waitFor polls that slot.
        Object[] answer = new Object[1];
        AppApi.getAccountConsumeList(RuntimeEnvironment.getApplication(), new ApiRequestListener() {
            @Override
            public void onSuccess(int method, Object obj) {
                answer[0] = obj;
            }

            @Override
            public void onError(int method, Object obj) {
                // An error fills the slot too, so the wait ends on either answer.
                answer[0] = obj;
            }
        }, "zongdian");
        waitFor(() -> answer[0] != null);
        // Rows are matched by goods id, the first match wins, and null means the list holds no
        // letter for the deal.
        for (AccountConsumeResultDetails row : ((AccountConsumeResult) answer[0]).getInfo().getList()) {
            if (goodsId.equals(row.getGoods_id())) {
                return row.getInfo_status();
            }
        }
        return null;
    }

    static String text(AccountConsumeDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmingAnOffShelfDealsNumberMovesItOutOfTheUnconfirmed() {
        signIn("zongdian");
        AccountConsumeDetailsActivity letter = letter("103");
        assertEquals("50元代金券", text(letter, R.id.product_name));
        assertEquals("好味道餐饮总店", text(letter, R.id.business_name));
        assertEquals("按消费结算", text(letter, R.id.balance_type));
        assertEquals("招商银行杭州分行", text(letter, R.id.open_bank));
        assertEquals("4", listedStatus("103"));

        // Confirming off-shelf deal 103 succeeds: the toast appears, the screen finishes, and the
        // listed status goes from 4 to 1.
        letter.findViewById(R.id.btn_confirm_consume).performClick();
        settle();
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        assertTrue(letter.isFinishing());
        assertEquals("1", listedStatus("103"));
    }

    @Test
    public void confirmingWhileTheDealIsOnSaleIsRefused() {
        signIn("zongdian");
        AccountConsumeDetailsActivity letter = letter("101");
        // The button is visible for an on-sale deal too, so the refusal comes only after the
        // click.
        assertEquals(View.VISIBLE, letter.findViewById(R.id.btn_confirm_consume).getVisibility());
        letter.findViewById(R.id.btn_confirm_consume).performClick();
        settle();
        assertEquals("团购尚未下线，暂不能确认数量", ShadowToast.getTextOfLatestToast());
        assertFalse(letter.isFinishing());
        // The status stays 4, so the refused confirmation left the server unchanged.
        assertEquals("4", listedStatus("101"));
    }

    @Test
    public void theGroupBuyLetterConfirmsAndThenShowsWithoutItsButton() {
        signIn("zongdian");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupBuyConsumeNumberResultActivity.class);
        GroupBuyConsumeNumberResultActivity letter = open(GroupBuyConsumeNumberResultActivity.class,
                intent.putExtra("goods_id", "103").putExtra("status", "4"));
        assertEquals("50元代金券", ((TextView) letter.findViewById(R.id.product_name)).getText().toString());
        letter.findViewById(R.id.btn_groupbuy_consumption_confirm).performClick();
        settle();
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        assertTrue(letter.isFinishing());

        // The same intent is reused with its status replaced by the one now listed, so the screen
        // reopens as a confirmed letter without its button.
        letter = open(GroupBuyConsumeNumberResultActivity.class, intent.putExtra("status", listedStatus("103")));
        assertEquals("50元代金券", ((TextView) letter.findViewById(R.id.product_name)).getText().toString());
        assertEquals(View.GONE, letter.findViewById(R.id.btn_groupbuy_consumption_confirm).getVisibility());
    }
}
