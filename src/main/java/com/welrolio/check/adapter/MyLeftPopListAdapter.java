package com.welrolio.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.vo.StoreList;

import java.util.ArrayList;

/**
 * 入账记录、提现记录页弹出的店铺筛选列表：每行一个店名
 */
public class MyLeftPopListAdapter extends BaseAdapter {
	private ArrayList<StoreList> storeLists;
	private LayoutInflater mInflater;

	public MyLeftPopListAdapter(Context context, ArrayList<StoreList> storeLists) {
		this.storeLists = storeLists;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return storeLists.size();
	}

	@Override
	public Object getItem(int position) {
		return storeLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView shopName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.leftpopo_ithm, null);
			viewHolder.shopName = (TextView) convertView.findViewById(R.id.left_pop_tv1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.shopName.setText(storeLists.get(position).getName());
		return convertView;
	}
}
