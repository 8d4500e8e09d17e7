/*
 * Shows the group-buy tab screen and picks one of two tab layouts by the session's sp type.
 * onCreateView inflates tuan_tab_index into currentView, then initFragmentTab finds both container
 * layouts and headOrFD makes one of them visible. headOrFD builds the child fragments into the
 * shared fragments list, collects the matching tab views into rgs, and hands both to a tab adapter
 * that uses the child fragment manager and the tab_content container. onResume and onPause report
 * the page's start and end to Umeng analytics.
 */
package com.welrolio.check.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.utils.LogUtils;
import com.welrolio.check.R;
import com.welrolio.check.adapter.TuanFragmentTabAdapterForFD;
import com.welrolio.check.adapter.TuanFragmentTabAdapterForHead;
import com.welrolio.check.core.Session;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TabTuanTabFragment extends Fragment {

    /* 状态为"1"的团购列表 */
    private GroupBuyOnlineFragment groupBuyOnlineFragment;
    /* 状态为"0"的团购列表 */
    private GroupBuyOnlineFragment groupBuyOfflineFragment;
    /* 待确认 */
    private GroupBuyBeConfirmFragment groupBuyConfirmFragment;
    private GroupBuyCosumeFragment groupBuyConsumeFragment;

    private LinearLayout groupbuyResultLayout_head;
    private LinearLayout groupbuyResultLayout_fd;
    /**
     * Set only in the sp type 1 branch of headOrFD.
     */
    private TuanFragmentTabAdapterForHead tabAdapter1;
    /**
     * Set only in the other branch, so after onCreateView at most one of the two adapters is
     * non-null.
     */
    private TuanFragmentTabAdapterForFD tabAdapter2;
    private View currentView = null;
    /**
     * headOrFD fills this in tab order: the status "1" list, the status "0" list, then the confirm
     * list when the sp type is 1. It is public, so other classes can reach the same fragment
     * instances.
     */
    public List<Fragment> fragments = new ArrayList<>();
    private RelativeLayout tabMarketing;
    private RelativeLayout tabOffshelf, rlBeconfirm, rlCosume;
    public TextView qnumber;
    public TextView bnumber;
    public TextView qCenterButton;
    public TextView bCenterButton;
    public TextView bLeftButton;
    public TextView qLeftButton;
    private TextView marketView;
    private TextView offshelfView;
    /**
     * Tab views passed to the adapter, filled in the same order as fragments.
     */
    private RelativeLayout[] rgs;
    private FragmentTabHost mTabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // currentView must be set before initFragmentTab runs, because every view lookup there and
        // in headOrFD goes through currentView.
        currentView = inflater.inflate(R.layout.tuan_tab_index, null);
        initFragmentTab();
        return currentView;
    }

    private LayoutInflater inflater = null;

    private void initFragmentTab() {
        // Logs the sp type that headOrFD branches on.
        LogUtils.e("sp id:" + Session.get(getActivity()).getSpType());
        groupbuyResultLayout_head = (LinearLayout) currentView.findViewById(R.id.la_groupbuy_head);
        groupbuyResultLayout_fd = (LinearLayout) currentView.findViewById(R.id.la_groupbuy_fd);

        headOrFD();

    }

    /**
     * Returns null unless onCreateView has run with sp type 1, because only that branch creates
     * tabAdapter1.
     */
    public TuanFragmentTabAdapterForHead getAdpater() {
        return tabAdapter1;
    }

    /**
     * sp类型为1时显示三个标签页（含待确认），否则显示两个标签页
     */
    private void headOrFD() {
        Session session = Session.get(getActivity());
        if (session.getSpType() == 1) {
            groupbuyResultLayout_head.setVisibility(View.VISIBLE);
            bnumber = (TextView) currentView.findViewById(R.id.bnumber);

            groupBuyOnlineFragment = new GroupBuyOnlineFragment();
            // Both list tabs use the same fragment class; only the status string set here, before
            // the fragment is added, tells them apart.
            groupBuyOnlineFragment.setStatus("1");
            groupBuyOfflineFragment = new GroupBuyOnlineFragment();
            groupBuyOfflineFragment.setStatus("0");
            groupBuyConfirmFragment = new GroupBuyBeConfirmFragment();
            rgs = new RelativeLayout[4];
            fragments.add(groupBuyOnlineFragment);
            fragments.add(groupBuyOfflineFragment);
            fragments.add(groupBuyConfirmFragment);

            tabMarketing = (RelativeLayout) currentView.findViewById(R.id.tab_marketing);
            tabOffshelf = (RelativeLayout) currentView.findViewById(R.id.tab_offshelf);
            rlBeconfirm = (RelativeLayout) currentView.findViewById(R.id.rl_beconfirm);

            bnumber = (TextView) currentView.findViewById(R.id.bnumber);

            bCenterButton = (TextView) currentView.findViewById(R.id.tab_beconfirm_center);
            bLeftButton = (TextView) currentView.findViewById(R.id.tab_beconfirm_left);

            rgs[0] = tabMarketing;
            rgs[1] = tabOffshelf;
            rgs[2] = rlBeconfirm;
            // Because the adapter gets the child fragment manager, the tab fragments are owned by
            // this fragment rather than the activity. R.id.tab_content is passed as the container
            // id.
            tabAdapter1 = new TuanFragmentTabAdapterForHead(getActivity(), getChildFragmentManager(),
                    fragments, R.id.tab_content, rgs);
            // The listener only logs the id it receives.
            tabAdapter1.setOnRgsExtraCheckedChangedListener(new TuanFragmentTabAdapterForHead.OnRgsExtraCheckedChangedListener() {
                @Override
                public void OnRgsExtraCheckedChanged(RelativeLayout[] rgs, int checkedId) {
                    LogUtils.e("当前切换的id是:" + checkedId);
                }
            });
        } else {
            // Any sp type other than 1 lands here: the fd container is shown and only the two
            // status lists are built, with no confirm tab.
            groupbuyResultLayout_fd.setVisibility(View.VISIBLE);
            groupBuyOnlineFragment = new GroupBuyOnlineFragment();
            groupBuyOnlineFragment.setStatus("1");
            groupBuyOfflineFragment = new GroupBuyOnlineFragment();
            groupBuyOfflineFragment.setStatus("0");
            rgs = new RelativeLayout[2];
            fragments.add(groupBuyOnlineFragment);
            fragments.add(groupBuyOfflineFragment);

            // Looks up the _fd tab ids rather than the head ids used in the other branch.
            tabMarketing = (RelativeLayout) currentView.findViewById(R.id.tab_marketing_fd);
            tabOffshelf = (RelativeLayout) currentView.findViewById(R.id.tab_offshelf_fd);

            rgs[0] = tabMarketing;
            rgs[1] = tabOffshelf;
            tabAdapter2 = new TuanFragmentTabAdapterForFD(getActivity(), getChildFragmentManager(),
                    fragments, R.id.tab_content, rgs);
            tabAdapter2.setOnRgsExtraCheckedChangedListener(new TuanFragmentTabAdapterForFD.OnRgsExtraCheckedChangedListener() {
                @Override
                public void OnRgsExtraCheckedChanged(RelativeLayout[] rgs, int checkedId) {
                    LogUtils.e("当前切换的id是:" + checkedId);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume so Umeng can pair the
        // two calls.
        MobclickAgent.onPageEnd("TabTuanTabFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TabTuanTabFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTabHost = null;
    }
}
