/*
 * Lets the user pick one bank card for a withdrawal and hands the choice back to the calling
 * screen. The card list and the current bank id arrive as intent extras; the adapter marks the
 * selected card and reports taps through selectItem(String), which stores the id and rebuilds the
 * adapter. Confirm returns the id with result code 101; cancel finishes without setting a result,
 * so the caller gets Android's default cancelled result.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.melnodex.core.InitViews;
import com.welrolio.check.R;
import com.welrolio.check.adapter.AccountSelectBankInfoAdapter;
import com.welrolio.check.vo.AccountWithdrawalBankInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class AccountSelectBankInfoActivity extends BaseActivity implements InitViews, View.OnClickListener, AccountSelectBankInfoAdapter.InputCallBack {
	private Context mContext;
	private Button cancel;
	private Button confirm;
	private ListView selectBankListView;
	private HashMap<String, Boolean> mSelectMap;
	private List<AccountWithdrawalBankInfo> bank_list;
	private String bank_id;
	private AccountSelectBankInfoAdapter selectBankInfoAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.account_select_bankinfo_list);
		getViews();
		setViews();
		setListeners();
	}
	@Override
    protected void onPause() {
    	super.onPause();
		MobclickAgent.onPageEnd("AccountSelectBankInfoActivity");//统计页面
		MobclickAgent.onPause(this);
    }
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountSelectBankInfoActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void getViews() {
		cancel = (Button)findViewById(R.id.cancel);
		confirm = (Button)findViewById(R.id.confirm);
		selectBankListView = (ListView)findViewById(R.id.bankinfo_list);
		Intent intent = getIntent();
		// Unchecked cast: the extra must hold a serializable List of AccountWithdrawalBankInfo.
		bank_list = (List<AccountWithdrawalBankInfo>)intent.getSerializableExtra("bank_list");
		bank_id = intent.getStringExtra("bank_id");
	}

	@Override
	public void setViews() {
		// The adapter is set only for more than one card; with none or one the list stays empty.
		if (bank_list != null && bank_list.size() > 1) {
			// With no id passed, the first card is marked on screen, but bank_id stays as
			// received, so confirming without a tap returns that empty value.
			if (TextUtils.isEmpty(bank_id)) {
				selectBankInfoAdapter = new AccountSelectBankInfoAdapter(mContext, bank_list, bank_list.get(0).getBank_id(), this);
				selectBankListView.setAdapter(selectBankInfoAdapter);
			}else {
				selectBankInfoAdapter = new AccountSelectBankInfoAdapter(mContext, bank_list, bank_id, this);
				selectBankListView.setAdapter(selectBankInfoAdapter);
			}
		}
	}

	@Override
	public void setListeners() {
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.confirm:
			Intent intent = new Intent();
			intent.putExtra("bank_id", bank_id);
			// The caller must check for code 101 to read the returned id.
			setResult(101, intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * The position variant of the callback is ignored; selection works by bank id.
	 */
	@Override
	public void selectItem(int position) {}
	@Override
	public void selectItem(String bank_id) {
		this.bank_id = bank_id;
		// Rebuilding the adapter with the new id redraws which card is marked.
		selectBankInfoAdapter = new AccountSelectBankInfoAdapter(mContext, bank_list, bank_id, this);
		selectBankListView.setAdapter(selectBankInfoAdapter);
	}

}
