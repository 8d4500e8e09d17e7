/*
 * Shows a list of name strings with one TextView per row, and reuses recycled rows through a
 * ViewHolder kept in the view tag. setData replaces the list and refreshes it. setListener may be
 * called before or after setData, because the click handler reads the listener field only when a
 * row is clicked. A click reports the row position, not the string.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.check.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店/团购选择弹窗的列表：每行一个名称，点击一行时把行号交给ClickListener
 */
public class ShopSelectAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Starts empty, so getCount returns 0 until setData is called.
	 */
	private List<String> data = new ArrayList<String>();
	private ClickListener listener;

	public interface ClickListener {
		void onItemClick(int position);
	}

	public ShopSelectAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list appear only after another
	 * notifyDataSetChanged.
	 */
	public void setData(List<String> data) {
		this.data = data == null ? new ArrayList<String>() : data;
		notifyDataSetChanged();
	}

	public void setListener(ClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView selectShop;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.evaluation_shopselect_item, parent, false);
			holder.selectShop = (TextView) convertView.findViewById(R.id.select_shop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.selectShop.setText(data.get(position));
		// A new click listener is set on every bind so that a recycled row reports its current
		// position, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		return convertView;
	}

}
