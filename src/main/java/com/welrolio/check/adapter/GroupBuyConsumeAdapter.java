/*
 * Lists consumption records for group-buy goods, showing for each the short title, the added and
 * consumed counts and a confirmation status. getView binds a record through a cached ViewHolder
 * and maps its info_status code to a label and a color. It then attaches an OnButtonClickListener
 * that opens AccountConsumeDetailsActivity with that record's goods id and status. The adapter
 * keeps the caller's list rather than a copy, so rows change when the caller edits that list.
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

public class GroupBuyConsumeAdapter extends BaseAdapter {
	private Context mContext;
	private List<AccountConsumeResultDetails> list = new ArrayList<AccountConsumeResultDetails>();
	private LayoutInflater mInflater;

	public GroupBuyConsumeAdapter(Context context,
			List<AccountConsumeResultDetails> list) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.groupbuy_consume_item, null);
			holder = new ViewHolder();
			holder.product_title = (TextView) convertView
					.findViewById(R.id.product_title);
			holder.effect_num_content = (TextView) convertView
					.findViewById(R.id.effect_num_content);
			holder.consume_num_content = (TextView) convertView
					.findViewById(R.id.consume_num_content);
			holder.is_consume_content = (TextView) convertView
					.findViewById(R.id.is_consume_content);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The entry is fetched once after the holder is ready, and the same entry feeds both the
		// text fields and the click listener below.
		AccountConsumeResultDetails accountConsumeResultDetails = list.get(position);
		if (accountConsumeResultDetails != null) {
			holder.product_title.setText(accountConsumeResultDetails
					.getShort_title());
			holder.effect_num_content
					.setText(accountConsumeResultDetails.getAddNumber());
			holder.consume_num_content
					.setText(accountConsumeResultDetails.getConsumeNumber());
			holder.product_title.setText(accountConsumeResultDetails
					.getShort_title());

			// Comparing with "1".equals means a null status never throws and falls through to the
			// last branch. Codes 1 and 2 are confirmed states shown in new_item_help, while 3 asks
			// for reconfirmation and 4 means unconfirmed, both shown in new_import_prompt.
			if ("1".equals(accountConsumeResultDetails.getInfo_status())) {
				holder.is_consume_content.setText("商家已确认");
				holder.is_consume_content.setTextColor(mContext
						.getResources().getColor(R.color.new_item_help));
			} else if ("2".equals(accountConsumeResultDetails.getInfo_status())) {
				holder.is_consume_content.setText("销售已确认");
				holder.is_consume_content.setTextColor(mContext
						.getResources().getColor(R.color.new_item_help));
			} else if ("3".equals(accountConsumeResultDetails.getInfo_status())) {
				holder.is_consume_content.setText("重新确认");
				holder.is_consume_content.setTextColor(mContext
						.getResources().getColor(R.color.new_import_prompt));
			} else if ("4".equals(accountConsumeResultDetails.getInfo_status())) {
				holder.is_consume_content.setText("商家未确认");
				holder.is_consume_content.setTextColor(mContext
						.getResources().getColor(R.color.new_import_prompt));
			} else {
				holder.is_consume_content.setText("商家未确认");
				holder.is_consume_content.setTextColor(mContext
						.getResources().getColor(R.color.new_import_prompt));
			}
		}
		// A new listener is made on every bind of a non-null entry and captures this row's goods
		// id and status; a null entry clears it. A recycled view therefore opens the record it
		// currently shows.
		convertView.setOnClickListener(accountConsumeResultDetails == null ? null : new OnButtonClickListener(
				accountConsumeResultDetails.getGoods_id(),accountConsumeResultDetails.getInfo_status()));
		return convertView;
	}

	/**
	 * Caches the four text views found once per inflated row, so rebinding a recycled row skips
	 * the findViewById lookups.
	 */
	class ViewHolder {
		TextView product_title;// 商品名称
		TextView effect_num_content;// 增加数量
		TextView consume_num_content;// 消耗数量
		TextView is_consume_content;// 是否确认
	}
	/**
	 * Holds the id and status strings copied at bind time, so a later change to the list entry
	 * does not alter what a tap sends.
	 */
	class OnButtonClickListener implements View.OnClickListener {
		String goods_id = null;
		String status = null;

		public OnButtonClickListener(String goods_id,String status) {
			this.goods_id = goods_id;
			this.status = status;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, AccountConsumeDetailsActivity.class);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("status", status);
			mContext.startActivity(intent);
		}
	}
}
