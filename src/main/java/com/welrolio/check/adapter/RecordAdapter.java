/*
 * Binds each ReimburseDataList entry into a my_reimburse_item row that shows the product name, a
 * count of the item's comma-separated codes, the codes themselves and an add time. getView reuses
 * inflated rows through a ViewHolder stored as the view tag. Each item's expand state lives in the
 * item's own tag flag, so a recycled row redraws in the state the user left it. When an item has
 * more than two codes, tapping the code area flips that flag and rewrites the text in place: a
 * true flag shows only the first pair, a false flag shows every code in pairs.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.vo.ReimburseDataList;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * Replaced by the constructor argument, so the adapter shares the caller's list instead of
	 * copying it.
	 */
	private ArrayList<ReimburseDataList> data = new ArrayList<ReimburseDataList>();
	private Context mContext;
	
	public RecordAdapter(Context context,
			ArrayList<ReimburseDataList> data) {
		this.mContext = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Caches the row's child views so findViewById runs only when a new row is inflated.
	 */
	class ViewHolder {
		private TextView product_name;
		private LinearLayout all_password;
		private TextView refund_num;
		private ImageView my_num;
		private TextView refund_password;
		private TextView refund_password2;
		private TextView refund_passwords;
		private Button is_ok;
		private TextView is_time;

	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a fresh row is inflated and
		// its holder attached as the tag; otherwise the holder from an earlier call is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_reimburse_item, null);
			holder.product_name = (TextView)convertView.findViewById(R.id.product_name);
			holder.all_password = (LinearLayout)convertView.findViewById(R.id.all_password);
			holder.refund_num = (TextView)convertView.findViewById(R.id.refund_num);
			holder.my_num = (ImageView)convertView.findViewById(R.id.my_num);
			holder.refund_password = (TextView)convertView.findViewById(R.id.refund_password);
			holder.refund_password2 = (TextView)convertView.findViewById(R.id.refund_password2);
			holder.refund_passwords = (TextView)convertView.findViewById(R.id.refund_passwords);
			holder.is_ok = (Button)convertView.findViewById(R.id.is_ok);
			holder.is_time = (TextView)convertView.findViewById(R.id.is_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.product_name.setText(data.get(position).getProduct().toString());
		
		final ViewHolder clickHolder = holder;
		// Splitting on commas always yields at least one element, so an empty password string
		// still counts as 1 code; e.g. "a,b,c" gives 3 and shows "3张".
		final String[] passwords = data.get(position).getPassword().split(",");
		int password_num = passwords.length;
		// Cleared first because a recycled row still carries the previous item's codes.
		clickHolder.refund_password.setText("");
		clickHolder.refund_password2.setText("");
		clickHolder.refund_num.setText("");
		clickHolder.refund_num.setText(password_num + "张");

		// Only rows with three or more codes get the arrow and a tap handler, so the handler's
		// read of index 1 always has an element.
		if (password_num > 2) {
			clickHolder.my_num.setVisibility(View.VISIBLE);
			clickHolder.all_password.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Re-reads the item through the captured position at tap time instead of using
					// the bind-time array, then flips the item's tag so the next bind matches what
					// is shown.
					String[] my_passwords = data.get(position).getPassword().split(",");
					if (data.get(position).isTag()) {
						data.get(position).setTag(false);
						clickHolder.my_num.setImageResource(R.drawable.arrow_bottom_fw);
						StringBuffer stringBuffer = new StringBuffer();
						// Joins codes two per line: even indexes are followed by five spaces, odd
						// ones by a blank line unless they are last. For "a,b,c" this gives "a
						// b", a blank line, then "c     ".
						for(int i = 0; i < my_passwords.length; i++){
							if(i % 2 == 0){
								stringBuffer.append(my_passwords[i].toString());
								stringBuffer.append("     ");
							}else{
								stringBuffer.append(my_passwords[i].toString());
								if(i != my_passwords.length -1){
									stringBuffer.append("\r\n");
									stringBuffer.append("\r\n");
								}
							}
						}
						clickHolder.refund_password.setText(stringBuffer.toString());
					} else {
						data.get(position).setTag(true);
						clickHolder.my_num.setImageResource(R.drawable.arrow_top_fw);
						StringBuffer stringBuffer = new StringBuffer();
						stringBuffer.append(my_passwords[0].toString());
						stringBuffer.append("     "+my_passwords[1].toString());
						clickHolder.refund_password.setText(stringBuffer.toString());
					}
				}
				
			});
		} else {
			clickHolder.all_password.setClickable(false);
			clickHolder.my_num.setVisibility(View.GONE);
		}
		
		// Bind-time text follows the item's tag, so scrolling a row out and back restores its
		// expanded or collapsed form.
		if (!data.get(position).isTag()) {
			StringBuffer stringBuffer = new StringBuffer();
			for(int i = 0; i < passwords.length; i++){
				if(i % 2 == 0){
					stringBuffer.append(passwords[i].toString());
					stringBuffer.append("     ");
				}else{
					stringBuffer.append(passwords[i].toString());
					if(i != passwords.length-1){
						stringBuffer.append("\r\n");
						stringBuffer.append("\r\n");
					}
				}
			}
			clickHolder.refund_password.setText(stringBuffer.toString());
		} else {
			// The collapsed form shows the first two codes, or the single code when there is only
			// one.
			if (password_num >= 2) {
				
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(passwords[0].toString());
				stringBuffer.append("     "+passwords[1].toString());
				clickHolder.refund_password.setText(stringBuffer.toString());
			} else {
				clickHolder.refund_password.setText(passwords[0].toString());
			}
		}
		clickHolder.refund_password.getText().toString();
		
		clickHolder.is_time.setText(data.get(position).getAdd_time().toString());
		// 8 is the value of View.GONE, so the button is hidden in every row of this list.
		clickHolder.is_ok.setVisibility(8);
		return convertView;
	}

}
