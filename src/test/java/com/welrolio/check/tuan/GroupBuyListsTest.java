/*
 * Covers the group-buy tab screen and the deal detail reached from it. MainTabTuanActivity holds
 * one top fragment, and its child manager keeps a TabTuanTabFragment under the tag
 * tuan_tab_fragment whose fragments list holds the tab pages. pages reaches that list, page turns
 * one page's marketing_list into row views through rows, and texts reads one TextView from each
 * row. The head account has three pages, the third listing letters to confirm, and the branch
 * account has two that show only its shop's deals. Tests click rows or tabs and follow the started
 * activity with openNext.
 */
package com.welrolio.check.tuan;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrolio.check.AppTestBase;
import com.welrolio.check.R;
import com.welrolio.check.activity.AddActivity;
import com.welrolio.check.activity.GroupBuyApplyingShopActivity;
import com.welrolio.check.activity.GroupBuyOrderDetailsActivity;
import com.welrolio.check.activity.MainTabTuanActivity;
import com.welrolio.check.fragment.TabTuanTabFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The group-buy tabs of a head and a branch account, and a deal's detail. */
public class GroupBuyListsTest extends AppTestBase {

    /** The tab pages that the group-buy screen shows (on sale, off shelf[, to confirm]). */
    static List<Fragment> pages(MainTabTuanActivity activity) {
        // Index 0 relies on the screen holding a single top fragment, which the rotation test
        // asserts.
        Fragment tab = activity.getSupportFragmentManager().getFragments().get(0);
        // A missing tag or a fragment of another type makes this line throw.
        return ((TabTuanTabFragment) tab.getChildFragmentManager().findFragmentByTag("tuan_tab_fragment")).fragments;
    }

    /** The rows of a list as drawn, each row's view with the given id. */
    static List<View> rows(ListView list) {
        // The list carries header or footer views, so the deal rows come from the adapter wrapped
        // inside the HeaderViewListAdapter, and the cast fails on a list without one.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<View> rows = new ArrayList<>();
        // A null convertView makes the adapter build a new view for each position, which tests can
        // then read or click.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            // Every row must hold a TextView with the id, or the lookup or the cast fails.
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    static List<View> page(MainTabTuanActivity activity, int index) {
        // A page's view is null until the page has been created, so tests click its tab and settle
        // before reading page 1 or 2.
        return rows((ListView) pages(activity).get(index).getView().findViewById(R.id.marketing_list));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void turningTheDeviceBuildsTheTabsOnceAgain() {
        signIn("zongdian");
        // setup takes the activity through create, start and resume, and recreate then plays a
        // configuration change such as a rotation.
        ActivityController<MainTabTuanActivity> screen = Robolectric.buildActivity(MainTabTuanActivity.class).setup();
        settle();
        screen.recreate();
        settle();
        // After recreation there must still be exactly one top fragment, and the on-sale page must
        // list its three deals in the same order.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        assertEquals(Arrays.asList("双人套餐", "四人聚餐套餐", "单人午市套餐"), texts(page(screen.get(), 0), R.id.tv_order_title));
    }

    @Test
    public void headAccountSeesThreeTabsEachListingItsDeals() {
        signIn("zongdian");
        MainTabTuanActivity activity = open(MainTabTuanActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.la_groupbuy_head).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.la_groupbuy_fd).getVisibility());
        assertEquals(Arrays.asList("双人套餐", "四人聚餐套餐", "单人午市套餐"), texts(page(activity, 0), R.id.tv_order_title));
        // The number on the confirm tab equals the two letters that page 2 lists.
        assertEquals("2", text(activity.findViewById(R.id.rl_beconfirm), R.id.bnumber));

        activity.findViewById(R.id.tab_offshelf).performClick();
        settle();
        assertEquals(Arrays.asList("50元代金券", "下午茶双人套餐"), texts(page(activity, 1), R.id.tv_order_title));

        activity.findViewById(R.id.rl_beconfirm).performClick();
        settle();
        // Rows on the confirm page name their deal under title, not tv_order_title.
        assertEquals(Arrays.asList("十人宴会套餐", "100元代金券"), texts(page(activity, 2), R.id.title));
    }

    @Test
    public void branchAccountSeesTwoTabsWithTheDealsOfItsShop() {
        signIn("fendian");
        MainTabTuanActivity activity = open(MainTabTuanActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.la_groupbuy_head).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.la_groupbuy_fd).getVisibility());
        // The branch has no confirm page, and its on-sale page lacks one of the head's three
        // deals.
        assertEquals(2, pages(activity).size());
        assertEquals(Arrays.asList("双人套餐", "单人午市套餐"), texts(page(activity, 0), R.id.tv_order_title));

        activity.findViewById(R.id.tab_offshelf_fd).performClick();
        settle();
        assertEquals(Arrays.asList("50元代金券", "下午茶双人套餐"), texts(page(activity, 1), R.id.tv_order_title));
    }

    @Test
    public void dealDetailShowsItsPriceShopsAndWebPage() {
        signIn("zongdian");
        MainTabTuanActivity list = open(MainTabTuanActivity.class);
        // The first on-sale row is deal 101, so its detail must show ID:101 with its two amounts
        // and its count.
        page(list, 0).get(0).performClick();
        GroupBuyOrderDetailsActivity detail = openNext(list, GroupBuyOrderDetailsActivity.class);
        View page = detail.findViewById(android.R.id.content);
        assertEquals("双人套餐", text(page, R.id.tv_groupbuy_shop_name));
        assertEquals("ID:101", text(page, R.id.tv_groupbuy_id));
        assertEquals("在线", text(page, R.id.tv_groupbuy_status));
        assertEquals("￥88", text(page, R.id.tv_sell_volume));
        assertEquals("￥128", text(page, R.id.tv_consume_volume));
        assertEquals("5", text(page, R.id.tv_groupbuy_sell_all));

        detail.findViewById(R.id.la_groupbuy_apply_shop).performClick();
        GroupBuyApplyingShopActivity shops = openNext(detail, GroupBuyApplyingShopActivity.class);
        // The count of 3 matches the three shop names read below.
        assertEquals("3", text(shops.findViewById(android.R.id.content), R.id.ashop_tv_count));
        ListView shopList = (ListView) shops.findViewById(R.id.shop_list);
        List<String> names = new ArrayList<>();
        // This list is read through getAdapter directly rather than through rows.
        for (int i = 0; i < shopList.getAdapter().getCount(); i++) {
            names.add(text(shopList.getAdapter().getView(i, null, shopList), R.id.tv_groupbuy_apply_shop_name));
        }
        assertEquals(Arrays.asList("好味道人民路分店", "好味道解放路分店", "好味道西湖店"), names);

        detail.findViewById(R.id.rl_groupbuy_detail).performClick();
        AddActivity web = openNext(detail, AddActivity.class);
        // The web screen loads the deal's page with id 101 in its query.
        assertEquals("http://m.tuangou.example/detail.php?id=101",
                shadowOf((WebView) web.findViewById(R.id.wv_common)).getLastLoadedUrl());
    }

    @Test
    public void aDealNotOfTheBranchShopIsRefused() {
        signIn("fendian");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupBuyOrderDetailsActivity.class);
        // Deal 102 is not among the branch shop's deals, so the detail shows a not-found toast and
        // reveals the no-data view.
        intent.putExtra("goods_id", "102");
        intent.putExtra("status", "1");
        GroupBuyOrderDetailsActivity detail = open(GroupBuyOrderDetailsActivity.class, intent);
        assertEquals("团购不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.no_data).getVisibility());
    }
}
