/*
 * Shows a list of GroupBuySeachConsumeInfo records in a ListView, one row per record with its
 * password, consume time and fd_name. It reuses the row layout of the drawback result list and
 * also looks up a num_name view. The caller's list is held by reference, and the three list
 * methods change it in place and then call notifyDataSetChanged so the rows are rebuilt.
 * addFooterItem also moves the selection of the constructor's ListView to where the old rows end.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.activity.GroupBuyOrderDetailsActivity;
import com.welrolio.check.vo.GroupBuySeachConsumeInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyOrderSellReultAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView listview;
	/**
	 * Overwritten in the constructor with the caller's list, so callers and this adapter share one
	 * list object.
	 */
	private List<GroupBuySeachConsumeInfo> list = new ArrayList<GroupBuySeachConsumeInfo>();

    class ViewHolder {
    	 TextView num;
         TextView shop;
         TextView time;
         TextView num_name;
         
    }
    
    public GroupBuyOrderSellReultAdapter(Context context, List<GroupBuySeachConsumeInfo> list, ListView lv) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
        this.listview = lv;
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
	 * Each new item goes in at its own index, so the batch keeps its order in front of the old
	 * rows: [X] plus [P, Q] gives [P, Q, X].
	 */
	public void addHeadItem(List<GroupBuySeachConsumeInfo> item) {
        for (int i = 0; i < item.size(); i++) {
            list.add(i, item.get(i));
        }
        notifyDataSetChanged();
    }

    public void addFooterItem(List<GroupBuySeachConsumeInfo> item) {
    	// count is the size before addAll; after 8 old rows and 4 new ones the posted task selects
    	// row 7, the last old row.
    	final int count = list.size();
    	list.addAll(item);
    	notifyDataSetChanged();
    	
    	// Deferred through post so the selection is applied from the ListView's queue instead of
    	// inside this call.
    	listview.post(new Runnable() {
			@Override
			public void run() {
				
				listview.setSelection(count - 1);
			}
		});
    }
    
    public void clearList() {
    	if (null != list) {
    		list.clear();
    	}
    	notifyDataSetChanged();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupBuySeachConsumeInfo info = list.get(position);
		ViewHolder holder = null;
		// A null convertView means a new row: inflate it, look up all four views once, and keep
		// them in the tag for later reuse.
		if (convertView == null) {
            convertView = mInflater.inflate(R.layout.groupbuy_seach_re_sell_item, null);
            holder = new ViewHolder();
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.shop = (TextView) convertView.findViewById(R.id.shop);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.num_name = (TextView)convertView.findViewById(R.id.num_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		holder.num.setText(info.getPassword());
		// Rows show the consume time here, where the drawback adapter shows the success time.
		holder.time.setText(info.getConsume_time());
		if("".equals(info.getFd_name())||info.getFd_name() == null){
			holder.shop.setText(info.getFd_name());
		}else{
			holder.shop.setText(info.getFd_name());
		}
		return convertView;
	}
	
	class OnButtonClickListener implements View.OnClickListener{

		String ticket_code = null;
		public OnButtonClickListener(String ticket_code){
			this.ticket_code =ticket_code;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext,GroupBuyOrderDetailsActivity.class);
			mContext.startActivity(intent);
			
		}
		
	}
	
	


}
