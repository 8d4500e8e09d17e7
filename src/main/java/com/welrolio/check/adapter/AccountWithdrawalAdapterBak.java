/*
 * Binds rows with five text fields and a hint view, and lets a caller keep at most one row's hint
 * open at a time. changeViewVisable toggles the tapped row's hint and closes the hint of the
 * previously tapped row when that row is a different one. It also records which position was
 * toggled and the visibility it was given. getView restores that recorded visibility only at the
 * recorded position and hides the hint on every other position, so a recycled view does not carry
 * an open hint to a new position.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.check.R;

import java.util.List;

public class AccountWithdrawalAdapterBak extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * -1 means no row has been toggled yet, and no valid position can match it.
	 */
	private int mLastPosition;
	private int mLastVisibility;
	private View mLastView;
	
	public AccountWithdrawalAdapterBak(Context context, List<String> list){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mLastPosition = -1;
	}
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.account_widthdrawal_item_bak, null);
			holder = new ViewHolder();
			holder.availableBalance = (TextView) convertView.findViewById(R.id.text1);
			holder.theTithdrawal = (TextView) convertView.findViewById(R.id.text2);
			holder.kaihuhang = (TextView) convertView.findViewById(R.id.text3);
			holder.cardNum = (TextView) convertView.findViewById(R.id.text4);
			holder.phone = (TextView) convertView.findViewById(R.id.text5);
			holder.hint = convertView.findViewById(R.id.hint);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(mLastPosition == position){
			holder.hint.setVisibility(mLastVisibility);
		}else{
			holder.hint.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView availableBalance = null;
		TextView theTithdrawal = null;
		TextView kaihuhang = null;
		TextView cardNum = null;
		TextView phone = null;
		View hint = null;
	}
	
	// 展开点击项的提示，同时收起上一次展开的项
	public void changeViewVisable(View view,int position){
		ViewHolder holder;
		if(mLastView !=null){
			if(mLastPosition != position){
				holder =(ViewHolder) mLastView.getTag();
				// Only a visible hint needs closing; a hidden one is already in the target state.
				switch (holder.hint.getVisibility()) {
				case View.VISIBLE:
					holder.hint.setVisibility(View.GONE);
					mLastVisibility = View.GONE;
					break;

				}
				
			}
		}
		// Recorded before the toggle, so getView can restore this position's new state when it is
		// redrawn.
		mLastPosition = position;
		mLastView = view;
		
		holder =(ViewHolder) view.getTag();
		// E.g. a GONE hint becomes VISIBLE and mLastVisibility becomes VISIBLE; an INVISIBLE hint
		// matches neither case and is left unchanged.
		switch (holder.hint.getVisibility()) {
		case View.VISIBLE:
			holder.hint.setVisibility(View.GONE);
			mLastVisibility = View.GONE;
			break;
		case View.GONE:
			holder.hint.setVisibility(View.VISIBLE);
			mLastVisibility = View.VISIBLE;
			break;
		}
	}

}
