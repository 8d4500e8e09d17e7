/*
 * Loads pages of group buys with a fixed status for the saved user name, starting at page 1 when
 * the view is created. A pull-down sets current_page to 1 and a pull-up increments it before
 * getData runs. onSuccess builds a new adapter for page 1 and appends the rows of later pages. It
 * then allows loading more only while more records remain. onError undoes a page increment so that
 * a retry asks for the same page.
 */
package com.welrolio.check.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.BitmapUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.melnodex.widget.UpOrDownRefreshListView;
import com.welrolio.check.R;
import com.welrolio.check.adapter.GroupBuyBeConfrimedAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.vo.GroupBuyGoodsListData;
import com.welrolio.check.vo.GroupBuyGoodsListResult;
import com.welrolio.check.vo.GroupBuyGoodsListItemInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 待确认团购列表(总店)：团购列表接口中状态为"2"的团购，20条一页
 */
public class GroupBuyBeConfirmFragment extends Fragment implements ApiRequestListener,
        UpOrDownRefreshListView.OnRefreshListener {

    /* 待确认 */
    private static final String STATUS = "2";

    private View currentView = null;
    private UpOrDownRefreshListView listView;
    private TextView emptyTextView;
    private View mLoading;
    private GroupBuyBeConfrimedAdapter adapter;
    /**
     * One-based page index that is changed before each request and stepped back on error, so it
     * names the last page asked for.
     */
    private int current_page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.gtext, null);
        listView = (UpOrDownRefreshListView) currentView.findViewById(R.id.marketing_list);
        listView.setRefreshListener(this, true, true, new BitmapUtils(getActivity()));
        emptyTextView = (TextView) currentView.findViewById(R.id.emptyTextView);
        mLoading = currentView.findViewById(R.id.loading);
        ProgressBar progress = (ProgressBar) currentView.findViewById(R.id.progressbar);
        progress.setIndeterminateDrawable(new LoadingDrawable(getActivity()));
        // The no-data view stays hidden; onSuccess uses emptyTextView to mark an empty list.
        currentView.findViewById(R.id.no_data).setVisibility(View.GONE);

        // Shown until the first reply; each callback hides it again.
        mLoading.setVisibility(View.VISIBLE);
        getData();
        return currentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GroupBuyBeConfirmFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GroupBuyBeConfirmFragment");
    }

    private void getData() {
        // Sends the user name saved in Session, or an empty string if none is saved.
        AppApi.GroupbuyOnlineGoodsList(getActivity(), this, STATUS, Session.get(getActivity()).getUserName(),
                current_page);
    }

    @Override
    public void onSuccess(int method, Object obj) {
        mLoading.setVisibility(View.GONE);
        // Replies for any other method or of any other type are ignored after the loading view is
        // hidden.
        if (method != 6 || !(obj instanceof GroupBuyGoodsListResult)) {
            return;
        }
        GroupBuyGoodsListData info = ((GroupBuyGoodsListResult) obj).getInfo();
        List<GroupBuyGoodsListItemInfo> data = info == null ? null : info.getGoods_list();
        // With no list at all, the empty text is shown and paging stops, and neither the adapter
        // nor the refresh state changes.
        if (data == null) {
            emptyTextView.setVisibility(View.VISIBLE);
            listView.canLoadMore(false);
            return;
        }
        // total_records must be a numeric string, or parseInt throws NumberFormatException.
        int total_record = Integer.parseInt(info.getTotal_records());
        // Page 1 replaces the adapter with a new one and drops the earlier rows; later pages
        // append to the existing adapter.
        if (adapter == null || current_page == 1) {
            adapter = new GroupBuyBeConfrimedAdapter(getActivity(), data);
            listView.setAdapter(adapter);
            emptyTextView.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
            listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.HEAD);
        } else {
            adapter.addFooterItem(data);
            listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
        }
        // For example, 45 records on page 2 give 45 > 40, so one more page may load; on page 3, 45
        // > 60 is false and loading stops.
        listView.canLoadMore(total_record > current_page * 20);
    }

    @Override
    public void onError(int method, Object obj) {
        mLoading.setVisibility(View.GONE);
        // Steps back only from pages above 1, so a failed first page stays at 1.
        if (current_page > 1) {
            current_page--;
        }
        // Both the head and the footer are reset, since the callback does not say which pull
        // started the request.
        listView.onErrorFresh(UpOrDownRefreshListView.REFRESH_WHO.HEAD);
        listView.onErrorFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
        if (obj instanceof ResponseErrorMessage) {
            ShowMessage.ShowToast(getActivity(), ((ResponseErrorMessage) obj).getMessage());
        } else if ("3001".equals(obj)) {
            ShowMessage.ShowToast(getActivity(), getString(R.string.error_network_msg));
        } else if ("3002".equals(obj)) {
            ShowMessage.ShowToast(getActivity(), getString(R.string.error_no_data));
        }
    }

    @Override
    public void onRefresh(UpOrDownRefreshListView.REFRESH_WHO who) {
        if (who == UpOrDownRefreshListView.REFRESH_WHO.HEAD) {
            // A pull-down always restarts at page 1, so onSuccess then replaces the adapter.
            current_page = 1;
        } else {
            current_page++;
        }
        getData();
    }
}
