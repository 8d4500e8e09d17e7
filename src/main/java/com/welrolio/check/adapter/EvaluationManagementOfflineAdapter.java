/*
 * Shows evaluated goods as rows with id, name, comment count, average score, unreplied count and
 * price, drawn from a list that only grows. setmData appends the given items to the internal list
 * and redraws. getmData returns that same list object, so a caller can clear or edit it directly
 * before the next redraw.
 */
package com.welrolio.check.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.vo.EvaluationManagementGoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class EvaluationManagementOfflineAdapter extends BaseAdapter {

	private Context context;

	public EvaluationManagementOfflineAdapter(Context context) {
		super();
		this.context = context;

	}

	public List<EvaluationManagementGoodsInfo> getmData() {
		return mData;
	}

	/**
	 * Appends rather than replaces: passing 10 items to an adapter already holding 10 gives 20
	 * rows, so starting over means clearing the list from getmData first.
	 */
	public void setmData(List<EvaluationManagementGoodsInfo> mData) {
		this.mData.addAll(mData);
		notifyDataSetChanged();
	}

	private List<EvaluationManagementGoodsInfo> mData = new ArrayList<EvaluationManagementGoodsInfo>();

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recycled rows carry their ViewHolder in the tag, so views are looked up only once per
		// inflated row.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.evaluate_list_item, null);
			viewHolder.tv_evama_id = (TextView) convertView
					.findViewById(R.id.tv_evama_id);
			viewHolder.tv_noreply = (TextView) convertView
					.findViewById(R.id.tv_noreply);
			viewHolder.tv_evama_name = (TextView) convertView
					.findViewById(R.id.tv_evama_name);
			viewHolder.tv_evama_score = (TextView) convertView
					.findViewById(R.id.tv_evama_score);
			viewHolder.tv_evama_goods_score = (TextView) convertView
					.findViewById(R.id.tv_evama_goods_score);
			viewHolder.tv_evama_money = (TextView) convertView
					.findViewById(R.id.tv_evama_money);
			viewHolder.rb_evama_stars = (RatingBar) convertView
					.findViewById(R.id.rb_evama_stars);
			convertView.setTag(viewHolder);
		}

		EvaluationManagementGoodsInfo evaluationManagementGoodsInfo = mData
				.get(position);
		viewHolder.tv_evama_id
				.setText(evaluationManagementGoodsInfo.getGoods_id());
		viewHolder.tv_evama_name.setText(evaluationManagementGoodsInfo
				.getProduct());
		// Concatenating with an empty string makes the value text, so setText always takes its
		// text overload whatever type the getter returns.
		viewHolder.tv_evama_score.setText(""
				+ evaluationManagementGoodsInfo.getComment_num());
		viewHolder.tv_evama_goods_score.setText(""
				+ evaluationManagementGoodsInfo.getTotal_avg());
		viewHolder.tv_noreply.setText(evaluationManagementGoodsInfo
				.getNoreply_count());
		viewHolder.tv_evama_money.setText(evaluationManagementGoodsInfo
				.getPrice());

		String total_avg = evaluationManagementGoodsInfo.getTotal_avg();
		// The average is parsed as a float to set the star bar, but the bar is then hidden, so the
		// score text is what the user sees.
		viewHolder.rb_evama_stars.setRating(Float.parseFloat(total_avg));
		viewHolder.rb_evama_stars.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_evama_id, tv_noreply, tv_evama_name, tv_evama_score,
				tv_evama_goods_score, tv_evama_money;
		RatingBar rb_evama_stars;

	}

}
