package com.welrolio.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.utils.BitmapUtils;
import com.welrolio.check.R;

import java.util.ArrayList;

/**
 * Rows of an image and a text: each item is a list of strings, the image address first and the
 * text second. Images load through BitmapUtils; rows are added at the head (pull-down) or the
 * footer (pull-up).
 */
public class LoaderAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ArrayList<String>> data;
	private BitmapUtils bitmapUtils;
	/** The most rows the list is meant to hold; the row count follows the data. */
	private int mCount;

	public LoaderAdapter(BitmapUtils bitmapUtils, int count, Context context, ArrayList<ArrayList<String>> data) {
		this.bitmapUtils = bitmapUtils;
		this.mCount = count;
		this.mContext = context;
		this.data = data == null ? new ArrayList<ArrayList<String>>() : data;
		mInflater = LayoutInflater.from(mContext);
	}

	/** Puts the items before the current ones, keeping their order. */
	public void addHeadItem(ArrayList<ArrayList<String>> items) {
		data.addAll(0, items);
		notifyDataSetChanged();
	}

	public void addFooterItem(ArrayList<ArrayList<String>> items) {
		data.addAll(items);
		notifyDataSetChanged();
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

	static class ViewHolder {
		ImageView image;
		TextView text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.li_list_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.imageview);
			holder.text = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArrayList<String> item = data.get(position);
		bitmapUtils.display(holder.image, item.isEmpty() ? null : item.get(0), null);
		holder.text.setText(item.size() > 1 ? item.get(1) : "");
		return convertView;
	}
}
