/*
 * Binds a list of CheckHistory records to list rows, showing the code, product, checker name,
 * price, time and a status whose text and colour depend on the consume time and coupon state.
 * Tapping a row whose cancel button state is 1 toggles a cancel button at the row's right edge by
 * widening the content's right margin from 10 to 155. Tapping a different row first hides that
 * button on every row still showing it in selectsViews. The tapped position and row view are kept
 * in fields, and clicking the cancel button passes them to the registered CancelListener.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.melnodex.utils.BitmapUtils;
import com.welrolio.check.R;
import com.welrolio.check.vo.CheckHistory;

import java.util.ArrayList;
import java.util.List;

public class CheckHistoryListAdapter extends BaseAdapter implements OnClickListener {

	private static final String TAG = "CheckHistoryListAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The constructor stores the caller's list reference, so addHeadItem, addFooterItem and
	 * clearList change that same list in place.
	 */
	private List<CheckHistory> data; // 数据list

	private boolean mBusy = false; // 判断listview的状态

	private int mCount;

	/**
	 * The row view that last had its cancel button shown; onClick hands it to the CancelListener
	 * together with clickPostion.
	 */
	private View view;

	/**
	 * Horizontal touch coordinates from ACTION_DOWN and ACTION_UP in the listener set by
	 * setOntouchCancel, compared to tell a swipe from a tap.
	 */
	private float downX, upX;
	// 判断当前点击的position作处理
	private int clickPostion;
	// 记录上一次的点击位置
	private int lastclickPostion;

	private BitmapUtils bitmapUtils;

	public void setFlagBusy(boolean flag) {
		this.mBusy = flag;
	}

	/**
	 * 
	 * 数据list可在多次请求后更新其数据内容,而mCount只有在这里被决定
	 */
	public CheckHistoryListAdapter(BitmapUtils bitmapUtils, int count,
			Context context, List<CheckHistory> data) {
		this.mCount = count;
		this.mContext = context;
		this.data = data;
		this.bitmapUtils = bitmapUtils;
		// The inflater is built once here and reused by every getView call.
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * onClick calls this without a null check, so it must be set before any cancel button can be
	 * shown and clicked.
	 */
	private CancelListener cancelListener;

	public CancelListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * 添加list数据
	 * 
	 * @param item
	 */
	public void addHeadItem(List<CheckHistory> item) {
		// Inserting each item at index i keeps the new batch in its own order ahead of the old
		// data: with data [C] and item [A, B], A goes to 0 and B to 1, giving [A, B, C].
		for (int i = 0; i < item.size(); i++) {
			data.add(i, item.get(i));
		}
		this.notifyDataSetChanged();
	}

	public void addFooterItem(List<CheckHistory> item) {
		data.addAll(item);
		this.notifyDataSetChanged();
	}

	public List<CheckHistory> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public void clearList() {
		if (data != null) {
			data.clear();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever addHeadItem puts rows in front.
		return position;
	}

	/**
	 * This field is overwritten on every getView call; the click listener reads its own holder
	 * from the clicked view's tag instead.
	 */
	ViewHolder holder = null;

	/**
	 * Rows whose cancel button was shown by a tap; rows are recycled, so entries are view objects,
	 * not data positions.
	 */
	private List<View> selectsViews = new ArrayList<View>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.check_history_item_new,
					null);
			holder = new ViewHolder();
			holder.tv_check_code = (TextView) convertView
					.findViewById(R.id.tv_check_code);
			holder.tv_goods_money = (TextView) convertView
					.findViewById(R.id.tv_goods_money);
			holder.tv_check_back = (TextView) convertView
					.findViewById(R.id.tv_check_back);
			holder.checkh_tv_name = (TextView) convertView
					.findViewById(R.id.checkh_tv_name);
			holder.checkh_tv_username = (TextView) convertView
					.findViewById(R.id.checkh_tv_username);
			holder.checkh_tv_state = (TextView) convertView
					.findViewById(R.id.checkh_tv_state);
			holder.checkh_tv_time = (TextView) convertView
					.findViewById(R.id.checkh_tv_time);
			holder.ll_history_content = (LinearLayout) convertView
					.findViewById(R.id.ll_history_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row may still show the cancel button from the item it held before, so it
			// starts hidden again.
			holder.tv_check_back.setVisibility(View.GONE);
		}
		// A right margin of 10 matches the hidden cancel button; 155 is used when the button is
		// visible.
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.rightMargin = 10;
		holder.ll_history_content.setLayoutParams(params);
		holder.tv_check_code.setText(mContext.getString(
				R.string.check_history_code, data.get(position).getPassword()));
		holder.checkh_tv_name.setText(data.get(position).getProduct());
		holder.checkh_tv_username
				.setText(data.get(position).getCheck_name());
		String result = "验券成功";
		// The price text is written only when the price is not empty, prefixed with the yuan sign.
		if (!"".equals(data.get(position).getPrice())) {
			holder.tv_goods_money.setText("￥" + data.get(position).getPrice());
		}
		// A null or empty consume time gives the revoked status in red; otherwise the default
		// success text stays and is shown in green.
		if (data.get(position).getConsume_time() == null
				|| "".equals(data.get(position).getConsume_time())) {
			result = "已撤销";
			holder.checkh_tv_state.setTextColor(mContext.getResources()
					.getColor(R.color.check_history_red));
		} else {
			holder.checkh_tv_state.setTextColor(mContext.getResources()
					.getColor(R.color.check_history_green));
		}
		// 待确认
		if (data.get(position).getCoupon_state() == 1) {
			// Coupon state 1 overrides both earlier cases, replacing the text and forcing red.
			result = "待确认取件";
			holder.checkh_tv_state.setTextColor(mContext.getResources()
					.getColor(R.color.check_history_red));
		}
		// A new listener is set on every bind and captures the final position, so a click always
		// refers to the item currently bound to this row.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				// Shifting the current position into lastclickPostion lets the check below tell
				// whether a different row was tapped.
				lastclickPostion = clickPostion;
				clickPostion = position;

				// On a tap on another row, every row in selectsViews still showing the cancel
				// button has it hidden and its margin reset; those views stay in the list.
				if (lastclickPostion != clickPostion) {
					for (int i = 0; i < selectsViews.size(); i++) {
						View view = (View) selectsViews.get(i);
						ViewHolder holder2 = (ViewHolder) view.getTag();
						if (holder2.tv_check_back.getVisibility() == View.VISIBLE) {
							holder2.tv_check_back.setVisibility(View.GONE);
							LayoutParams params = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							params.rightMargin = 10;
							holder2.ll_history_content.setLayoutParams(params);
						}
					}
				}
				// Only items whose cancel button state is 1 toggle; the current visibility decides
				// the direction, so a visible button deselects the row and removes it from
				// selectsViews, and a hidden one selects and adds it.
				if (data.get(position).getCancel_btn_state() == 1) {
					if (holder.tv_check_back.getVisibility() == View.VISIBLE) {
						v.setSelected(false);
						selectsViews.remove(v);
					} else {
						v.setSelected(true);
						selectsViews.add(v);
					}
					// When selected, the 155 margin makes room for the button, the adapter becomes
					// its click listener, and the row is stored for onClick.
					if (v.isSelected()) {
						LayoutParams params = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						params.rightMargin = 155;
						holder.ll_history_content.setLayoutParams(params);
						holder.tv_check_back.setVisibility(View.VISIBLE);
						holder.tv_check_back.setOnClickListener(CheckHistoryListAdapter.this);
						view = v;
					} else {
						holder.tv_check_back.setVisibility(View.GONE);
						LayoutParams params = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						params.rightMargin = 10;
						holder.ll_history_content.setLayoutParams(params);
					}
				}
			}
		});
		holder.checkh_tv_time.setText(data.get(position).getAdd_time());
		holder.checkh_tv_state.setText(result);
		return convertView;
	}

	/**
	 * Minimum horizontal distance, in the pixel units of MotionEvent.getX, between down and up for
	 * a touch to count as a swipe.
	 */
	private float limit = 10;

	/**
	 * ACTION_DOWN hides the button and records the position; ACTION_UP shows it if the finger
	 * moved more than limit, e.g. down at 100 and up at 40 gives 60 and shows it, while up at 105
	 * gives 5 and leaves it hidden. Returning true consumes every event, so the view's own click
	 * handling does not run.
	 */
	private void setOntouchCancel(final int position, final View convertView) {
		convertView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewHolder holder = (ViewHolder) v.getTag();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					
					if (holder.tv_check_back != null) {
						clickPostion = position;
						holder.tv_check_back.setVisibility(View.GONE);
						LayoutParams params = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						params.rightMargin = 10;
						holder.ll_history_content.setLayoutParams(params);
					}
					break;

				case MotionEvent.ACTION_UP:
					upX = event.getX();
					if (holder.tv_check_back != null) {
						if (Math.abs(downX - upX) > limit) {
							LayoutParams params = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							params.rightMargin = 155;
							holder.ll_history_content.setLayoutParams(params);
							holder.tv_check_back.setVisibility(View.VISIBLE);
							holder.tv_check_back
									.setOnClickListener(CheckHistoryListAdapter.this);
							view = v;
							
						}
					}
					break;

				default:
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Receives the position and row view recorded when the cancel button was last shown.
	 */
	public interface CancelListener {
		void cancelClick(int postion, View view);
	}

	static class ViewHolder {
		TextView tv_check_code;
		TextView tv_goods_money;
		TextView tv_check_back;
		TextView checkh_tv_name;
		TextView checkh_tv_username;
		TextView checkh_tv_state;
		TextView checkh_tv_time;
		LinearLayout ll_history_content;
	}

	@Override
	public void onClick(View v) {
		// Only clicks from the cancel button are forwarded; any other id is ignored.
		switch (v.getId()) {
		case R.id.tv_check_back:
			cancelListener.cancelClick(clickPostion, view);
			break;
		}
	}
}
