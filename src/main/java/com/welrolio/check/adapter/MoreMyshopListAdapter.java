/*
 * Lists the user's shops with name, address and a coloured status label, and opens a shop screen
 * on tap. Both the label and the target screen depend on is_sp. For is_sp 1, statuses 0 to 4 have
 * labels and a tap opens ShopInfoActivity. For is_sp 0, statuses 0, 1, 2 and -1 have labels and a
 * tap opens ShopInfoBranchActivity. Any other is_sp gets no label from setState, and a tap starts
 * nothing. The shop's id, name and status go to the opened screen as extras.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.activity.ShopInfoActivity;
import com.welrolio.check.activity.ShopInfoBranchActivity;
import com.welrolio.check.vo.ShopSimpleInfo;

import java.util.List;

public class MoreMyshopListAdapter extends BaseAdapter {

	class ViewHolder {
		TextView shop_name;
		TextView shop_add;
		TextView stateTextView;
	}

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Held by reference from the caller; this adapter never changes it.
	 */
	private List<ShopSimpleInfo> list;

	public MoreMyshopListAdapter(Context context, List<ShopSimpleInfo> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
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

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.more_myshop_item, null);
			holder = new ViewHolder();
			holder.shop_name = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.shop_add = (TextView) convertView
					.findViewById(R.id.shop_add);
			holder.stateTextView = (TextView) convertView
					.findViewById(R.id.stateTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopSimpleInfo shopSimpleInfo = list.get(i);
		System.out.println("shopSimpleInfo:"+shopSimpleInfo);
		holder.shop_name.setText(shopSimpleInfo.getName());
		holder.shop_add.setText(shopSimpleInfo.getAddress());
		setState(shopSimpleInfo, holder.stateTextView);
		// A new listener per bind captures the record this row shows now.
		convertView.setOnClickListener(new OnButtonClickListeners(shopSimpleInfo));
		return convertView;
	}

	/**
	 * Status numbers differ between the two branches: status 2 is green for is_sp 1 but #FF0000
	 * for is_sp 0, and -1 is handled only when is_sp is 0. A status without a case leaves the
	 * TextView as it was.
	 */
	private void setState(ShopSimpleInfo shopSimpleInfo, TextView stateTextView) {
		if (shopSimpleInfo.getIs_sp() == 1) {
			switch (shopSimpleInfo.getStatus()) {
			case 0:
				setStateTextView(stateTextView, View.VISIBLE, "#ff3e3f", "商家未确认");
				break;
			case 1:
				setStateTextView(stateTextView, View.VISIBLE, "#2fab2f", "商家确认正确");
				break;
			case 2:
				setStateTextView(stateTextView, View.VISIBLE, "#2fab2f", "待审核");
				break;
			case 3:
				setStateTextView(stateTextView, View.VISIBLE, "#2fab2f", "审核通过");
				break;
			case 4:
				setStateTextView(stateTextView, View.VISIBLE, "#ff3e3f", "驳回");
				break;
			default:
				break;
			}
		} else if (shopSimpleInfo.getIs_sp() == 0) {
			switch (shopSimpleInfo.getStatus()) {
			case 0:
				setStateTextView(stateTextView, View.VISIBLE, "#2fab2f", "待审核");
				break;
			case 1:
				setStateTextView(stateTextView, View.VISIBLE, "#2fab2f", "审核通过");
				break;
			case 2:
				setStateTextView(stateTextView, View.VISIBLE, "#FF0000", "审核驳回");
				break;
			case -1:
				// INVISIBLE, not GONE, so the hidden label still takes its space in the layout.
				setStateTextView(stateTextView, View.INVISIBLE, "#2fab2f",
						"没有信息");
				break;
			default:
				break;
			}
		}
	}

	private void setStateTextView(TextView stateTextView, int visibility,
			String colorString, String text) {
		stateTextView.setVisibility(visibility);
		// Color.parseColor throws IllegalArgumentException on a malformed string; every caller
		// here passes a fixed "#rrggbb" value.
		stateTextView.setTextColor(Color.parseColor(colorString));
		stateTextView.setText(text);
	}

	class OnButtonClickListeners implements View.OnClickListener {
		ShopSimpleInfo shopSimpleInfo;

		public OnButtonClickListeners(ShopSimpleInfo shopSimpleInfo) {
			this.shopSimpleInfo = shopSimpleInfo;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// is_sp 0 and 1 pick the target screen; any other value returns before starting an
			// activity.
			if (shopSimpleInfo.getIs_sp() == 0) {
				intent.setClass(mContext, ShopInfoBranchActivity.class);
			} else if (shopSimpleInfo.getIs_sp() == 1) {
				intent.setClass(mContext, ShopInfoActivity.class);
			} else {
				return;
			}
			intent.putExtra("shopId", shopSimpleInfo.getFd_id());
			intent.putExtra("shopName", shopSimpleInfo.getName());
			// status is read as an int, so "state" is an int extra.
			intent.putExtra("state", shopSimpleInfo.getStatus());
			mContext.startActivity(intent);
		}
	}
}
