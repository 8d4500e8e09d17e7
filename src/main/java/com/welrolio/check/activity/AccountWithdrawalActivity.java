/*
 * Withdrawal screen with a titled top bar, a text back button and a list. setViews attaches a null
 * adapter, so the list shows no rows; row clicks are passed on to the adapter. No request is sent,
 * so the listener callbacks are empty.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.welrolio.check.R;
import com.welrolio.check.adapter.AccountWithdrawalAdapterBak;
import com.umeng.analytics.MobclickAgent;

public class AccountWithdrawalActivity extends BaseActivity implements View.OnClickListener, ApiRequestListener, InitViews, AdapterView.OnItemClickListener{
	private RelativeLayout topBar;
	private TextView mTitle;
	private Button mBack;
	private Context mContext;
	private ListView withdrawal_list;
	private AccountWithdrawalAdapterBak withdrawalAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.account_withdrawal_list);
		getViews();
		setViews();
		setListeners();
	}
    @Override
    public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		mTitle = (TextView) topBar.findViewById(R.id.tv_title);
		// The back button is looked up in the whole layout, not the top bar, and is a text Button
		// labelled from the back string.
		mBack = (Button) findViewById(R.id.btn_top_left);
		withdrawal_list = (ListView)findViewById(R.id.withdrawal_list);
	}

	@Override
	public void setViews() {
		mTitle.setText(getString(R.string.account_withdrawal));
		mBack.setVisibility(View.VISIBLE);
		mBack.setText(getString(R.string.back));
		
		// With a null adapter the list has no rows to show.
		withdrawalAdapter = null;
		
		withdrawal_list.setAdapter(withdrawalAdapter);
		
	}

	@Override
	public void setListeners() {
		mBack.setOnClickListener(this);
		withdrawal_list.setOnItemClickListener(this);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountWithdrawalActivity");//统计页面
		MobclickAgent.onResume(this);
	}
    @Override
    protected void onPause() {
    	super.onPause();
		MobclickAgent.onPageEnd("AccountWithdrawalActivity");//统计页面
		MobclickAgent.onPause(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
	}

	@Override
	public void onError(int method, Object statusCode) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Hands the clicked row view and its position to the adapter, which decides what to
		// change.
		withdrawalAdapter.changeViewVisable(view, position);
	}
    
}
