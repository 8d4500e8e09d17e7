/*
 * Binds each AccountWithdrawalResultInfo to a row that shows its money as a yuan amount and its
 * contract number, and reuses rows through a ViewHolder kept in the view tag. The list given to
 * the constructor is held by reference and read directly by getCount, so it must not be null. A
 * caller that changes the list must call notifyDataSetChanged.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.vo.AccountWithdrawalResultInfo;

import java.util.ArrayList;

/**
 * 提现页的可提现结算单列表：每行一份合同的可提现金额和合同编号
 */
public class WithdrawAdapter extends BaseAdapter {
	private ArrayList<AccountWithdrawalResultInfo> datas;
	private LayoutInflater mInflater;

	public WithdrawAdapter(Context context, ArrayList<AccountWithdrawalResultInfo> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView amount;
		TextView contract;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.account_withdrawal_item, null);
			viewHolder.amount = (TextView) convertView.findViewById(R.id.withdrawal_amount);
			viewHolder.contract = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AccountWithdrawalResultInfo info = datas.get(position);
		// The money is concatenated as returned, with no rounding; for example, a money of 12.5
		// shows as ￥12.5元.
		viewHolder.amount.setText("￥" + info.getMoney() + "元");
		viewHolder.contract.setText("合同编号: " + info.getHtnumber());
		return convertView;
	}
}
