/*
 * Lists branch names, highlights the row whose index was last passed to setCurren, and reports a
 * tapped row's position through the int overload of the shared InputCallBack. A tap does not move
 * the highlight. The caller must call setCurren and refresh the list.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.vo.AccountBranchInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountSimpleAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<AccountBranchInfo> list = new ArrayList<AccountBranchInfo>();
	/**
	 * Highlighted row index, 0 by default so the first row starts highlighted; an index outside
	 * the list highlights no row.
	 */
	private int current = 0;
	private AccountSelectBankInfoAdapter.InputCallBack callBack;

	public AccountSimpleAdapter(final Context context, List<AccountBranchInfo> list, AccountSelectBankInfoAdapter.InputCallBack callBack) {
		this.mContext = context;
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
		this.callBack = callBack;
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
	 * Only stores the index; the highlight moves the next time getView runs, e.g. after
	 * notifyDataSetChanged.
	 */
	public void setCurren(int pos){
		this.current = pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.account_simple_item, null);
			holder = new ViewHolder();
			holder.role_name = (TextView) convertView.findViewById(R.id.role_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every row sets its background either way, since a recycled view may still carry another
		// position's highlight.
		if(current == position){
			convertView.setBackgroundResource(R.drawable.gpop_item_selected);
		}else{
			convertView.setBackgroundResource(R.color.alphe_all);
		}
		
		final AccountBranchInfo branch = list.get(position);
		holder.role_name.setText(branch.getName());
		// A new listener on each bind makes a recycled view report its current position, not the
		// one it was inflated for.
		convertView.setOnClickListener((new ItemClickListener(position) ));
		return convertView;
	}

	class ViewHolder {
		TextView role_name;
	}
	
	class ItemClickListener implements  View.OnClickListener {

		int pos;
		public ItemClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// 处理item点击事件
			callBack.selectItem(pos);
		}
		
	}
}
