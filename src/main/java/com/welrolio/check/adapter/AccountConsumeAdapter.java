/*
 * Shows a list of account consumption records, one row per AccountConsumeResultDetails, with the
 * product title, the added count, the consumed count and a confirmation status label. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag and fills them from the entry
 * at that position. It also gives each row a click listener that opens
 * AccountConsumeDetailsActivity with that row's goods id and status. The list passed to the
 * constructor is kept by reference, so the adapter reads the caller's list.
 */
package com.welrolio.check.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.activity.AccountConsumeDetailsActivity;
import com.welrolio.check.vo.AccountConsumeResultDetails;

import java.util.ArrayList;
import java.util.List;

public class AccountConsumeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * The constructor replaces this empty list with the one it is given, so that list must not be
	 * null, because getCount calls size on it directly.
	 */
	private List<AccountConsumeResultDetails> list = new ArrayList<AccountConsumeResultDetails>();

	public AccountConsumeAdapter(Context context, List<AccountConsumeResultDetails> details) {
		mContext = context;

		mInflater = LayoutInflater.from(mContext);
		this.list = details;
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
		// The position is the id, so ids change whenever entries are inserted or removed ahead of
		// a row.
		return position;
	}
	

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A row is inflated and its four text views looked up only when no recycled view is
		// offered; later binds fetch the cached holder from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.account_consume_item, null);
			holder = new ViewHolder();

			holder.product_title = (TextView) convertView.findViewById(R.id.product_title);
			holder.effect_num_content = (TextView) convertView.findViewById(R.id.effect_num_content);
			holder.consume_num_content = (TextView) convertView.findViewById(R.id.consume_num_content);
			holder.is_consume_content = (TextView) convertView.findViewById(R.id.is_consume_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AccountConsumeResultDetails detail = list.get(position);
		// Text and color are written only for a non-null entry.
		if (detail != null) {

			holder.product_title.setText(detail.getShort_title());
			holder.effect_num_content.setText(detail.getAddNumber());
			holder.consume_num_content.setText(detail.getConsumeNumber());
			holder.product_title.setText(detail.getShort_title());

			// Status "1" (merchant confirmed) and "2" (sales confirmed) use the general content
			// color; "3" (reconfirm), "4" and any other value, null included, are shown in red,
			// with "4" and the rest reading merchant not confirmed. Calling equals on the literal
			// keeps a null status from throwing.
			if ("1".equals(detail.getInfo_status())) {
				holder.is_consume_content.setText("商家已确认");
				holder.is_consume_content.setTextColor(mContext.getResources().getColor(R.color.general_content_color));
			} else if ("2".equals(detail.getInfo_status())) {
				holder.is_consume_content.setText("销售已确认");
				holder.is_consume_content.setTextColor(mContext.getResources().getColor(R.color.general_content_color));
			} else if ("3".equals(detail.getInfo_status())) {
				holder.is_consume_content.setText("重新确认");
				holder.is_consume_content.setTextColor(mContext.getResources().getColor(R.color.red));
			} else if ("4".equals(detail.getInfo_status())) {
				holder.is_consume_content.setText("商家未确认");
				holder.is_consume_content.setTextColor(mContext.getResources().getColor(R.color.red));
			} else {
				holder.is_consume_content.setText("商家未确认");
				holder.is_consume_content.setTextColor(mContext.getResources().getColor(R.color.red));
			}

		}

		// Goods id and status are captured when the row is bound, because the recycled view gets a
		// new listener on every bind; a null entry clears it.
		convertView.setOnClickListener(detail == null ? null : new OnButtonClickListener(detail.getGoods_id(),detail.getInfo_status()));

		return convertView;
	}

	/**
	 * Holds the goods id and status captured at bind time, so a tap always refers to the entry the
	 * row showed when it was last bound.
	 */
	class OnButtonClickListener implements View.OnClickListener {

		String goods_id = null;
		String status = null;

		public OnButtonClickListener(String goods_id, String status) {
			this.goods_id = goods_id;
			this.status = status;
		}

		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, AccountConsumeDetailsActivity.class);
			// The details screen reads these two extras under the keys "goods_id" and "status".
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("status", status);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Caches the row's text views once per inflated view, so rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		TextView product_title;
		TextView effect_num_content;
		TextView consume_num_content;
		TextView is_consume_content;
	}
}
