/*
 * Lists withdrawal records as amount rows, and a tapped row may open the withdrawal detail screen.
 * getView passes each record and its own bank list to a per-row click listener. If the list is
 * null, the listener shows a toast. If it has more than one account, or exactly one whose status
 * is "7", it logs an analytics event and opens the detail screen with the record under "details".
 * Any other case, such as an empty list or one account with another status, shows a different
 * toast.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnodex.utils.ShowMessage;
import com.welrolio.check.R;
import com.welrolio.check.activity.AccountWithdrawalDetailActivity;
import com.welrolio.check.vo.AccountWithdrawalBankInfo;
import com.welrolio.check.vo.AccountWithdrawalResultInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AccountWithdrawalAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<AccountWithdrawalResultInfo> list = new ArrayList<AccountWithdrawalResultInfo>();
	/**
	 * The int constructor sets fd_id1, which the detail screen receives under "fd_id".
	 */
	private int fd_id1;
	/**
	 * Raw id text, set only by the String constructor; the click path sends only the numeric
	 * fd_id1.
	 */
	private String fd_id;
	public AccountWithdrawalAdapter(final Context context, List<AccountWithdrawalResultInfo> list, int fd_id) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

		this.list = list;
		this.fd_id1 = fd_id;
	}

	public AccountWithdrawalAdapter(final Context context, List<AccountWithdrawalResultInfo> list, String fd_id) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

		this.list = list;
		this.fd_id = fd_id;
		try {
			// E.g. "42" gives 42; non-numeric text such as "abc" leaves fd_id1 at the int default
			// 0, and that 0 is what gets sent.
			this.fd_id1 = Integer.parseInt(fd_id);
		} catch (NumberFormatException e) {
			// Not a numeric id; fd_id1 keeps its default.
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 清空数据
	public void clearList() {
		// 清空数据，用于刷新显示 
		if (list != null) {
			// The stored list is the same object the caller passed in, so clearing it also empties
			// the caller's list.
			list.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.account_withdrawal_item, null);
			holder = new ViewHolder();
			holder.withdrawal_amount = (TextView) convertView.findViewById(R.id.withdrawal_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountWithdrawalResultInfo resultInfo = list.get(position);
		// E.g. money "100" shows as "￥100元"; for an empty amount nothing is set, so a recycled row
		// keeps its previous text.
		if (resultInfo != null && !TextUtils.isEmpty(resultInfo.getMoney())) {
			holder.withdrawal_amount.setText("￥" + resultInfo.getMoney() + "元");
		}
		final List<AccountWithdrawalBankInfo> bank_list = resultInfo.getBank_list();
		convertView.setOnClickListener(new OnClickAmountItemListener(resultInfo, bank_list));
		return convertView;

	}

	class ViewHolder {
		TextView withdrawal_amount;
	}

	class OnClickAmountItemListener implements View.OnClickListener {

		private AccountWithdrawalResultInfo resultInfo;
		private List<AccountWithdrawalBankInfo> bank_list;

		public OnClickAmountItemListener(AccountWithdrawalResultInfo resultInfo, List<AccountWithdrawalBankInfo> bank_list) {
			this.resultInfo = resultInfo;
			this.bank_list = bank_list;
		}

		@Override
		public void onClick(View v) {
			if(bank_list == null) {
				ShowMessage.ShowToast(mContext,"该合同未找到对应的银行信息");
			} else if(bank_list != null && (bank_list.size() == 1) && "7".equals(bank_list.get(0).getStatus())){
				Intent intent = new Intent();
				// Both branches that open the screen build the same intent and log the same event
				// first.
				MobclickAgent.onEvent(mContext, "account_getmoney_list");
				intent.setClass(mContext, AccountWithdrawalDetailActivity.class);
				intent.putExtra("details", resultInfo);
				intent.putExtra("fd_id", fd_id1);
				mContext.startActivity(intent);
			} else if(bank_list != null && bank_list.size() > 1){
				Intent intent = new Intent();
				MobclickAgent.onEvent(mContext, "account_getmoney_list");
				intent.setClass(mContext, AccountWithdrawalDetailActivity.class);
				intent.putExtra("details", resultInfo);
				intent.putExtra("fd_id", fd_id1);
				mContext.startActivity(intent);
			} else {
				// Reached for an empty list, or for a single account whose status is not "7".
				ShowMessage.ShowToast(mContext,"该银行账号未通过打款测试");
			}
		}
	}
}
