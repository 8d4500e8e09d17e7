/*
 * Backs a list of user evaluations, binding one EvaluationComment per row into a recycled layout
 * cached in a ViewHolder. setmData appends a batch and refreshes the list, so repeated calls
 * accumulate rows. Each row shows the user name after StringUtil.replaceIndexMid3, the dates,
 * shop, text, rating, a level badge, any photos in a horizontal strip, and either the shop's reply
 * or a reply button. Tapping that button on an unreplied comment passes the row position to the
 * ClickListener set through setListener.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melnodex.widget.HorizontalListView;
import com.welrolio.check.R;
import com.welrolio.check.utils.StringUtil;
import com.welrolio.check.vo.EvaluationComment;

import java.util.ArrayList;
import java.util.List;

public class UserEvaluationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Rows in display order; getmData returns this live list, so changes made through it need
	 * notifyDataSetChanged.
	 */
	private List<EvaluationComment> mData = new ArrayList<EvaluationComment>();
	
	public UserEvaluationAdapter(Context context){
		this.context = context;
	}

	public List<EvaluationComment> getmData() {
		return mData;
	}

	public void setmData(List<EvaluationComment> mData) {
		// Appends rather than replaces, so a reload must clear the list first; a null argument
		// throws NullPointerException.
		this.mData.addAll(mData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so rows are read through getmData instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row already carries its ViewHolder as its tag, set below on first inflation.
		if(convertView != null){
			viewHolder = (ViewHolder) convertView.getTag();
		}else{
			viewHolder = new ViewHolder();
			// Inflated with no parent, so layout params from the root of the layout are not
			// applied.
			convertView = View.inflate(context, R.layout.user_evaluation_list_item, null);
			
			viewHolder.tv_comment_name 	= (TextView) convertView.findViewById(R.id.tv_comment_name);
			viewHolder.tv_comment_shop	= 	(TextView) convertView.findViewById(R.id.tv_comment_shop);
			viewHolder.tv_comment_date	= (TextView) convertView.findViewById(R.id.tv_comment_date);
			viewHolder.tv_comment_consume_date = (TextView) convertView.findViewById(R.id.tv_comment_consume_date);
			
			viewHolder.user_eva_comm = (TextView) convertView.findViewById(R.id.user_eva_comm);
			viewHolder.iv_user_level = (ImageView) convertView.findViewById(R.id.iv_user_level);
			viewHolder.rb_item_percent = (RatingBar) convertView.findViewById(R.id.rb_item_percent);
			viewHolder.eva_hori_list = (HorizontalListView) convertView.findViewById(R.id.eva_hori_list);
			viewHolder.user_eva_reply = (TextView) convertView.findViewById(R.id.user_eva_reply);
			 
			viewHolder.tv_repay_name = (TextView) convertView.findViewById(R.id.tv_repay_name);
			viewHolder.tv_repay_content = (TextView) convertView.findViewById(R.id.tv_repay_content);
			viewHolder.ll_repay = (LinearLayout) convertView.findViewById(R.id.ll_repay);
			viewHolder.tv_repay_time = (TextView) convertView.findViewById(R.id.tv_repay_time);
			convertView.setTag(viewHolder);
		}
		viewHolder.tv_comment_name.setText(StringUtil.replaceIndexMid3(mData.get(position).getUser_name(), "*"));
		viewHolder.tv_comment_date.setText(mData.get(position).getAdd_time());
		viewHolder.tv_comment_shop.setText(mData.get(position).getAddress_name());
		
		String consume_time = mData.get(position).getConsume_time();
		// For a value shaped like yyyy-MM-dd HH:mm:ss, the part before the first space is split on
		// '-' and its second and third pieces are kept, giving MM-dd. A date part with fewer than
		// two '-' throws ArrayIndexOutOfBoundsException, and a null or empty value is shown as it
		// is.
		if(!(consume_time == null || "".equals(consume_time))){
			StringBuilder sb = new StringBuilder();
			sb.append(consume_time.split(" ")[0].split("-")[1]).append("-").append(consume_time.split(" ")[0].split("-")[2]);
			viewHolder.tv_comment_consume_date.setText(sb.toString());
		}else{
			viewHolder.tv_comment_consume_date.setText(consume_time);
		}
		
		viewHolder.user_eva_comm.setText(mData.get(position).getContent());
		String score = mData.get(position).getScore();
		
		// An empty score shows zero stars; otherwise it must parse as a float, or parseFloat
		// throws.
		if(TextUtils.isEmpty(score)){
			viewHolder.rb_item_percent.setRating(0f);
		}else{
			viewHolder.rb_item_percent.setRating(Float.parseFloat(score));
		}
		// The level must parse as an integer, or parseInt throws. Levels 0 to 6 pick the matching
		// badge, and any other value leaves the image as it was, which on a recycled row is the
		// previous row's badge.
		if(Integer.parseInt(mData.get(position).getUser_level()) == 0){
			viewHolder.iv_user_level.setImageResource(R.drawable.comment_user_level0);
		}else if(1 == Integer.parseInt(mData.get(position).getUser_level())){
			viewHolder.iv_user_level.setImageResource(R.drawable.comment_user_level1);
		}else if(2== Integer.parseInt(mData.get(position).getUser_level())){
			viewHolder.iv_user_level.setImageResource(R.drawable.comment_user_level2);
		}else if(3 == Integer.parseInt(mData.get(position).getUser_level())){
			viewHolder.iv_user_level.setImageResource(R.drawable.comment_user_level3);
		}else if(4 == Integer.parseInt(mData.get(position).getUser_level())){
			viewHolder.iv_user_level.setImageResource(R.drawable.comment_user_level4);
		}else if (5 == Integer.parseInt(mData.get(position).getUser_level())) {
			viewHolder.iv_user_level.setImageResource(R.drawable.comment_user_level5);
		}else if(6 == Integer.parseInt(mData.get(position).getUser_level())){
			viewHolder.iv_user_level.setImageResource(R.drawable.comment_user_level6);
		}
		
		/* 商家是否已回复 */
		if("1".equals(mData.get(position).getReply())){
			// Reply flag 1 shows the replied button and fills the reply block with the shop name,
			// reply time and content.
			viewHolder.user_eva_reply.setBackgroundResource(R.drawable.btn_replyed);
			viewHolder.user_eva_reply.setText("已回复");
			viewHolder.ll_repay.setVisibility(View.VISIBLE);
			viewHolder.tv_repay_name.setText(mData.get(position).getAddress_name());
			viewHolder.tv_repay_time.setText(mData.get(position).getReply_time());
			viewHolder.tv_repay_content.setText(mData.get(position).getReply_content());
		}else if("0".equals(mData.get(position).getReply())){
			// Flag 0 hides the reply block and shows the active reply button; any other flag
			// changes neither.
			viewHolder.user_eva_reply.setText("回复");
			viewHolder.ll_repay.setVisibility(View.GONE);
			viewHolder.user_eva_reply.setBackgroundResource(R.drawable.check_num_btn_pre);
		}
		
		// A new icon adapter is built on every bind but attached only when the comment has photos.
		EvaluationRepayIconAdapter iconAdapter = new EvaluationRepayIconAdapter(context);
		if(mData.get(position).getImg_path() != null && mData.get(position).getImg_path().size() > 0){
			viewHolder.eva_hori_list.setVisibility(View.VISIBLE);
			iconAdapter.setMdata(mData.get(position).getImg_path());
			viewHolder.eva_hori_list.setAdapter(iconAdapter);
		}else{
			viewHolder.eva_hori_list.setVisibility(View.GONE);
		}
		
		// A fresh listener per bind captures this row's position and re-reads the reply flag at
		// tap time. It calls listener only for flag 0, so setListener must be called before such a
		// tap.
		viewHolder.user_eva_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("0".equals(mData.get(position).getReply())){
					listener.click(position);
				}
			}
		});
		
		return convertView;
	}
	
	
	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView tv_comment_name;
		TextView tv_comment_date;
		TextView tv_comment_shop;
		TextView tv_comment_consume_date;
		
		TextView user_eva_comm;
		TextView user_eva_reply;
		ImageView iv_user_level;
		RatingBar rb_item_percent;
		HorizontalListView eva_hori_list;
		
		LinearLayout ll_repay;
		TextView tv_repay_name;
		TextView tv_repay_content;
		TextView tv_repay_time;
	}
	
	private ClickListener listener;
	
	public ClickListener getListener() {
		return listener;
	}

	public void setListener(ClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the position of a row whose reply button was tapped while the comment had no reply.
	 */
	public interface ClickListener{
		public void click(int position);
	}
	
}
