/*
 * Lists refund requests from ReimburseDataList items with the same row layout and code formatting
 * as the record list, and adds a confirm button that approves a refund through the server. Tapping
 * the button opens a two-button dialog. Confirming shows a progress dialog, sends the item id and
 * the session's sp id through AppApi.myApplyRefund with this adapter as listener, and stores the
 * row's position. onSuccess then removes that row from the shared list, rewrites the external
 * count view with the new size and redraws; onError only hides the progress dialog and shows any
 * server message.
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
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.view.WelrolioMultiDialog;
import com.welrolio.check.vo.ReimburseDataList;
import com.welrolio.check.vo.ResponseErrorMessage;

import java.util.ArrayList;

public class ReimburseAdapter extends BaseAdapter implements
		ApiRequestListener {
	private LayoutInflater mInflater;
	private ArrayList<ReimburseDataList> data = new ArrayList<ReimburseDataList>();
	private Context mContext;
	/**
	 * View owned by the host screen; the adapter rewrites it with the remaining row count after
	 * each approved refund.
	 */
	private TextView withdeawal_tv_count;

	/**
	 * Leaves the list empty and the context, inflater and count view unset, so getCount returns 0
	 * unless the three-argument constructor is used instead.
	 */
	public ReimburseAdapter() {
		super();
	}

	public ReimburseAdapter(Context context,
			ArrayList<ReimburseDataList> data, TextView withdeawal_tv_count) {
		this.mContext = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
		this.withdeawal_tv_count = withdeawal_tv_count;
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
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.product_name.setText(data.get(position).getProduct().toString());
		final ViewHolder clickHolder = holder;
		// A comma split always yields at least one entry, so password_num is 1 or more and index 0
		// is always present below.
		final String[] passwords = data.get(position).getPassword().split(",");
		int password_num = passwords.length;
		
		clickHolder.refund_password.setText("");
		clickHolder.refund_password2.setText("");
		clickHolder.refund_num.setText("");
		clickHolder.refund_num.setText(password_num + "张");

		// Only rows with more than two codes are expandable, which keeps the tap handler's read of
		// index 1 in range.
		if (password_num > 2) {
			clickHolder.my_num.setVisibility(View.VISIBLE);
			clickHolder.all_password.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Reads the item again at tap time, flips its tag and swaps the arrow image,
					// so the next bind of this row shows the same expanded or collapsed text.
					String[] my_passwords = data.get(position).getPassword().split(",");
					if (data.get(position).isTag()) {
						data.get(position).setTag(false);
						clickHolder.my_num.setImageResource(R.drawable.arrow_top_fw);
						StringBuffer stringBuffer = new StringBuffer();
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
						clickHolder.my_num.setImageResource(R.drawable.arrow_bottom_fw);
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
		
		// A false tag renders every code two per line, e.g. "a,b,c" becomes "a     b", a blank
		// line, then "c     "; a true tag shows only the first two codes.
		if (!data.get(position).isTag()) {
			clickHolder.my_num.setImageResource(R.drawable.arrow_bottom_fw);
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
			clickHolder.my_num.setImageResource(R.drawable.arrow_top_fw);
			// A single code is shown alone because there is no second index to read.
			if (password_num >= 2) {
				
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(passwords[0].toString());
				stringBuffer.append("     "+passwords[1].toString());
				clickHolder.refund_password.setText(stringBuffer.toString());
			} else {
				clickHolder.refund_password.setText(passwords[0].toString());
			}
		}
		clickHolder.is_time.setText(data.get(position).getAdd_time().toString());
		
		// A new listener is set on every bind, replacing the one left by the row's previous item
		// so a tap acts on the current position.
		clickHolder.is_ok.setOnClickListener(new View.OnClickListener() {
			// Kept on the listener so the cancel and confirm callbacks created in the same onClick
			// can dismiss the dialog they belong to.
			private WelrolioMultiDialog multiDialog;
			@Override
			public void onClick(View v) {
				multiDialog = new WelrolioMultiDialog(mContext, R.style.WelrolioDialog, "同意退款", "同意退款后，系统将会为用户退款，对应拉手券将无法验证。", "取消", "确认",
						new View.OnClickListener() {// 取消
							@Override
							public void onClick(View v) {
								multiDialog.dismiss();
							}
						},
						new View.OnClickListener() {// 确认
							@Override
							public void onClick(View v) {
								// The progress dialog stays up until onSuccess or onError for
								// ACTION_ACCOUNT_REFUNDCOMMIT turns it off.
								ShowProgressDialog.ShowProgressOn(mContext,
		                                "提示", "正在请求");
								Session session = Session.get(mContext);
								getMyApplyRefund(data.get(position).getId()
										.toString(), session.getSpId());
								// One field holds the position, so onSuccess removes the row of
								// the most recently confirmed refund.
								mPosition = position;
								multiDialog.dismiss();
							}
						});
				multiDialog.show();
			}
		});
		return convertView;
	}

	private void getMyApplyRefund(String id, int sp_id) {
		AppApi.myApplyRefund(mContext, this, id, sp_id);
	}

	/**
	 * Written by the confirm callback and read by onSuccess as an index into the shared data list.
	 */
	private int mPosition;

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_ACCOUNT_REFUNDCOMMIT:
			ShowProgressDialog.ShowProgressOff();
			// Removing from the caller's list means the host screen sees the shorter list too; the
			// count text is rebuilt from the new size, e.g. 5 rows become "4条".
			data.remove(mPosition);
			withdeawal_tv_count.setText(data.size() + "条");
			notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, Object statusCode) {
		switch (method) {
		case AppApi.ACTION_ACCOUNT_REFUNDCOMMIT:
			ShowProgressDialog.ShowProgressOff();
			// Only a ResponseErrorMessage result produces a toast; any other status value just
			// closes the progress dialog.
			if (statusCode != null
					&& statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
				Toast.makeText(mContext, errorResult.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
