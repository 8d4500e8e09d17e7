/*
 * Feeds a grid of menu tiles built from two parallel arrays, category names and icon resource ids,
 * with an optional unread-count badge taken from a list of IndexMessageContent matched by
 * position. setCatData replaces both arrays without redrawing, so the caller has to refresh the
 * view afterwards, while setMsgNums notifies at once. getView sizes each tile's icon and label
 * from a third of the screen width, which requires the context to be an Activity.
 */
package com.welrolio.check.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.vo.IndexMessageContent;

import java.util.ArrayList;
import java.util.List;

public class TabIndexAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private String[] catData = new String[]{};
	private int[] iconIds=new int[]{};
	private List<IndexMessageContent> msgNums = new ArrayList<IndexMessageContent>();

	public TabIndexAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);

	}
	public String[] getCatData() {
		return catData;
	}

	public List<IndexMessageContent> getMsgNums() {
		return msgNums;
	}

	public void setMsgNums(List<IndexMessageContent> msgNums) {
		this.msgNums = msgNums;
		this.notifyDataSetChanged();
	}
	/**
	 * Both arrays are indexed together in getView, so iconIds must be at least as long as catData,
	 * whose length is the item count.
	 */
	public void setCatData(String[] catData, int[] iconIds) {
		this.catData = catData;
		this.iconIds=iconIds;
	}

	@Override
	public int getCount() {
		return catData.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView iv_cate_bg;// 默认菜单图
		TextView tv_cate_name;// 菜单名
		TextView tv_msgnum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.category_adapter_item,null);
			holder = new ViewHolder();
			holder.iv_cate_bg = (ImageView) convertView
					.findViewById(R.id.iv_cate_bg);
			holder.tv_cate_name = (TextView) convertView
					.findViewById(R.id.tv_cate_name);
			holder.tv_msgnum = (TextView) convertView
					.findViewById(R.id.tv_msgnum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_cate_name.setText(catData[position]);

		holder.iv_cate_bg.setImageResource(iconIds[position]);
		// A null or empty list skips badges entirely; a non-empty one needs an entry for every
		// position.
		if (msgNums != null && msgNums.size() > 0) {
			if (msgNums.get(position).getNum()!=0) {
				holder.tv_msgnum.setVisibility(View.VISIBLE);
				// Counts from 1 to 99 show as numbers and anything larger as "99+", e.g. 150 shows
				// "99+".
				if (msgNums.get(position).getNum()<100) {//小于100正常显示
					holder.tv_msgnum.setText(msgNums.get(position).getNum() + "");
				}else {//大于等于100显示99+ 
					holder.tv_msgnum.setText("99+");
				}
			}else {
				holder.tv_msgnum.setVisibility(View.GONE);
				holder.tv_msgnum.setText(msgNums.get(position).getNum()+"");
			}
		}
		// The display width is in pixels; on a 1080-wide screen this gives 360, so the icon is 180
		// by 180 and the label is 180 high.
		int itemHight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() / 3;

		LinearLayout.LayoutParams imglp = new LinearLayout.LayoutParams(
				itemHight / 2, itemHight / 2);// 设置菜单图标的宽、高
		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, itemHight / 2);// 设置菜单文字的宽、高
		holder.tv_cate_name.setLayoutParams(tvlp);

		imglp.topMargin=20;//图标上边距20px
		holder.iv_cate_bg.setLayoutParams(imglp);

		return convertView;
	}

}
