/*
 * Pages through a group-buy goods list filtered by status and shows it in an
 * UpOrDownRefreshListView. setStatus must be called before the fragment resumes, because both
 * analytics calls and every request use the status. A pull-down (HEAD) restarts at page 1 and
 * replaces the adapter, while a pull-up (FOOTER) requests the next page and appends it. Pages are
 * taken as 20 records each, and loading more is turned off once total_record fits in the pages
 * already loaded. Each successful reply can also update the badge and buttons on the parent
 * TabTuanTabFragment.
 */
package com.welrolio.check.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.BitmapUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.melnodex.widget.UpOrDownRefreshListView;
import com.welrolio.check.R;
import com.welrolio.check.adapter.GroupBuyMyOrderOffAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.vo.GroupBuyGoodsListData;
import com.welrolio.check.vo.GroupBuyGoodsListItemInfo;
import com.welrolio.check.vo.GroupBuyGoodsListResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GroupBuyOnlineFragment extends Fragment implements InitViews,ApiRequestListener,View.OnClickListener,UpOrDownRefreshListView.OnRefreshListener{



	private View currentView =null;
	private FragmentManager manager = null;
	private LayoutInflater inflater = null;
	private GroupBuyMyOrderOffAdapter adapter;
	private Context context;
	private UpOrDownRefreshListView listView;
	private TextView emptyTextView;
	private ProgressBar mProgress;
	private TextView mNoData;	
	private View mLoading;
	private GroupBuyGoodsListResult mResult = null;
	/**
	 * Sent with every request and passed to the adapter; "1" picks the online analytics page name,
	 * and any other value picks the offline one.
	 */
	private String status = null;
	/**
	 * One-based number of the page most recently requested.
	 */
	private int current_page = 1;
	/**
	 * The server's total record count, parsed from each successful reply.
	 */
	private int total_record = 0;
	/**
	 * Marks which end started the request in flight: 1 for the head, 0 for the footer. The
	 * callbacks use it to pick the end to complete and to choose between replacing and appending.
	 */
	private int  offset = 1;
	private int headIndex = 1;
	private int footerIndex = 1;
	/**
	 * Set to 1 by a pull-down and back to 0 by a pull-up; while it is 1, getData does not show the
	 * full-screen overlay.
	 */
	private int offset2 = 0;

	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;

		currentView = inflater.inflate(R.layout.gtext, null);

		getViews();
		setViews();
		getData();

		return currentView;
	}


	@Override
	public void onResume() {
		super.onResume();
		if (status.equals("1")) {
			MobclickAgent.onPageStart("GroupBuyOnlineFragment");
		}else {
			MobclickAgent.onPageStart("GroupBuyOfflineFragment");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same status test as onResume, so the page name ended always matches the one
		// started.
		if (status.equals("1")) {
			MobclickAgent.onPageEnd("GroupBuyOnlineFragment");
		}else {
			MobclickAgent.onPageEnd("GroupBuyOfflineFragment");
		}
	}

	public void refreshData(){
		// Resets to page 1 in head mode so the reply replaces the adapter; unlike a pull-down,
		// this leaves canLoadMore and offset2 as they were.
		current_page = 1;
		offset = 1;
		getData();
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return this.status;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) {
		// The overlay is hidden up front, so every path through this method clears it.
		mLoading.setVisibility(View.GONE);
		switch (method) {

		case AppApi.ACTION_GROUPBUY_ONLINE_GOODS_LIST:
			if (obj instanceof  GroupBuyGoodsListResult) {
				mResult = (GroupBuyGoodsListResult) obj;
				if ("".equals(mResult) || mResult == null) {
					mLoading.setVisibility(View.GONE);
					return;
				}
				String responseCode = mResult.getCode();
				if ("200".equals(responseCode)) {
					GroupBuyGoodsListData info = mResult.getInfo();
					// With no info block the list is treated as empty: load-more is turned off and
					// the head refresh is completed.
					if ("".equals(info) || info == null) {
						mLoading.setVisibility(View.GONE);
						emptyTextView.setVisibility(View.VISIBLE);
						listView.canLoadMore(false);//不能加载更多
						listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.HEAD);
						return;
					}
					// The badge is updated before the goods list is checked, so it still changes
					// when the list is null or empty.
					setWidget(info);
					total_record = Integer.parseInt(info.getTotal_records());
					List<GroupBuyGoodsListItemInfo> data = info.getGoods_list();
					if ("".equals(data) || data == null) {
						// With a null list only the end that started the request is completed; the
						// adapter and page number stay as they were.
						listView.onComplateFresh(offset == 1 ? UpOrDownRefreshListView.REFRESH_WHO.HEAD : UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
						break;
					}

					//完成刷新
					mLoading.setVisibility(View.GONE);
					// A first load or a head refresh builds a new adapter, and anything else
					// appends to the existing one.
					if (adapter == null || offset == 1) {
						if (data.size()>0) {
							adapter = new GroupBuyMyOrderOffAdapter(getActivity(), data,status,listView);
							listView.setAdapter(adapter);
							emptyTextView.setVisibility(View.GONE);
							// For example, 15 total records fit on the first page of 20, so
							// loading more is turned off.
							if (total_record<=20) {
								listView.canLoadMore(false);//不能加载更多
							}
						} else{
							emptyTextView.setVisibility(View.VISIBLE);
						}
						listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.HEAD);//刷新完成
					}else {
						if (data.size()>0) {
							adapter.addFooterItem(data);
							listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);//刷新完成
							// For example, on page 3 a total of 55 gives 55 <= 60, so load-more is
							// turned off; a total of 61 would leave it on.
							if (total_record<=current_page*20) {
								listView.canLoadMore(false);//不能加载更多
							}
						}else {
							current_page--;
							listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);//刷新完成
							listView.canLoadMore(false);//不能加载更多
						}
					}
				} else {
					mLoading.setVisibility(View.GONE);
				}
			}else{
				mLoading.setVisibility(View.GONE);
			}
			break;

		default:
			mLoading.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	public void onError(int method, Object obj) {
		mLoading.setVisibility(View.GONE);
		switch (method) {
		case AppApi.ACTION_GROUPBUY_ONLINE_GOODS_LIST:
			if (obj instanceof ResponseErrorMessage) {
				ResponseErrorMessage message = (ResponseErrorMessage) obj;
				ShowMessage.ShowToast(getActivity(),message.getMessage());
			}else if (obj instanceof String) {
				String objString = (String) obj;
				if ("3001".equals(objString)) {
					ShowMessage.ShowToast(getActivity(),getString(R.string.error_network_msg));
				}else if ("3002".equals(objString)) {
					ShowMessage.ShowToast(getActivity(),getString(R.string.error_no_data));
				}
			}else {
				ShowMessage.ShowToast(getActivity(),getString(R.string.error_word));
			}
			// Stops the refresh indicator at the end that started the failed request.
			listView.onErrorFresh(offset == 1 ? UpOrDownRefreshListView.REFRESH_WHO.HEAD : UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
			// Only footer requests raise the page number, so only they undo it here; a head
			// request is already on page 1.
			if (offset == 0) {
				current_page--;
			}
			break;

		default: break;
		}
	}

	@Override
	public void getViews() {
		listView =(UpOrDownRefreshListView) currentView.findViewById(R.id.marketing_list);
		BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
		// Registers this fragment as the refresh listener, so pull gestures on the list call
		// onRefresh.
		listView.setRefreshListener(this, true, true, bitmapUtils);
		
		emptyTextView = (TextView) currentView.findViewById(R.id.emptyTextView);
		mLoading = currentView.findViewById(R.id.loading);
		mProgress = (ProgressBar) currentView.findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(getActivity()));
		mNoData = (TextView) currentView.findViewById(R.id.no_data);
		mNoData.setVisibility(View.GONE);
	}

	@Override
	public void setViews() {

	}

	@Override
	public void setListeners() {

	}
	/**
	 * 请求数据
	 */
	private void getData(){
		// The full-screen overlay is shown only for a page-1 load that is not part of a pull-down,
		// because pull-downs and paging use the list's own indicators.
		if (current_page==1 && offset2 == 0) {
			mLoading.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
		}
		
		AppApi.GroupbuyOnlineGoodsList(getActivity(), this, status, Session.get(getActivity()).getUserName(), current_page);
	}

	
	@Override
	public void onRefresh(UpOrDownRefreshListView.REFRESH_WHO who) {
		switch (who) {
		case FOOTER:
			offset = 0;
			offset2 = 0;
			if (listView != null) {
				// The page number is raised before the request; an empty reply (onSuccess) or a
				// failure (onError) rolls it back.
				current_page++;
				AppApi.GroupbuyOnlineGoodsList(getActivity(), this, status, Session.get(getActivity()).getUserName(), current_page);
			}
			break;
		case HEAD:
			// A pull-down turns load-more back on, since an earlier short page may have turned it
			// off.
			offset = 1;
			offset2 = 1;
			if (listView != null) {
				current_page = 1;
				listView.canLoadMore(true);
				AppApi.GroupbuyOnlineGoodsList(getActivity(), this, status, Session.get(getActivity()).getUserName(), current_page);
			}
			break;

		default:
			break;
		}
	}
	
	private void setWidget(GroupBuyGoodsListData info) {
		// The parent must be a TabTuanTabFragment; its buttons, badge and adapter are changed
		// directly.
		TabTuanTabFragment fragment = (TabTuanTabFragment) getParentFragment();
		
        // The badge is shown only when the session's sp type is 1 and bnumber is non-empty and not
        // "0"; otherwise the parent is left unchanged.
        if (Session.get(getActivity()).getSpType() == 1 && !TextUtils.isEmpty(info.getBnumber()) && !info.getBnumber().equals("0")) {
            fragment.bCenterButton.setVisibility(View.GONE);
            fragment.bLeftButton.setVisibility(View.VISIBLE);
            fragment.bnumber.setVisibility(View.VISIBLE);
            fragment.bnumber.setText(handleNumber(info.getBnumber()));
            fragment.getAdpater().changeTab();
        }
    }
	/**
	 * Caps the badge text: "150" becomes "99+", while "42" stays "42".
	 */
	private String handleNumber(String string) {
		String result = string;
		int number =  Integer.parseInt(string);
		if (number >99) {
			result = "99+";
		}
		return result;
	}
}
