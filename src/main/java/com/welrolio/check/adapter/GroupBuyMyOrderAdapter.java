/*
 * Adapter for a list of group-buy orders that reuses row views through a ViewHolder holding the
 * name, count and price text views of the order item layout. Its OnButtonClickListener opens
 * GroupBuyOrderDetailsActivity for a goods id, logging a "groupbuy_tuan_info" analytics event
 * first.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.activity.GroupBuyOrderDetailsActivity;
import com.welrolio.check.vo.GroupBuyGoodsListItemInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyMyOrderAdapter extends BaseAdapter {

	private List<GroupBuyGoodsListItemInfo> list = new ArrayList<GroupBuyGoodsListItemInfo>();
	private Context mContext;

	public GroupBuyMyOrderAdapter(Context context,
			List<GroupBuyGoodsListItemInfo> list) {
		this.mContext = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view gets zero rows instead of failing on this
		// call.
		return (list == null || list.size() == 0) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		GroupBuyGoodsListItemInfo groupBuyGoodsListItemInfo = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.groupbuy_myorder_item,
					null);
			holder = new ViewHolder();
			holder.orderName = (TextView) convertView
					.findViewById(R.id.tv_order_name);
			holder.orderNum = (TextView) convertView
					.findViewById(R.id.tv_order_num);
			holder.orderPrice = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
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
			// A null or empty goods id makes the tap do nothing: no analytics event and no new
			// screen.
			if (("".equals(goods_id)) || (goods_id == null)) {

			} else {
				MobclickAgent.onEvent(mContext, "groupbuy_tuan_info");
				Intent intent = new Intent();
				intent.setClass(mContext, GroupBuyOrderDetailsActivity.class);
				intent.putExtra("goods_id", goods_id);
				// A missing name is sent as an empty string, so the details screen always receives
				// a non-null "name" extra.
				if ("".equals(name) || name == null) {
					intent.putExtra("name", "");
				} else {
					intent.putExtra("name", name);
				}
				mContext.startActivity(intent);

			}
		}
	}

	/**
	 * Static, so a holder keeps no reference to its adapter.
	 */
	static class ViewHolder {
		ImageView orderPic;
		TextView orderName;
		TextView orderNum;
		TextView orderPrice;
	}

}
