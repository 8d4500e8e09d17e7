/*
 * Shows the user's messages in a load-more list, twenty per page, along with the nrcount figure in
 * num_unread_msg. onCreate binds the views, wires the list's refresh listener, then requests page
 * one. onSuccess and onError handle that reply and every later page that onRefresh asks for. The
 * shared page counter goes up before each further request and goes back down when a page fails or
 * comes back empty, so the next load-more asks for that page again.
 */
package com.welrolio.check.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.BitmapUtils;
import com.melnodex.widget.UpOrDownRefreshListView;
import com.melnodex.widget.UpOrDownRefreshListView.OnRefreshListener;
import com.melnodex.widget.UpOrDownRefreshListView.REFRESH_WHO;
import com.welrolio.check.R;
import com.welrolio.check.adapter.MessageCenterAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.Message;
import com.welrolio.check.vo.MessageList;
import com.welrolio.check.vo.MessageListResult;
import com.welrolio.check.vo.ResponseErrorMessage;

import java.util.List;

public class MessageCenterActivity extends BaseActivity implements
		InitViews, ApiRequestListener, OnClickListener, OnRefreshListener {
	public int offset;
	private ImageButton backImgBtn;
	private TextView tvTitle,mNumMsg;
	
	private WelrolioDialog dialog;
	private RelativeLayout topbar;
	private UpOrDownRefreshListView mListView;
	private TextView mEmptyView;
	private View mLoading;
	private MessageCenterAdapter mAdapter;
	/**
	 * The page number last requested. It starts at 1, and only onRefresh raises it.
	 */
	private int page = 1;

	
	private BitmapUtils bitmapUtils;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center);
		getViews();
		setViews();
		setListeners();
		// The 20 passed here is the same page size that onSuccess uses in its count checks.
		AppApi.listMessage(this, this, 20, 0, page);
		
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_LIST_MESSAGE:
			if (obj != null && obj instanceof MessageListResult) {
				MessageListResult result = (MessageListResult) obj;
				
				// Both the code and the exact message text must match. Any other reply is handled
				// like a failure and undoes the page step if a list already exists.
				if (("200").equals(result.getCode()) && ("获取成功").equals(result.getMessage())) {
					MessageList info = result.getInfo();
					if (info != null) {
						List<Message> messages = info.getData();
						// count is compared against the number of pages loaded so far to decide
						// when load-more is turned off.
						int count = Integer.parseInt(info.getCount());
						if (messages != null && count > 0) {
							mLoading.setVisibility(View.GONE);
							// If there is no adapter yet, this is the first page, so the list is
							// built. Otherwise the messages are appended at the footer.
							if(null==mAdapter){
								if (messages.size() > 0) {
									mAdapter = new MessageCenterAdapter(this, messages);
									mListView.setAdapter(mAdapter);
									mEmptyView.setVisibility(View.GONE);
									// A count of 20 or fewer fits in the first page, so further
									// loading is disabled.
									if(count<=20){
										mListView.canLoadMore(false);
									}
								} else {
									mEmptyView.setVisibility(View.VISIBLE);
								}
							}else{
								if (messages.size() > 0) {
									mAdapter.addFooterList(messages);
									mListView.onComplateFresh(REFRESH_WHO.FOOTER);
									// Example: with count 45 and page 3, 45 <= 60 holds, so
									// load-more stops. With page 2, 45 <= 40 is false, so it stays
									// on.
									if(count<=page*20){
										mListView.canLoadMore(false);
									}
								}else{
									// An empty later page means there is nothing more, so page
									// steps back to the last page that held messages.
									page--;
									mListView.onComplateFresh(REFRESH_WHO.FOOTER);
									mListView.canLoadMore(false);
									
								}
							}
						} else {
							mLoading.setVisibility(View.GONE);
							mEmptyView.setVisibility(View.VISIBLE);
							mListView.canLoadMore(false);
						}
						// This is set whenever info is present, including in the empty-list
						// branch.
						int nrcount = Integer.parseInt(info.getNrcount());
						mNumMsg.setText(nrcount+"条");
						
					}
				} else {
					mLoading.setVisibility(View.GONE);
					if (null != mAdapter) {
						page--;
						mListView.onComplateFresh(REFRESH_WHO.FOOTER);
					}
				}
			}

			break;
		
	
		default:
			break;
		}
	}

	@Override
	public void onError(int method, Object statusCode) {
		
		switch (method) {
		
		case AppApi.ACTION_LIST_MESSAGE:
			// Only a load-more has moved page past the first. When the first request fails, page
			// stays at 1 and there is no adapter.
			if (null != mAdapter) {
				page--;
				mListView.onComplateFresh(REFRESH_WHO.FOOTER);
			}
			// The server's own error text is shown when there is one. Otherwise the generic
			// network message is used.
			String message = statusCode instanceof ResponseErrorMessage
					? ((ResponseErrorMessage) statusCode).getMessage() : getString(R.string.error_network_msg);
			dialog = new WelrolioDialog(this, R.style.WelrolioDialog,
					getString(R.string.prompt), message, getString(R.string.IKnow));
			dialog.show();
			break;
		
		default:
			dialog = new WelrolioDialog(this, R.style.WelrolioDialog,
					getString(R.string.prompt), getString(R.string.error_network_msg), getString(R.string.IKnow));
			dialog.show();
			break;
		}
	}

	@Override
	public void getViews() {
		topbar = (RelativeLayout) findViewById(R.id.top_bar);
		backImgBtn = (ImageButton) topbar.findViewById(R.id.imgbtn_top_left);
		tvTitle = (TextView) topbar.findViewById(R.id.tv_title);
		mNumMsg = (TextView) findViewById(R.id.num_unread_msg);
		mListView = (UpOrDownRefreshListView) findViewById(R.id.message_list);
		mEmptyView = (TextView) findViewById(R.id.empty_list);
		mLoading = (View)findViewById(R.id.loading);
	}

	@Override
	public void setViews() {
		backImgBtn.setImageResource(R.drawable.top_back_btn_selector);
		tvTitle.setText(R.string.message_center);
		bitmapUtils = new BitmapUtils(this);
		mListView.setRefreshListener(this, false, true,bitmapUtils);
	}

	@Override
	public void setListeners() {
		backImgBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh(REFRESH_WHO who) {
		switch (who) {
		// HEAD falls through into the FOOTER case, so offset ends at 0 and both kinds of refresh
		// request the next page.
		case HEAD:
			offset = 1;
		case FOOTER:
			offset = 0;
			if (mListView != null) {
				page++;
				AppApi.listMessage(this, this, 20, 0, page);
			}
			break;
		default:
			break;
		}
	}

}
