/*
 * Lists GroupsBuySeachAmountInfo records, one row per add_time with its amount, and opens a detail
 * screen when a row is tapped. What a row does depends on the static
 * GroupBuySeachActivity.goods_type. For 10 the arrow is hidden and getView adds no click listener.
 * For other types each bind adds a listener, and at click time type 11 opens
 * GroupBuySeachSellResultActivity and type 12 opens GroupBuySeachDrawbackResultActivity, passing
 * goods_id and the row's add_time as day_time. The goods_id from the constructor is the same for
 * every row.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.activity.GroupBuySeachActivity;
import com.welrolio.check.activity.GroupBuySeachDrawbackResultActivity;
import com.welrolio.check.activity.GroupBuySeachSellResultActivity;
import com.welrolio.check.vo.GroupsBuySeachAmountInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupBuySeachAllListAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mInflater;

    private List<GroupsBuySeachAmountInfo> list = new ArrayList<GroupsBuySeachAmountInfo>();
    private ListView mSearchList;
    /**
     * One goods id for the whole list, copied into each row's listener.
     */
    private String goods_id;

    
	public GroupBuySeachAllListAdapter(Context context, List<GroupsBuySeachAmountInfo> list,String goods_id,ListView listview) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
        this.mSearchList = listview;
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

    public void addFooterItem(List<GroupsBuySeachAmountInfo> item) {
    	// Size before the append; the posted task selects count - 1, the last row that was there
    	// before, e.g. row 19 when 20 rows get 10 more.
    	final int count = list.size();
    	list.addAll(item);
    	notifyDataSetChanged();
    	
    	mSearchList.post(new Runnable() {
			@Override
			public void run() {
				
				// Focus is requested first, then the selection is set on the ListView.
				mSearchList.requestFocus();
				mSearchList.setSelection(count - 1);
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
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
    	 TextView time;
    	 TextView num;
         ImageView arrow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Read before the holder is set up because every row needs its own record for the texts
    	// and for the listener's day_time.
    	GroupsBuySeachAmountInfo info = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.groupbuy_seach_item, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.arrow = (ImageView) convertView.findViewById(R.id.btn_groupbuy_all);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.num.setText(info.getAmount());
        holder.time.setText(info.getAdd_time());
        // goods_type is read when the row is bound; OnButtonClickListener reads it again when
        // tapped, so the screen it opens follows the value at tap time.
        if(GroupBuySeachActivity.goods_type == 10){
        	holder.arrow.setVisibility(View.GONE);
        }else{
        	// A new listener on each bind, so a recycled row opens the record it now shows rather
        	// than the one it was built for.
        	convertView.setOnClickListener(new OnButtonClickListener(goods_id,info.getAdd_time()));
        }
        return convertView;
    }

    class OnButtonClickListener implements View.OnClickListener {
        String goods_id = null;
    	String day_time = null;

        public OnButtonClickListener(String goods_id,String day_time) {
            this.goods_id = goods_id;
            this.day_time = day_time;
        }
		@Override
		public void onClick(View arg0) {
			// Types other than 11 and 12 fall to default and start nothing.
			switch (GroupBuySeachActivity.goods_type) {
			case 11:
				Intent intent1 = new Intent();
				intent1.putExtra("goods_id", goods_id);
				intent1.putExtra("day_time", day_time);
				intent1.setClass(mContext, GroupBuySeachSellResultActivity.class);
				mContext.startActivity(intent1);
				break;
			case 12:
				Intent intent2 = new Intent();
				intent2.putExtra("goods_id", goods_id);
				intent2.putExtra("day_time", day_time);
				intent2.setClass(mContext, GroupBuySeachDrawbackResultActivity.class);
				mContext.startActivity(intent2);
				break;		
			default:
				break;
			}
			
		}
    }

}
