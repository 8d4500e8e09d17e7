/*
 * Shows one product name per GroupSelectInfo in a popup list, reusing inflated leftpopo_ithm rows
 * through a ViewHolder kept as the view tag. Text size 15 and black color are set on every bind,
 * so each row overrides the text style of the layout.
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
import com.welrolio.check.vo.GroupSelectInfo;

import java.util.ArrayList;

public class RightPopListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<GroupSelectInfo> all_group_muen;
	private LayoutInflater mInflater;

	public RightPopListAdapter(Context context,ArrayList<GroupSelectInfo> all_group_muen) {
		this.mContext = context;
		this.all_group_muen=all_group_muen;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return all_group_muen.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	class ViewHolder {
		TextView shopName;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.leftpopo_ithm, null);
			viewHolder.shopName=(TextView)convertView.findViewById(R.id.left_pop_tv1);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// setTextSize with a single float uses scaled pixels, so 15 follows the user's font scale.
		viewHolder.shopName.setTextSize(15);
		viewHolder.shopName.setTextColor(Color.BLACK);
		viewHolder.shopName.setText(all_group_muen.get(pos).getProduct().toString());
		return convertView;
	}


}
