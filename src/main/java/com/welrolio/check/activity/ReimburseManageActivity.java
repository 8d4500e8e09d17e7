/*
 * Shows the refund list from AppApi.getMyRefundList page by page in a pull-to-load list. onCreate
 * sends the first request for page 1. Each reply arrives in onSuccess, which either builds the
 * adapter (first page) or appends to the shared data list, and advances page only after a page of
 * 20 or more rows. onLoadMore sends the request again with the current page, so the page counter
 * is the only link between a scroll and the next fetch. A progress dialog opened before each
 * request is closed in onSuccess or onError.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.adapter.ReimburseAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.view.XListView;
import com.welrolio.check.vo.InfoData;
import com.welrolio.check.vo.ReimburseDataList;
import com.welrolio.check.vo.ReimburseResponse;
import com.welrolio.check.vo.ResponseErrorMessage;

import java.util.ArrayList;

public class ReimburseManageActivity extends BaseActivity implements ApiRequestListener,View.OnClickListener,XListView.IXListViewListener{
	
	private XListView reimburse_manage_list;
	private Context mContext;
	private ReimburseAdapter adapter;
	// 数量
	private TextView withdeawal_tv_count;
	/**
	 * Next page to request; it starts at 1 and is advanced in onSuccess only after a page of at
	 * least 20 rows, so a short page leaves it unchanged.
	 */
	private int page = 1;
	/**
	 * Backing list shared with the adapter; later pages are appended to it in place so
	 * notifyDataSetChanged can show them.
	 */
	private ArrayList<ReimburseDataList>data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_reimburse_manage);
		initView();
		getapplyRefund();
	}
	private void getapplyRefund() {
		AppApi.getMyRefundList(mContext, this,page);
	}
	private void initView() {
		// Opened here, before the first request in onCreate, and closed in onSuccess or onError.
		ShowProgressDialog.ShowProgressOn(mContext, "提示", "加载中...");
		withdeawal_tv_count = (TextView) findViewById(R.id.my_withdeawal_tv_count);
		reimburse_manage_list = (XListView) findViewById(R.id.reimburse_manage_list);
		Button btn_top_right = (Button) findViewById(R.id.btn_top_right);
		btn_top_right.setVisibility(View.VISIBLE);
		btn_top_right.setText("退款记录");
		btn_top_right.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("退款管理");
		ImageButton mBack = (ImageButton) findViewById(R.id.imgbtn_top_left);
		mBack.setOnClickListener(this);
		mBack.setImageResource(R.drawable.top_back_btn_selector);
		mBack.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_ACCOUNT_GETREFUNDLIST:
			if (obj instanceof ReimburseResponse) {
				ReimburseResponse reimburseResponse = (ReimburseResponse) obj;
				InfoData infoData = reimburseResponse.getInfo();
				// The count label is empty only before the first reply, so the total from the
				// first page is kept and later pages do not rewrite it.
				if (withdeawal_tv_count.getText().toString().equals("")) {
					withdeawal_tv_count.setText(infoData.getCount()+"条");
				}
				// A page of 20 or more rows is taken to mean more may follow, so load-more stays
				// on. Example with 45 rows: page 1 returns 20 and builds the adapter, and page
				// becomes 2. Page 2 returns 20 and is appended, and page becomes 3. Page 3 returns
				// 5, and the last branch appends it and turns load-more off.
				if (infoData.getData().size() >= 20) {
						reimburse_manage_list.setPullLoadEnable(true);
						reimburse_manage_list.setPullRefreshEnable(false);
						reimburse_manage_list.setXListViewListener(this);
						if(page==1){
							data = infoData.getData();
							adapter = new ReimburseAdapter(mContext, data,withdeawal_tv_count);
							reimburse_manage_list.setAdapter(adapter);
						}else if(page>1){
							for (int i = 0; i < infoData.getData().size(); i++) {
								data.add(infoData.getData().get(i));
								adapter.notifyDataSetChanged();
							}
						}
						page ++;
					
				}else if(page == 1){
					// A short first page is all there is, so both pull gestures are turned off and
					// the load listener is never set.
					data = infoData.getData();
					int length =data.size();
					reimburse_manage_list.setPullLoadEnable(false);
					reimburse_manage_list.setPullRefreshEnable(false);
					data = infoData.getData();
					ReimburseAdapter ONEadapter = new ReimburseAdapter(mContext, data,withdeawal_tv_count);
					reimburse_manage_list.setAdapter(ONEadapter);
				}else if (page > 1 && infoData.getData().size() >= 20) {
						reimburse_manage_list.setPullLoadEnable(true);
						reimburse_manage_list.setPullRefreshEnable(false);
						reimburse_manage_list.setXListViewListener(this);
						for (int i = 0; i < infoData.getData().size(); i++) {
							data.add(infoData.getData().get(i));
						}
						adapter.notifyDataSetChanged();
				}else if (page > 1 && infoData.getData().size() < 20) {
					// A short later page ends the list: its rows are appended, load-more is
					// disabled, and page is not advanced.
					reimburse_manage_list.setPullLoadEnable(false);
					reimburse_manage_list.setPullRefreshEnable(false);
					for (int i = 0; i < infoData.getData().size(); i++) {
						data.add(infoData.getData().get(i));
					}
					adapter.notifyDataSetChanged();
				}
			}
			// Runs even when obj is not a ReimburseResponse, so the dialog does not stay open
			// after a reply for this action.
			ShowProgressDialog.ShowProgressOff();
			break;
		default:
			break;
		}
	}
	@Override
	public void onError(int method, Object statusCode) {
		switch (method) {
		case AppApi.ACTION_ACCOUNT_GETREFUNDLIST:
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
				Toast.makeText(mContext, errorResult.getMessage(),
						Toast.LENGTH_SHORT).show();
				// Shows a zero count only if no earlier reply had filled the label.
				if (withdeawal_tv_count.getText().toString().equals("")) {
					withdeawal_tv_count.setText("0条");
				}
				reimburse_manage_list.setPullLoadEnable(false);
				reimburse_manage_list.setPullRefreshEnable(false);
			}
			ShowProgressDialog.ShowProgressOff();
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			finish();
			break;
		case R.id.btn_top_right:
			Intent intent = new Intent(mContext,RefundRecordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Pull-to-refresh is disabled in every branch of onSuccess and onError, so this callback has
	 * nothing to do.
	 */
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		// Requests page, which onSuccess has already advanced past the last loaded page.
		ShowProgressDialog.ShowProgressOn(mContext, "提示", "加载中...");
		getapplyRefund();
		// Called right after the request is sent, not when it returns, so the list footer stops at
		// once and the progress dialog covers the wait instead.
		onLoad();
	}
	private void onLoad() {
		reimburse_manage_list.stopRefresh();
		reimburse_manage_list.stopLoadMore();
		reimburse_manage_list.setRefreshTime("刚刚");
	}

}
