/*
 * Shows a list of GroupsBuySeachDrawbackInfo records in a ListView, one row per record with its
 * password, success time and a label picked from its status. The adapter keeps the list the caller
 * passed in. addHeadItem, addFooterItem and clearList change that list in place and then call
 * notifyDataSetChanged, so the ListView rebuilds its rows through getCount and getView.
 * addFooterItem also scrolls the ListView given to the constructor so the old last row is
 * selected.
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
import com.welrolio.check.vo.GroupsBuySeachDrawbackInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyOrderDrawBackReultAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView listView;
	/**
	 * Replaced by the constructor argument, so the empty initial list is used only if no
	 * constructor ran; a null argument makes getCount throw.
	 */
	private List<GroupsBuySeachDrawbackInfo> list = new ArrayList<GroupsBuySeachDrawbackInfo>();
	
    class ViewHolder {
    	 TextView num;
         TextView shop;
         TextView time;
         
    }

    public GroupBuyOrderDrawBackReultAdapter(Context context, List<GroupsBuySeachDrawbackInfo> list, ListView listView) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
        this.listView = listView;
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
	
	/**
	 * Inserting item i at index i keeps the batch in its own order ahead of the old rows: old [C]
	 * plus new [A, B] becomes [A, B, C].
	 */
	public void addHeadItem(List<GroupsBuySeachDrawbackInfo> item) {
        for (int i = 0; i < item.size(); i++) {
            list.add(i, item.get(i));
        }
        notifyDataSetChanged();
    }

    public void addFooterItem(List<GroupsBuySeachDrawbackInfo> item) {
    	// Size taken before appending, so count - 1 is the index of the last old row; with 10 old
    	// rows and 5 new ones, row 9 is selected.
    	final int count = list.size();
    	list.addAll(item);
    	notifyDataSetChanged();
    	
    	// Posted so setSelection runs later from the ListView's message queue, after this call and
    	// its notifyDataSetChanged have returned.
    	listView.post(new Runnable() {
			@Override
			public void run() {				
				listView.setSelection(count - 1);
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
		GroupsBuySeachDrawbackInfo info = list.get(position);
		ViewHolder holder = null;
		// Only a new row is inflated and searched with findViewById; a recycled row already
		// carries its ViewHolder as its tag.
		if (convertView == null) {
            convertView = mInflater.inflate(R.layout.groupbuy_seach_re_sell_item, null);
            holder = new ViewHolder();
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.shop = (TextView) convertView.findViewById(R.id.shop);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		holder.num.setText(info.getPassword());
		holder.time.setText(info.getSuccess_time());
		// The empty and null checks both lead to a blank label; only "3" and "4" map to the two
		// fixed labels.
		String STATUS = info.getStatus();
		if("".equals(STATUS)||null==STATUS){
			holder.shop.setText("");
		}else if("3".equals(STATUS)){
			holder.shop.setText("过期退");
		}else if("4".equals(STATUS)){
			holder.shop.setText("随时退");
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
