/*
 * Fills recorded_record_ithm rows from RecordedRecordItem entries, choosing between two layouts by
 * the item's reduce-account flag. A flag of "0" marks a product entry, which shows goods info, a
 * count with "份", the pay type with the code time and a gray type label. Any other value marks a
 * balance top-up after a failed withdrawal, which shows a fixed message and a red label and hides
 * the count and interval views. Credit amount and settlement date are written for both kinds, and
 * rows are recycled through a ViewHolder kept as the view tag.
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
import com.welrolio.check.vo.RecordedRecordItem;

import java.util.ArrayList;

public class RecordedRecordAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<RecordedRecordItem> datas;
	
	public RecordedRecordAdapter(Context context,
			ArrayList<RecordedRecordItem> datas){
		this.mContext=context;
		mInflater=LayoutInflater.from(context);
		this.datas=datas;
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

	class ViewHolder {
		TextView goods_name;// 商品名
		TextView money_num;
		TextView total;
		TextView total_amount;
		TextView interval_time;
		TextView closing_time;
		TextView recorded_type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.recorded_record_ithm, null);
			viewHolder.goods_name=(TextView)convertView.findViewById(R.id.goods_name);
			viewHolder.money_num=(TextView)convertView.findViewById(R.id.money_num);
			viewHolder.total=(TextView)convertView.findViewById(R.id.total);
			viewHolder.total_amount=(TextView)convertView.findViewById(R.id.total_amount);
			viewHolder.interval_time=(TextView)convertView.findViewById(R.id.interval_time);
			viewHolder.closing_time=(TextView)convertView.findViewById(R.id.closing_time);
			viewHolder.recorded_type=(TextView)convertView.findViewById(R.id.recorded_type);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Written before the branch because both kinds of row show the credit amount.
		viewHolder.total_amount.setText(datas.get(position).getAmountOfCredit().toString());
		// Calls equals on the flag itself, so every item needs a non-null flag; because it
		// compares strings, any value other than exactly "0" takes the top-up branch.
		if (datas.get(position).getReduceAccountFlag().equals("0")) {
			// Visibility is set in both branches because a recycled row may come from the other
			// kind of item.
			viewHolder.total.setVisibility(View.VISIBLE);
			viewHolder.total.setText(datas.get(position).getCode_number()+"份");
			viewHolder.recorded_type.setText("产品入账");
			viewHolder.interval_time.setText(datas.get(position).getPay_type()+"("+datas.get(position).getCode_time().toString()+")");
			viewHolder.recorded_type.setTextColor(Color.GRAY);
			viewHolder.interval_time.setVisibility(View.VISIBLE);
			viewHolder.goods_name.setText(datas.get(position).getGoods_info().toString());
		}else{
			// goods_name gets fixed text here since top-up rows have no goods info to show.
			viewHolder.goods_name.setText("提现失败，原提现金额充回余额");
			viewHolder.total.setVisibility(View.GONE);
			viewHolder.recorded_type.setText("余额回充");
			viewHolder.recorded_type.setTextColor(Color.RED);
			viewHolder.interval_time.setVisibility(View.GONE);
		}
		viewHolder.closing_time.setText("结算日期: "+datas.get(position).getOrderStateTime().toString());
		
		
		return convertView;
	}

}
