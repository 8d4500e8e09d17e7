/*
 * Adapter over a list of strings that inflates check_history_item rows and caches their four
 * TextViews in a ViewHolder, though getView writes no data into them, so each row shows the
 * layout's own content. The count and items come straight from the list passed to the constructor.
 * OnButtonClickListener keeps a ticket code and shows a short toast when clicked.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.check.R;

import java.util.ArrayList;
import java.util.List;

public class CheckHistoryListAdapter1 extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this empty list with the caller's reference.
	 */
	private List<String> list = new ArrayList<String>();

	public CheckHistoryListAdapter1(Context context, List<String> list) {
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
		// Position doubles as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Views are found and cached only on first inflation; recycled rows reuse the holder
			// from their tag.
			convertView = mInflater.inflate(R.layout.check_history_item, null);
			holder = new ViewHolder();
			holder.checkh_tv_code = (TextView) convertView
					.findViewById(R.id.checkh_tv_code);
			holder.checkh_tv_name = (TextView) convertView
					.findViewById(R.id.checkh_tv_name);
			holder.checkh_tv_username = (TextView) convertView
					.findViewById(R.id.checkh_tv_username);
			holder.checkh_tv_state = (TextView) convertView
					.findViewById(R.id.checkh_tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	class OnButtonClickListener implements OnClickListener {
		/**
		 * Holds the ticket code given when the listener is built.
		 */
		String ticket_code = null;

		public OnButtonClickListener(String ticket_code) {
			super();
			this.ticket_code = ticket_code;
		}

		@Override
		public void onClick(View v) {
			// A duration of 0 is the value of Toast.LENGTH_SHORT.
			Toast.makeText(mContext, "点击确认按钮", 0).show();
		}

	}

	class ViewHolder {
		TextView checkh_tv_code;
		TextView checkh_tv_name;

		TextView checkh_tv_username;
		TextView checkh_tv_state;
	}
}
