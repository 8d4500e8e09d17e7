/*
 * Lists group-buy items awaiting confirmation, each with a title, start and deadline times, an
 * expand arrow and a hidden panel of four buttons. The adapter itself is the one click listener
 * for every row's arrow and buttons, and onClick tells them apart by view id. The arrow reaches
 * its own row's panel through its tag, so no position is needed. Only the arrow and the confirm
 * button act: the arrow toggles the panel, and confirm shows one dialog shared by all rows.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.GroupBuyGoodsListItemInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyBeConfrimedAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	/**
	 * The constructor replaces this list with its argument, so the adapter and its caller share
	 * one list, and rows added through addFooterItem also show up in the caller's list.
	 */
	private List<GroupBuyGoodsListItemInfo> list = new ArrayList<GroupBuyGoodsListItemInfo>();
	private LayoutInflater mInflater;
	/**
	 * Created on the first confirm tap and reused for every later tap from any row.
	 */
	private WelrolioDialog mDialog;
	
	public GroupBuyBeConfrimedAdapter(Context context,List<GroupBuyGoodsListItemInfo>list){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void addFooterItem(List<GroupBuyGoodsListItemInfo> item) {
		list.addAll(item);
		notifyDataSetChanged();
	}

	public void clearList() {
		if(list != null) {
			list.clear();
		}
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final GroupBuyGoodsListItemInfo info = list.get(position);
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.groupbuy_be_confirmed_item, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.status = (TextView)convertView.findViewById(R.id.status);
			holder.startTime = (TextView)convertView.findViewById(R.id.startTime);
			holder.deadTime = (TextView)convertView.findViewById(R.id.endTime);
			holder.expand = (ImageView)convertView.findViewById(R.id.iv_expand);
			holder.choose = (LinearLayout)convertView.findViewById(R.id.la_groupbuy_order_choose);
			// Stores the row's panel on the arrow so onClick can find the matching panel from the
			// clicked view alone.
			holder.expand.setTag(holder.choose);
			holder.order_preview = (Button)convertView.findViewById(R.id.btn_groupbuy__order_preview);
			holder.contract_preview = (Button)convertView.findViewById(R.id.btn_groupbuy__contract_preview);
			holder.confuse = (Button)convertView.findViewById(R.id.btn_groupbuy__confuse);
			holder.confrim = (Button)convertView.findViewById(R.id.btn_groupbuy__confirm);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.title.setText(handleString(info.getProduct()));
		holder.startTime.setText(info.getStart_time());
		holder.deadTime.setText(info.getDeadline());
		// Every bind collapses the panel and resets the arrow, so an expanded row returns to
		// collapsed once its view is reused for another position.
		holder.choose.setVisibility(View.GONE);
		holder.expand.setBackgroundResource(R.drawable.arrow_top);
		holder.expand.setOnClickListener(this);
		holder.order_preview.setOnClickListener(this);
		holder.contract_preview.setOnClickListener(this);
		holder.confuse.setOnClickListener(this);
		holder.confrim.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
        case R.id.iv_expand:
        	LinearLayout choose = (LinearLayout) v.getTag();
        	// arrow_top marks the collapsed state and arrow_bottom the expanded one, matching the
        	// reset done in getView.
        	if(choose.getVisibility() == View.VISIBLE){
        		choose.setVisibility(View.GONE);
        		((ImageView)v).setBackgroundResource(R.drawable.arrow_top);
        	}else{
        		((ImageView)v).setBackgroundResource(R.drawable.arrow_bottom);
        		choose.setVisibility(View.VISIBLE);
        	}
			break;
        case R.id.btn_groupbuy__confirm://去确认
        	if(mDialog == null) {
    			mDialog = new WelrolioDialog(mContext, //
    				R.style.WelrolioDialog, //
    				mContext.getString(R.string.groupbuy_confirm_online), //
    				mContext.getString(R.string.groupbuy_prompt), //
    				"提交",//
    				null);
    			mDialog.setTitleColor(mContext.getResources().getColor(R.color.orange_1));
    		}
    		// Keeps the same dialog from being shown a second time while it is already on screen.
    		if(!mDialog.isShowing()) {
    			mDialog.show();
    		}
    		break;

        default:
            break;
        }
	}
	class ViewHolder{
		TextView title;
		TextView status;
		TextView startTime;
		TextView deadTime;
		
		ImageView expand;
		LinearLayout choose;
		Button order_preview;
		Button contract_preview;
		Button confuse;
		Button confrim;
		
	}
	
	/**
	 * Fits a product name into two lines of ten characters. An empty or null name gives null, a
	 * name of up to 10 characters is unchanged, and 11 to 20 characters get a line break after the
	 * tenth. For longer names, take 25 characters: the break makes the text 26 long, deleting from
	 * index 21 keeps ten characters, the break and the next ten, and then "..." is appended at the
	 * end.
	 */
	private String handleString(String name) {
		String name_handle;
		if (TextUtils.isEmpty(name)) {
			name_handle = null;
		} else {
			int length = name.length();
			if (length > 10 && length <= 20) {
				StringBuilder sb = new StringBuilder(name);
				sb.insert(10, "\n");
				name_handle = sb.toString();
			} else if (length > 20) {
				StringBuilder sb = new StringBuilder(name);
				sb.insert(10, "\n");
				sb.delete(21, sb.length());
				sb.insert(21, "...");
				name_handle = sb.toString();
			} else {
				name_handle = name;
			}
		}
		return name_handle;

	}
	
}
