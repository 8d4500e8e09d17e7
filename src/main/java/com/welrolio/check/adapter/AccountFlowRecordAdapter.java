/*
 * Lists account fund flow records. Each row shows the time, whether the record is a settlement
 * (order type "C") or a withdrawal (any other type), the signed amount and the state text. Callers
 * can prepend, append or clear records, and each of these calls notifyDataSetChanged so the list
 * view redraws. Tapping a row opens the withdrawal explanation screen for type "W" and the balance
 * explanation screen otherwise, passing the order serial number and the fd_id given to the
 * constructor.
 */
package com.welrolio.check.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.activity.AccountBalanceExplainActivity;
import com.welrolio.check.activity.AccountWithdrawalExplainActivity;
import com.welrolio.check.vo.AccountFlowRecordDetail;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class AccountFlowRecordAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<AccountFlowRecordDetail> list = new ArrayList<AccountFlowRecordDetail>();
	/**
	 * The same value is handed to every row's click listener and passed on unchanged as the
	 * "fd_id" extra.
	 */
	int fd_id;

	/**
	 * The list is stored by reference, so addHeadItem, addFooterItem and clearList change the
	 * caller's list; it must be mutable, because add and clear on an unmodifiable list throw
	 * UnsupportedOperationException.
	 */
	public AccountFlowRecordAdapter(Context context, List<AccountFlowRecordDetail> list, int fd_id) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
		this.fd_id = fd_id;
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

	/**
	 * Each item goes in at index i, so the batch keeps its own order ahead of the existing rows:
	 * existing [X, Y] plus item [A, B] gives [A, B, X, Y].
	 */
	public void addHeadItem(List<AccountFlowRecordDetail> item) {

		for (int i = 0; i < item.size(); i++) {
			list.add(i, item.get(i));
		}
		notifyDataSetChanged();
	}

	public void addFooterItem(List<AccountFlowRecordDetail> item) {

		list.addAll(item);
		notifyDataSetChanged();
	}

	public void clearList() {

		if (list != null) {
			list.clear();
		}

		// The redraw is requested even when there was no list to clear.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.account_flow_record_item, null);
			holder = new ViewHolder();

			holder.record_time = (TextView) convertView.findViewById(R.id.record_time);
			holder.record_type = (TextView) convertView.findViewById(R.id.record_type);
			holder.record_money = (TextView) convertView.findViewById(R.id.record_money);
			holder.record_status = (TextView) convertView.findViewById(R.id.record_status);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AccountFlowRecordDetail detail = list.get(position);
		if (detail != null) {

			holder.record_time.setText(detail.getOrderStateTime());
			// 记录类型：结算或提现
			if ("C".equals(detail.getOrderType())) {
				holder.record_type.setText("结算");
				// Settlements get a "+￥" prefix and money_color1; every other type gets "-￥" and
				// money_color2. The label tests for "C" while onClick tests for "W", so a type
				// that is neither is labelled as a withdrawal here but opens the balance screen.
				holder.record_money.setText("+￥" + detail.getMoney());
				holder.record_money.setTextColor(mContext.getResources().getColor(R.color.money_color1));
			} else {
				holder.record_money.setText("-￥" + detail.getMoney());
				holder.record_type.setText("提现");
				holder.record_money.setTextColor(mContext.getResources().getColor(R.color.money_color2));
			}
			// State "3" replaces the server's description with "失败" (failed) in red; any other
			// state shows getOrderStateDesc in black.
			if ("3".equals(detail.getOrderState())) {
				holder.record_status.setText("失败");
				holder.record_status.setTextColor(mContext.getResources().getColor(R.color.red));
			} else {
				holder.record_status.setText(detail.getOrderStateDesc());
				holder.record_status.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}

		// A new listener is made on every bind, so a recycled row never keeps the previous row's
		// serial number or type.
		convertView.setOnClickListener(new OnClickListener(detail.getOrderType(), detail.getOrderSerialNumber(),
				fd_id));

		return convertView;
	}

	/**
	 * Inner, not static, so onClick can reach the adapter's mContext to start the next screen.
	 */
	class OnClickListener implements View.OnClickListener {

		String type;
		String orderSerialNumber;
		int fd_id;

		public OnClickListener(String type, String orderSerialNumber, int fd_id) {
			this.type = type;
			this.orderSerialNumber = orderSerialNumber;
			this.fd_id = fd_id;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("orderSerialNumber", orderSerialNumber);
			intent.putExtra("fd_id", fd_id);
			// Only type "W" goes to the withdrawal explanation; "C", null and anything else go to
			// the balance explanation, and both screens get the same two extras.
			if ("W".equals(type)) {
				intent.setClass(mContext, AccountWithdrawalExplainActivity.class);
			} else {
				intent.setClass(mContext, AccountBalanceExplainActivity.class);
			}
			mContext.startActivity(intent);
		}
	}

	class ViewHolder {

		TextView record_time;
		TextView record_type;
		TextView record_money;
		TextView record_status;

	}

}
