/*
 * Shows withdrawal bank accounts as checkable rows and checks the row whose bank id equals the id
 * given at construction. Each bind reuses row views through a ViewHolder, splits the account's
 * info string into three text fields, and attaches a new listener holding that row's checked state
 * and bank id. Tapping an unchecked row refreshes the list and passes its bank id to the
 * InputCallBack. bank_id is only set in the constructor, so the checked row changes only if the
 * caller builds a new adapter.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.vo.AccountWithdrawalBankInfo;

import java.util.HashMap;
import java.util.List;

public class AccountSelectBankInfoAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<AccountWithdrawalBankInfo> bank_list;
	/**
	 * Bank id of the row shown checked; if it is null or empty, no row is checked.
	 */
	private String bank_id;
	private HashMap<String, Boolean> mSelectMap;
	 /** 一个自定义的回调函数,用来实现控件值的更改 */
    private InputCallBack callBack;

	public AccountSelectBankInfoAdapter(Context context, List<AccountWithdrawalBankInfo> bank_list, String bank_id, InputCallBack callBack) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.bank_list = bank_list;
		this.bank_id = bank_id;
		this.callBack = callBack;
		
	}
	
	@Override
	public int getCount() {
		return bank_list.size();
	}

	@Override
	public Object getItem(int position) {
		return bank_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.account_select_bankinfo_item, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
			holder.bankName = (TextView)convertView.findViewById(R.id.bank_name);
			holder.bankPerson = (TextView)convertView.findViewById(R.id.bank_person);
			holder.bankCode = (TextView)convertView.findViewById(R.id.bank_code);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// Both branches set the checkbox because a recycled row may still show the checked state
		// of the position it last displayed.
		if(!TextUtils.isEmpty(bank_id) && bank_id.equals(bank_list.get(position).getBank_id())){
			holder.checkBox.setChecked(true);
		}else {
			holder.checkBox.setChecked(false);
		}
		AccountWithdrawalBankInfo bankInfo = bank_list.get(position);
		if (bankInfo != null) {
			String info = bankInfo.getBank_info();
			if (info != null && !"".equals(info)) {
				// 格式: 开户人/银行名称/账号
				String[] infos = info.split("/");
				// Text is set only when there are exactly three parts, e.g. "A/B/123" puts A in
				// the person field, B in the bank name and 123 in the account number.
				if (infos != null && infos.length == 3) {
					holder.bankPerson.setText(infos[0]);
					
					holder.bankName.setText(infos[1]);
					holder.bankCode.setText(infos[2]);
				}
			}
		}
		// The listener is rebuilt on each bind, so it holds the checked state and bank id of the
		// position now shown.
		convertView.setOnClickListener(new CheckBoxListener(
				holder.checkBox.isChecked(),  bank_list.get(position).getBank_id()));
		return convertView;

	}

	class ViewHolder {
		CheckBox checkBox;
		TextView bankName;
		TextView bankPerson;
		TextView bankCode;
	}

	class CheckBoxListener implements View.OnClickListener {

		boolean ischeck;
		String bank_id;

		public CheckBoxListener(boolean ischeck, String bank_id) {
			this.ischeck = ischeck;
			this.bank_id = bank_id;
		}

		@Override
		public void onClick(View v) {

			if (!this.ischeck) {
				notifyDataSetChanged();
				callBack.selectItem(bank_id);
			}
		}
	}
	
	/**
	 * AccountSimpleAdapter calls the int overload with a row position, and this adapter calls the
	 * String overload with a bank id.
	 */
	public interface InputCallBack {
        public void selectItem(int position);
        public void selectItem(String bank_id);
    }
}
