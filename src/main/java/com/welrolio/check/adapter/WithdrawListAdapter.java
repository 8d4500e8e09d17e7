/*
 * Binds each WithdrawRecordListItem to a recycled row of four TextViews: serial number, amount,
 * time and state text. The state colour is chosen again on every bind, so a reused row never keeps
 * the colour of its previous item. The caller's list is held by reference, and getCount reads it
 * directly, so it must not be null.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.vo.WithdrawRecordListItem;

import java.util.ArrayList;

/**
 * 提现结算记录列表：每行一笔提现的流水号、金额、时间和状态（状态3为失败，标红）
 */
public class WithdrawListAdapter extends BaseAdapter {
	private ArrayList<WithdrawRecordListItem> datas;
	private LayoutInflater mInflater;

	public WithdrawListAdapter(Context context, ArrayList<WithdrawRecordListItem> datas) {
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
		TextView serialNumber;
		TextView money;
		TextView time;
		TextView state;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.withdraw_record_ithm, null);
			viewHolder.serialNumber = (TextView) convertView.findViewById(R.id.recorded_number);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			viewHolder.time = (TextView) convertView.findViewById(R.id.order_time);
			viewHolder.state = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WithdrawRecordListItem item = datas.get(position);
		viewHolder.serialNumber.setText(item.getOrderSerialNumber());
		// The amount gets only the ￥ prefix and no unit suffix; the value is shown as returned,
		// with no formatting.
		viewHolder.money.setText("￥" + item.getMoney());
		viewHolder.time.setText(item.getOrderTime());
		viewHolder.state.setText(item.getOrderStateDesc());
		// Only the exact string "3" gives red, and any other value, including null, gives gray;
		// calling equals on the literal means a null state needs no check.
		viewHolder.state.setTextColor("3".equals(item.getOrderState()) ? Color.RED : Color.GRAY);
		return convertView;
	}
}
