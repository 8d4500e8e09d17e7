/*
 * Lists the shops of a group buy, one row per GroupBuyGoodsShopInfo showing its name and address.
 * getView inflates a row only when no recycled view is given and keeps the two TextViews in a
 * ViewHolder tag, so a recycled row only gets new text.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.vo.GroupBuyGoodsShopInfo;

import java.util.List;

/**
 * 团购适用门店列表：门店名称和地址
 */
public class GroupBuyApplyShopAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<GroupBuyGoodsShopInfo> list;

	public GroupBuyApplyShopAdapter(Context context, List<GroupBuyGoodsShopInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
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
		// Ids are positions, so they don't stay with an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout params of the row's XML root are not
			// applied.
			convertView = mInflater.inflate(R.layout.groupbuy_apply_shop_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_groupbuy_apply_shop_name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupBuyGoodsShopInfo info = list.get(position);
		holder.name.setText(info.getFD_NAME());
		holder.address.setText(info.getADDRESS());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView address;
	}
}
