/*
 * Shows the refund records in pages of twenty, with a total count. onCreate builds the views,
 * which opens a progress dialog, then requests page pager; AppApi answers in onSuccess or onError
 * as ACTION_REFUND_RECORD. pager holds the next page and rises only after a page of 20 or more
 * rows; a shorter page switches load-more off. onLoadMore repeats the request with the current
 * pager, and the response appends rows.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.adapter.RecordAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.view.XListView;
import com.welrolio.check.view.XListView.IXListViewListener;
import com.welrolio.check.vo.InfoData;
import com.welrolio.check.vo.ReimburseDataList;
import com.welrolio.check.vo.ReimburseResponse;
import com.welrolio.check.vo.ResponseErrorMessage;

import java.util.ArrayList;

/**
 * 退款记录
 */
public class RefundRecordActivity extends BaseActivity implements OnClickListener, ApiRequestListener, IXListViewListener {

	/**
	 * Next page to request; starts at 1 and only increases.
	 */
	private int pager = 1;
	private XListView reimburse_manage_list;
	private Context mContext;
	/**
	 * Rows on screen; set from the first page and appended to afterwards.
	 */
	private ArrayList<ReimburseDataList> data;
	private RecordAdapter adapter;
	private TextView my_withdeawal_tv_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this ;
		setContentView(R.layout.activity_reimburse_manage);
		initView();
		getRefundRecordList();
	}

	/**
	 *	退款记录列表
	 */
	private void getRefundRecordList() {
		// No network check; the page number is the only argument beyond the listener.
		AppApi.getRefundRecord(this,this,pager);
	}

	private void initView() {
		// Closed in onSuccess or onError after the first request answers.
		ShowProgressDialog.ShowProgressOn(mContext, "提示", "加载中...");
		TextView tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title1.setText("共");
		TextView tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_title2.setText("条退款记录");
		tv_title2.setVisibility(View.VISIBLE);

		reimburse_manage_list = (XListView) findViewById(R.id.reimburse_manage_list);
		my_withdeawal_tv_count = (TextView) findViewById(R.id.my_withdeawal_tv_count);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("退款记录");
		ImageButton mBack = (ImageButton) findViewById(R.id.imgbtn_top_left);
		mBack.setOnClickListener(this);
		mBack.setImageResource(R.drawable.top_back_btn_selector);
		mBack.setVisibility(View.VISIBLE);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgbtn_top_left:
			finish();
			break;


		default:
			break;
		}

	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_REFUND_RECORD:
			if (obj instanceof ReimburseResponse) {
				ReimburseResponse reimburseResponse = (ReimburseResponse) obj;
				InfoData ifnData = reimburseResponse.getInfo();
				// A full page of 20 or more rows keeps load-more on and moves pager forward.
				if (ifnData.getData().size() >= 20) {
					reimburse_manage_list.setPullLoadEnable(true);
					reimburse_manage_list
							.setPullRefreshEnable(false);
					reimburse_manage_list.setXListViewListener(this);

					// The server's total is written only while the count view is still empty, so
					// it is set once, from the first full page.
					if (my_withdeawal_tv_count.getText().toString() == null
							|| my_withdeawal_tv_count.getText().toString()
									.equals("")) {
						my_withdeawal_tv_count.setText(ifnData.getCount());
					}
					// First page replaces the list with a new adapter; later pages append to data.
					if (pager == 1) {
						data = ifnData.getData();
						adapter = new RecordAdapter(mContext, data);
						reimburse_manage_list.setAdapter(adapter);
					} else if (pager > 1) {
						for (int i = 0; i < ifnData.getData().size(); i++) {
							data.add(ifnData.getData().get(i));
							adapter.notifyDataSetChanged();
						}
					}
					pager++;
				}
				else if (pager == 1) {
					data = ifnData.getData();
					my_withdeawal_tv_count.setText(String.valueOf(data.size()));
					reimburse_manage_list.setPullLoadEnable(false);
					reimburse_manage_list.setPullRefreshEnable(false);

					data = ifnData.getData();
					my_withdeawal_tv_count.setText(String.valueOf(data.size()));
					RecordAdapter oneAdapter = new RecordAdapter(mContext, data);
					reimburse_manage_list.setAdapter(oneAdapter);
				} else if (pager > 1) {
					reimburse_manage_list.setPullLoadEnable(false);
					reimburse_manage_list.setPullRefreshEnable(false);

					for (int i = 0; i < ifnData.getData().size(); i++) {
						data.add(ifnData.getData().get(i));
						adapter.notifyDataSetChanged();
					}
				}
			}
			// Closed after every answer of this action, whatever type obj has.
			ShowProgressDialog.ShowProgressOff();
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int method, Object statusCode) {
		switch (method) {
		case AppApi.ACTION_REFUND_RECORD:
			// On a server error message the count shows zero and paging is switched off; other
			// error objects only close the dialog.
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
				Toast.makeText(mContext, errorResult.getMessage(),
						Toast.LENGTH_SHORT).show();
				my_withdeawal_tv_count.setText("0条");
				reimburse_manage_list.setPullLoadEnable(false);
				reimburse_manage_list.setPullRefreshEnable(false);
			}
			ShowProgressDialog.ShowProgressOff();
			break;
		default:
			break;
		}

	}

	/**
	 * Empty because pull-to-refresh is switched off on every answer.
	 */
	@Override
	public void onRefresh() {
		
	}
	
	private void onLoad() {
		reimburse_manage_list.stopRefresh();
		reimburse_manage_list.stopLoadMore();
		reimburse_manage_list.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// Requests the current pager; onLoad stops the footer right away, and the response appends
		// rows later.
		ShowProgressDialog.ShowProgressOn(mContext, "提示", "加载中...");
		getRefundRecordList();
		onLoad();
	}

}
