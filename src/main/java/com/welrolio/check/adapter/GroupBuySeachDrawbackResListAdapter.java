/*
 * Lists GroupsBuySeachAmountInfo records, one row per add_time with its amount, and every row
 * opens GroupBuySeachDrawbackResultActivity when tapped. The caller's list is kept by reference;
 * clearList empties it and addFooterItem appends to it, and both call notifyDataSetChanged. Unlike
 * GroupBuySeachAllListAdapter, this adapter does not depend on goods_type and does not scroll
 * after appending. Each tap sends the row's add_time under "start_time" and the constructor's
 * goods_id.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.activity.GroupBuySeachDrawbackResultActivity;
import com.welrolio.check.vo.GroupsBuySeachAmountInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupBuySeachDrawbackResListAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GroupsBuySeachAmountInfo> list = new ArrayList<GroupsBuySeachAmountInfo>();
	/**
	 * Shared by all rows and read by OnButtonClickListener from the enclosing adapter.
	 */
	private String goods_id;

	public GroupBuySeachDrawbackResListAdapter(Context context,List<GroupsBuySeachAmountInfo> list,String goods_id) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
		this.goods_id = goods_id;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	public void clearList() {
	    	// A null list is skipped here, but notifyDataSetChanged is still called; getCount
	    	// would then throw on list.size().
	    	if(null != list){
	    		list.clear();
	    	}
	        notifyDataSetChanged();
	    }
	
	 /**
	  * Appends at the end and only notifies; the scroll position is left as it is.
	  */
	 public void addFooterItem(List<GroupsBuySeachAmountInfo> item) {
		 list.addAll(item);
		 notifyDataSetChanged();
	    }

	 class ViewHolder {
	    	 TextView time;
	    	 TextView num;
	    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 GroupsBuySeachAmountInfo info = list.get(position);
		 ViewHolder holder = null;
		 if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.groupbuy_seach_item, null);
	            holder = new ViewHolder();
	            holder.time = (TextView) convertView.findViewById(R.id.time);
	            holder.num = (TextView) convertView.findViewById(R.id.num);
	            convertView.setTag(holder);
		 }else{
			 holder = (ViewHolder) convertView.getTag(); 
		 }
		 holder.time.setText(info.getAdd_time());
         holder.num.setText(info.getAmount());
         // The listener is replaced on every bind, so a reused row passes the add_time of the
         // record it now shows.
         convertView.setOnClickListener(new OnButtonClickListener(info.getAdd_time()));
		return convertView;
	}

	class OnButtonClickListener implements View.OnClickListener {
        String start_time = null;
        
        public OnButtonClickListener(String start_time) {
        	this.start_time = start_time;
        }
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(mContext, GroupBuySeachDrawbackResultActivity.class);
			// The extra keys are "start_time" and "goods_id"; GroupBuySeachAllListAdapter sends
			// the time under "day_time" to the same activity.
			intent.putExtra("start_time", start_time);
			intent.putExtra("goods_id", goods_id);
			mContext.startActivity(intent);
		}
    }

}
