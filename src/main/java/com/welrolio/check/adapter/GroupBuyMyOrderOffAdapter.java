/*
 * Shows group-buy orders with id, title, price, start and deadline dates and three amount fields,
 * with addFooterItem and clearList for paging. The constructor reads the screen density once from
 * the activity, and a density of exactly 1.5 triggers layout tweaks in getView. Each bound row
 * gets a new OnButtonClickListener carrying that row's goods id and product name. The status
 * string given to the constructor is sent with every row.
 */
package com.welrolio.check.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.utils.BitmapUtils;
import com.welrolio.check.R;
import com.welrolio.check.activity.GroupBuyOrderDetailsActivity;
import com.welrolio.check.vo.GroupBuyGoodsListItemInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyMyOrderOffAdapter extends BaseAdapter {

	private List<GroupBuyGoodsListItemInfo> list = new ArrayList<GroupBuyGoodsListItemInfo>();
	private Activity mContext;
	/**
	 * Kept so addFooterItem can scroll the list after appending rows.
	 */
	private ListView listView;
	private String status;
	@SuppressWarnings("unused")
	private BitmapUtils bitmapUtils;
	/**
	 * Display density factor, for example 1.5 on an hdpi screen; getView compares it exactly
	 * against 1.5.
	 */
	private float destiny;

	public GroupBuyMyOrderOffAdapter(Activity context,
			List<GroupBuyGoodsListItemInfo> list, String status,
			ListView listView) {
		this.mContext = context;
		this.list = list;
		this.status = status;
		this.listView = listView;

		DisplayMetrics metric = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
		destiny = metric.density;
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
	 * Appends a page, then scrolls to the last row that existed before the append. With 10 rows
	 * and 5 added, count is 10 and the selection goes to index 9. The scroll is posted so it runs
	 * later on the UI thread rather than inside the notify call.
	 */
	public void addFooterItem(List<GroupBuyGoodsListItemInfo> item) {
		final int count = list.size();
		list.addAll(item);
		notifyDataSetChanged();
		listView.post(new Runnable() {

			@Override
			public void run() {
				listView.setSelection(count - 1);
			}
		});
	}

	public void clearList() {
		if (list != null) {
			list.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		GroupBuyGoodsListItemInfo groupBuyGoodsListItemInfo = list
				.get(position);
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.groupbuy_myorder_off_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_order_title);
			holder.goods_id = (TextView) convertView
					.findViewById(R.id.tv_order_ID);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			holder.startTime = (TextView) convertView
					.findViewById(R.id.tv_order_starttime);
			holder.deadline = (TextView) convertView
					.findViewById(R.id.tv_order_deadline);
			holder.amount = (TextView) convertView
					.findViewById(R.id.tv_order_amount);
			holder.camount = (TextView) convertView
					.findViewById(R.id.tv_order_camount);
			holder.ramount = (TextView) convertView
					.findViewById(R.id.tv_order_ramount);
			// On density 1.5 screens the deadline label's left margin is set to 22 pixels once,
			// when the row is first inflated, and recycled rows keep it.
			if (destiny == 1.5) {
				holder.deadline_name = (TextView) convertView
						.findViewById(R.id.tv_order_deadline_name);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.deadline_name
						.getLayoutParams();
				params.leftMargin = 22;
				holder.deadline_name.setLayoutParams(params);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.goods_id.setText(groupBuyGoodsListItemInfo.getGoods_id());
		holder.title.setText(groupBuyGoodsListItemInfo.getProduct());
		holder.price.setText("￥"
				+ handleAmount(groupBuyGoodsListItemInfo.getPrice()));
		// Applied on every bind at density 1.5, limiting the price view's width to four ems.
		if (destiny == 1.5) {
			holder.price.setMaxEms(4);
		}
		// Keeps the first ten characters, so a "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-dd".
		// Both the start and deadline strings must be at least ten characters long.
		holder.startTime.setText(groupBuyGoodsListItemInfo.getStart_time()
				.substring(0, 10));
		holder.deadline.setText(groupBuyGoodsListItemInfo.getDeadline()
				.substring(0, 10));
		holder.amount.setText(groupBuyGoodsListItemInfo.getEfficient_amount());
		holder.camount.setText(groupBuyGoodsListItemInfo.getCmount());
		holder.ramount.setText(groupBuyGoodsListItemInfo.getRmount());

		convertView.setOnClickListener(new OnButtonClickListener(
				groupBuyGoodsListItemInfo.getGoods_id(),
				groupBuyGoodsListItemInfo.getProduct()));
		return convertView;
	}

	/** 跳转到详情页面 */
	class OnButtonClickListener implements View.OnClickListener {
		String goods_id = null;
		String name = null;

		public OnButtonClickListener(String goods_id, String name) {
			this.goods_id = goods_id;
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			if (("".equals(goods_id)) || (goods_id == null)) {

			} else {
				MobclickAgent.onEvent(mContext, "groupbuy_tuan_info");
				Intent intent = new Intent();
				// This status is the same for every row, unlike the id and name, which belong to
				// the tapped row.
				intent.putExtra("status", status);
				intent.setClass(mContext, GroupBuyOrderDetailsActivity.class);
				intent.putExtra("goods_id", goods_id);
				if ("".equals(name) || name == null) {
					intent.putExtra("name", "");
				} else {
					intent.putExtra("name", name);
				}
				mContext.startActivity(intent);

			}
		}
	}

	class ViewHolder {
		TextView title;
		TextView deadline_name;
		TextView goods_id;
		TextView price;
		TextView startTime;
		TextView deadline;
		TextView amount;
		TextView camount;
		TextView ramount;

	}

	/**
	 * When the last two characters are "00", the last three characters are dropped, so "12.00"
	 * becomes "12" while "12.50" stays as it is. The input must be at least three characters long
	 * for these substring calls.
	 */
	private String handleAmount(String amount) {
		String handleAmount = "";
		int length = amount.length();
		String handle = amount.substring(length - 2, length);
		if (handle.equals("00")) {
			handleAmount = amount.substring(0, amount.length() - 3);
		} else {
			handleAmount = amount;
		}
		return handleAmount;
	}
}
