/*
 * Shows the signed-in user's account consumption records in a list, fetched through AppApi using
 * the session user name. onCreateView inflates the layout, looks up the views and sends the first
 * request. onResume shows the loading overlay and sends the request again, so the first display
 * makes two requests and the later reply replaces the list. Replies come back through the
 * ApiRequestListener callbacks: onSuccess builds a new adapter from the returned details, and
 * onError shows a toast. Every path through both callbacks hides the loading overlay.
 */
package com.welrolio.check.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.welrolio.check.R;
import com.welrolio.check.adapter.GroupBuyConsumeAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.vo.AccountConsumeResult;
import com.welrolio.check.vo.AccountConsumeResultDetails;
import com.welrolio.check.vo.AccountConsumeResultInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GroupBuyCosumeFragment extends Fragment implements InitViews,ApiRequestListener,View.OnClickListener{



	private View currentView =null;
	private FragmentManager manager = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds the most recent successful reply and is overwritten by each one.
	 */
	private AccountConsumeResult mResult = null;
	/**
	 * Created fresh for every reply that has a non-empty list and never reused.
	 */
	private GroupBuyConsumeAdapter adapter;
	private Context context;
	private ListView listView;
	private FrameLayout mainFrameLayout;
	private TextView emptyTextView;
	private ProgressBar mProgress;
	private TextView mNoData;	
	private FrameLayout mLoading;

	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;

		// The gtext layout is inflated without a parent, so the container's layout params are not
		// applied to its root.
		currentView = inflater.inflate(R.layout.gtext, null);

		// Views must be found before getData, because the reply callbacks use mLoading and
		// emptyTextView.
		getViews();
		setViews();
		getData();

		return currentView;
	}


	@Override
	public void onResume() {
		super.onResume();
		mLoading.setVisibility(View.VISIBLE);
		getData();
		MobclickAgent.onPageStart("GroupBuyCosumeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GroupBuyCosumeFragment");
	}

	public void refreshData(){
		getData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {

		case AppApi.ACTION_ACCOUNT_CONSUME_LIST:
			if (obj instanceof  AccountConsumeResult) {
				mResult = (AccountConsumeResult) obj;
				if ("".equals(mResult) || mResult == null) {
					mLoading.setVisibility(View.GONE);
					return;
				}
				String responseCode = mResult.getCode();
				// Only the code "200" counts as success; any other code just hides the overlay and
				// shows no message.
				if ("200".equals(responseCode)) {
					AccountConsumeResultInfo info = mResult.getInfo();
					// A reply with no info block is shown as an empty list.
					if ("".equals(info) || info == null) {
						mLoading.setVisibility(View.GONE);
						emptyTextView.setVisibility(View.VISIBLE);
						return;
					}
					List<AccountConsumeResultDetails> data = info.getList();
					// With a null list the overlay is hidden, but the earlier rows and the empty
					// text are left as they were.
					if ("".equals(data) || data == null) {
						mLoading.setVisibility(View.GONE);
						break;
					}

					//完成刷新
					mLoading.setVisibility(View.GONE);
					// An empty list shows the empty text but keeps the old adapter, so rows from
					// an earlier reply stay on screen.
					if (data.size()>0) {
						adapter = new GroupBuyConsumeAdapter(getActivity(), data);
						listView.setAdapter(adapter);
						emptyTextView.setVisibility(View.GONE);
					} else{
						emptyTextView.setVisibility(View.VISIBLE);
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
		// The overlay is hidden before the method check, so every failure clears it.
		mLoading.setVisibility(View.GONE);
		switch (method) {
		case AppApi.ACTION_ACCOUNT_CONSUME_LIST:
			if (obj instanceof ResponseErrorMessage) {
				ResponseErrorMessage message = (ResponseErrorMessage) obj;
				ShowMessage.ShowToast(getActivity(),message.getMessage());
			}else if (obj instanceof String) {
				String objString = (String) obj;
				// The string "3001" maps to the network error text and "3002" to the no-data text;
				// any other string shows no toast.
				if ("3001".equals(objString)) {
					ShowMessage.ShowToast(getActivity(),getString(R.string.error_network_msg));
				}else if ("3002".equals(objString)) {
					ShowMessage.ShowToast(getActivity(),getString(R.string.error_no_data));
				}
			}else {
				ShowMessage.ShowToast(getActivity(),getString(R.string.error_word));
			}
			break;

		default: break;
		}
	}

	@Override
	public void getViews() {
		// Only the list and the empty text are found here; setViews finds the loading views.
		listView =(ListView) currentView.findViewById(R.id.marketing_list);
		emptyTextView = (TextView) currentView.findViewById(R.id.emptyTextView);
	}

	@Override
	public void setViews() {
		
		mLoading = (FrameLayout) currentView.findViewById(R.id.loading);
		mProgress = (ProgressBar) currentView.findViewById(R.id.progressbar);
		// Replaces the progress bar's spinner with a LoadingDrawable.
		mProgress.setIndeterminateDrawable(new LoadingDrawable(getActivity()));
		mProgress.setVisibility(View.VISIBLE);
		mLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void setListeners() {

	}
	/**
	 * 请求数据
	 */
	private void getData(){
		// The reply comes back to onSuccess or onError with ACTION_ACCOUNT_CONSUME_LIST as the
		// method.
		AppApi.getAccountConsumeList(getActivity(), this,Session.get(getActivity()).getUserName());
	}

}
