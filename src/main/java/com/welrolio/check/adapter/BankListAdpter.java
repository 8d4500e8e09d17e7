/*
 * Shows bank accounts as rows with a radio button and selects only the row at the index last
 * passed to setPosition. The holder name and bank name come from the slash-separated info string,
 * the card number from the bank number, the address from the city, and the branch line from the
 * bank object's text. The radio's drawable and checked flag are both rewritten on every bind, so a
 * recycled row never keeps an old selection.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.vo.AccountWithdrawalBankInfo;

import java.util.ArrayList;

public class BankListAdpter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<AccountWithdrawalBankInfo> datas;
	/**
	 * Selected row index; it starts at 0 so the first row is selected, and -1 selects no row.
	 */
	private int mPosition = 0;
	
	public BankListAdpter(Context context, ArrayList<AccountWithdrawalBankInfo> datas) {
		mContext = context;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.withdraw_select_ithm, null);
			viewHolder.bank_user_name = (TextView) convertView.findViewById(R.id.bank_user_name);
			viewHolder.bank_card_num = (TextView) convertView.findViewById(R.id.bank_card_num);
			viewHolder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
			viewHolder.address_name = (TextView) convertView.findViewById(R.id.address_name);
			viewHolder.address_bank_name = (TextView) convertView.findViewById(R.id.address_bank_name);

			viewHolder.is_checked = ((RadioButton) convertView.findViewById(R.id.is_checked));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An empty string or "//" means there is no name or bank, so both fields are cleared
		// rather than left over from a recycled row.
		if(datas.get(position).getBank_info().equals("") || datas.get(position).getBank_info().equals("//")) {
			viewHolder.bank_user_name.setText("");
			viewHolder.bank_name.setText("");
		} else {
			// The -1 limit keeps trailing empty parts, e.g. "A//" splits into "A", "" and "", so
			// index 1 exists and the bank name shows empty.
			String[] bank_info = datas.get(position).getBank_info().split("/", -1);
			String username = bank_info[0];
			String bankname = bank_info[1];

			viewHolder.bank_user_name.setText(username);
			viewHolder.bank_name.setText(bankname);
		}
		viewHolder.bank_card_num.setText(datas.get(position).getBank_num());
		viewHolder.address_name.setText(datas.get(position).getBank_city());
		viewHolder.address_bank_name.setText(datas.get(position).getBank_city());
		viewHolder.address_bank_name.setText(datas.get(position).getBank().toString());
		// The background drawable and the checked flag are set together, so the radio's look
		// always matches its state.
		if (mPosition == -1 || position != mPosition) {
			viewHolder.is_checked.setBackgroundResource(R.drawable.radio_unchecked);
			viewHolder.is_checked.setChecked(false);
		} else {
			viewHolder.is_checked.setBackgroundResource(R.drawable.radio_selected);
			viewHolder.is_checked.setChecked(true);
		}
		return convertView;
	}

	class ViewHolder {
		TextView bank_user_name;
		TextView bank_card_num;
		TextView bank_name;
		TextView address_name;
		TextView address_bank_name;
		RadioButton is_checked;
	}

	/**
	 * Only stores the index; the radio buttons change once the list redraws.
	 */
	public void setPosition(int position) {
		mPosition = position;
	}
}
