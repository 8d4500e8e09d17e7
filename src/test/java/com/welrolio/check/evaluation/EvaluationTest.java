/*
 * Tests the evaluation screens against the server's seed. Helpers build every row from a list's
 * unwrapped adapter and read their texts into sets, and seeded derives the expected contents from
 * the seed's evaluations by deal, reply flag and branch. The tests cover: the unreplied count and
 * list; a reply moving an evaluation to the replied side; the toast when none is unreplied;
 * tapping an image; a retry after a failed load; a deal without scores; a branch without
 * evaluations; and an empty reply. Comparing sets ignores both order and duplicates.
 */
package com.welrolio.check.evaluation;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnodex.widget.HorizontalListView;
import com.welrolio.check.AppTestBase;
import com.welrolio.check.R;
import com.welrolio.check.activity.EvaluationBigImageActivity;
import com.welrolio.check.activity.EvaluationManagementActivity;
import com.welrolio.check.activity.UserEvaluationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evaluations, their replies and images. */
public class EvaluationTest extends AppTestBase {

    /** The rows of a list as its adapter draws them. */
    static List<View> rows(ListView list) {
        // The cast requires the list to have a header or footer; otherwise getAdapter is not a
        // HeaderViewListAdapter and the cast throws.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each call builds fresh views from the current data, so after a change the tests call
            // rows again instead of reusing old views.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Set<String> texts(List<View> rows, int id) {
        Set<String> texts = new HashSet<>();
        // Equal texts from different rows collapse into one entry.
        rows.forEach(row -> texts.add(text(row, id)));
        return texts;
    }

    /** The contents of a deal's evaluations in the seed, replied ("1") or not ("0"), at one branch (0: all). */
    Set<String> seeded(String goodsId, String reply, int fd) {
        Set<String> contents = new HashSet<>();
        for (JsonElement e : server.list("evaluations")) {
            JsonObject evaluation = e.getAsJsonObject();
            // The deal and reply flag are compared as strings. With fd 0, every branch matches;
            // otherwise fd_id must equal fd. For example, seeded("101", "0", 12) keeps deal 101's
            // unreplied evaluations at branch 12.
            if (goodsId.equals(evaluation.get("goods_id").getAsString()) && reply.equals(evaluation.get("reply").getAsString())
                    && (fd == 0 || fd == evaluation.get("fd_id").getAsInt())) {
                contents.add(evaluation.get("content").getAsString());
            }
        }
        return contents;
    }

    /** A deal's user evaluations, as the deal list and the deal detail open them. */
    UserEvaluationActivity evaluationsOf(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserEvaluationActivity.class);
        intent.putExtra("goods_id", goodsId);
        UserEvaluationActivity user = open(UserEvaluationActivity.class, intent);
        ListView all = user.findViewById(R.id.user_repay_evamalist);
        // Returns only once the list has an adapter, so callers can build its rows right away.
        waitFor(() -> all.getAdapter() != null);
        return user;
    }

    static ListView deals(EvaluationManagementActivity management) {
        ListView deals = management.findViewById(R.id.evaluation_online);
        // Same wait as in evaluationsOf, so rows(deals) can run on the result.
        waitFor(() -> deals.getAdapter() != null);
        return deals;
    }

    /** Picks a branch in the screen's shop picker, once the deal's branches (79) are in. */
    static void chooseShop(UserEvaluationActivity user, String name) {
        // The picker shows whatever items its adapter holds when clicked, hence settle first.
        settle();
        user.findViewById(R.id.rl_select_shop).performClick();
        PopupWindow shops = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = shops.getContentView().findViewById(R.id.list_pop);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by equals against the name, so they must be Strings; every match
            // is clicked, and a name with no match clicks nothing.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
    }

    @Test
    public void unrepliedListsOnlyThoseWithoutReplyAndAReplyMovesOneToTheReplied() {
        signIn("zongdian");
        EvaluationManagementActivity management = open(EvaluationManagementActivity.class);
        ListView deals = deals(management);
        List<View> dealRows = rows(deals);
        // Finds deal 101's row by its id text; get() throws if the seed's deal is not listed.
        View deal = dealRows.stream().filter(r -> "101".equals(text(r, R.id.tv_evama_id))).findFirst().get();
        assertEquals(String.valueOf(seeded("101", "0", 0).size()), text(deal, R.id.tv_noreply));
        int row = dealRows.indexOf(deal);
        // The id argument is the adapter index, while the position counts the header.
        deals.performItemClick(deal, row + 1, row); // the list's header is position 0
        UserEvaluationActivity user = openNext(management, UserEvaluationActivity.class);
        ListView all = user.findViewById(R.id.user_repay_evamalist);
        waitFor(() -> all.getAdapter() != null);
        TextView unreplied = user.findViewById(R.id.msg_system_btn);
        // The button label is the fixed prefix followed by the deal's unreplied count over all
        // branches.
        assertEquals("未回复" + seeded("101", "0", 0).size(), unreplied.getText().toString());
        chooseShop(user, "好味道解放路分店");
        Set<String> open = seeded("101", "0", 12);
        // After the branch is chosen, the count narrows to that branch's unreplied evaluations,
        // fd_id 12 in the seed.
        waitFor(() -> ("未回复" + open.size()).equals(unreplied.getText().toString()));

        unreplied.performClick();
        ListView pending = user.findViewById(R.id.user_unrepay_evamalist);
        waitFor(() -> pending.getAdapter() != null);
        // The unreplied list must hold exactly the seed's unreplied contents for this deal and
        // branch.
        assertEquals(open, texts(rows(pending), R.id.user_eva_comm));

        View first = rows(pending).get(0);
        String content = text(first, R.id.user_eva_comm);
        first.findViewById(R.id.user_eva_reply).performClick();
        // The reply box is the latest popup window, opened by the row's reply button.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.pinglun)).setText("感谢您的建议");
        pop.findViewById(R.id.fabiao).performClick();
        // The count drops by one once the reply is accepted, so the toast and the rebuilt list are
        // checked only after that.
        waitFor(() -> ("未回复" + (open.size() - 1)).equals(unreplied.getText().toString()));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        Set<String> left = texts(rows(pending), R.id.user_eva_comm);
        assertEquals(open.size() - 1, left.size());
        // The replied content no longer shows among the pending rows.
        assertFalse(left.contains(content));

        user.findViewById(R.id.msg_user_btn).performClick();
        settle();
        // Switching to the full list, the evaluation that was replied to is found by its content;
        // get() throws if it is gone.
        View replied = rows(all).stream().filter(r -> content.equals(text(r, R.id.user_eva_comm))).findFirst().get();
        assertEquals("已回复", text(replied, R.id.user_eva_reply));
        assertEquals("感谢您的建议", text(replied, R.id.tv_repay_content));
        // The chosen branch stays selected after switching lists.
        assertEquals("好味道解放路分店", text(user.getWindow().getDecorView(), R.id.select_store));
    }

    @Test
    public void withNoneUnrepliedTheScreenSaysSo() {
        signIn("zongdian");
        // Precondition from the seed: deal 103 has no unreplied evaluation.
        assertTrue(seeded("103", "0", 0).isEmpty());
        UserEvaluationActivity user = evaluationsOf("103");
        TextView unreplied = user.findViewById(R.id.msg_system_btn);
        assertEquals("未回复0", unreplied.getText().toString());
        unreplied.performClick();
        assertEquals("没有未回复评价", ShadowToast.getTextOfLatestToast());
        // Tapping the empty unreplied count keeps the full list on screen.
        assertEquals(View.VISIBLE, user.findViewById(R.id.user_repay_evamalist).getVisibility());
    }

    @Test
    public void aTappedImageOpensTheBigImagesAtIt() {
        signIn("zongdian");
        UserEvaluationActivity user = evaluationsOf("101");
        HorizontalListView images = null;
        for (View row : rows(user.findViewById(R.id.user_repay_evamalist))) {
            HorizontalListView list = row.findViewById(R.id.eva_hori_list);
            // The last row with a visible image strip of three images is kept.
            if (list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 3) {
                images = list;
            }
        }
        // The second image (index 1) is tapped, so the pager must hold all three images and open
        // at index 1.
        images.getAdapter().getView(1, null, images).findViewById(R.id.horlist_icon).performClick();
        EvaluationBigImageActivity big = openNext(user, EvaluationBigImageActivity.class);
        ViewPager pager = big.findViewById(R.id.big_image_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aRetryAfterAFailedLoadShowsTheDeals() {
        signIn("zongdian");
        network(false);
        EvaluationManagementActivity management = open(EvaluationManagementActivity.class);
        View failed = management.findViewById(R.id.home_net_failed_layout);
        // With the network off, the screen shows its failed layout instead of the deals.
        assertEquals(View.VISIBLE, failed.getVisibility());
        network(true);
        // The network is restored before the tap, so the retry can load the deals.
        failed.performClick();
        assertEquals(View.VISIBLE, deals(management).getVisibility());
    }

    @Test
    public void aDealWithoutEvaluationsIsTold() {
        signIn("zongdian");
        EvaluationManagementActivity management = open(EvaluationManagementActivity.class);
        ListView deals = deals(management);
        List<View> dealRows = rows(deals);
        // Picks the first deal whose score text is "0".
        View none = dealRows.stream().filter(r -> "0".equals(text(r, R.id.tv_evama_score))).findFirst().get();
        int row = dealRows.indexOf(none);
        deals.performItemClick(none, row + 1, row);
        assertEquals("此团购暂无评分", ShadowToast.getTextOfLatestToast());
        // Only the toast appears; no screen is started.
        assertNull(shadowOf(management).getNextStartedActivity());
    }

    @Test
    public void aBranchWithoutEvaluationsIsTold() {
        signIn("zongdian");
        UserEvaluationActivity user = evaluationsOf("101");
        chooseShop(user, "好味道西湖店"); // no evaluation of deal 101 there in the seed
        // The count reaching 0 signals that the branch's empty result has arrived.
        waitFor(() -> "0".equals(text(user.getWindow().getDecorView(), R.id.tv_userevama_count)));
        assertEquals("该门店暂时没有评论", ShadowToast.getTextOfLatestToast());
        // The store label still shows the chosen branch even though it has no evaluations.
        assertEquals("好味道西湖店", text(user.getWindow().getDecorView(), R.id.select_store));
        assertTrue(rows(user.findViewById(R.id.user_repay_evamalist)).isEmpty());
    }

    @Test
    public void anEmptyReplyIsRefused() {
        signIn("zongdian");
        UserEvaluationActivity user = evaluationsOf("101");
        View row = rows(user.findViewById(R.id.user_repay_evamalist)).stream()
                .filter(r -> "回复".equals(text(r, R.id.user_eva_reply))).findFirst().get();
        row.findViewById(R.id.user_eva_reply).performClick();
        // The publish button is pressed with the reply box left empty.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fabiao).performClick();
        waitFor(() -> "回复内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // The refused reply leaves the unreplied count at the seed's number.
        assertEquals("未回复" + seeded("101", "0", 0).size(), text(user.getWindow().getDecorView(), R.id.msg_system_btn));
    }
}
