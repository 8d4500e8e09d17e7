/*
 * Lists refund applications. Each row shows a coupon code, a password or a trade number, the
 * product name, the application time and an agree button. Tapping agree stores the row position,
 * shows a progress dialog and calls AppApi.applyRefund with this adapter as listener. onSuccess or
 * onError then closes the dialog and reports the result, and on a "200" response the
 * callBackUpdate receives the stored position. Refund-list responses replace the list and write
 * its size into the given TextView. location is a single field, so the position reported is the
 * one from the most recent tap.
 */
package com.welrolio.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.BitmapUtils;
import com.melnodex.utils.LogUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.AccountRefundInfo;
import com.welrolio.check.vo.AccountRefundResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.ResponseMessage;

import java.util.ArrayList;
import java.util.List;

public class AccountRefundAdapter extends BaseAdapter implements ApiRequestListener {

	private static final String TAG = "AccountRefundAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private List<AccountRefundInfo> list;
	private int mCount;
	private TextView checkhTvCount;
	private callBackUpdate callBackUpdate;
	private BitmapUtils bitmapUtils;
	@SuppressWarnings("unused")
	private boolean mBusy = false;
	/**
	 * The last refund-list response, set in onSuccess and read by bindAdapter.
	 */
	private AccountRefundResult res;
	private int location = 0;// 标志点击位置

	public AccountRefundAdapter(BitmapUtils bitmapUtils, int count, Context context, List<AccountRefundInfo> list,
			TextView checkhTvCount, callBackUpdate callBackUpdate) {
		this.mCount = count;
		this.mContext = context;
		this.callBackUpdate = callBackUpdate;
		// A null list is swapped for an empty mutable list, so getCount and the add methods work
		// from the start.
		this.list = list == null ? new ArrayList<AccountRefundInfo>() : list;
		this.bitmapUtils = bitmapUtils;
		this.checkhTvCount = checkhTvCount;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * updateList receives the position of the row whose refund was just agreed, so the caller can
	 * drop or reload that row.
	 */
	public interface callBackUpdate {

		public void updateList(int location);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Each item goes in at index i, so the batch keeps its order ahead of existing rows: [X] plus
	 * [A, B] gives [A, B, X].
	 */
	public void addHeadItem(List<AccountRefundInfo> item) {
		for (int i = 0; i < item.size(); i++) {
			list.add(i, item.get(i));
		}
		notifyDataSetChanged();
	}

	public void addFooterItem(List<AccountRefundInfo> item) {
		list.addAll(item);
		notifyDataSetChanged();
	}

	public void clearList() {
		if (list != null) {
			list.clear();
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Removes by index, so a position outside the list throws IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		if (list != null) {
			list.remove(position);
		}
		notifyDataSetChanged();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.account_refund_item, null);
			holder = new ViewHolder();

			holder.ticket_code_name = (TextView) convertView.findViewById(R.id.ticket_code_name);
			holder.ticket_code = (TextView) convertView.findViewById(R.id.ticket_code);
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			holder.apply_time = (TextView) convertView.findViewById(R.id.apply_time);
			holder.btn_agree = (Button) convertView.findViewById(R.id.btn_agree);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each shown field falls back to an empty string, so setText never receives null.
		String add_time = list.get(position).getAdd_time();
		add_time = add_time == null ? "" : add_time;
		String code = list.get(position).getCode();
		code = code == null ? "" : code;
		String password = list.get(position).getPassword();
		password = password == null ? "" : password;
		String product = list.get(position).getProduct();
		product = product == null ? "" : product;
		list.get(position).getReason();
		String is_pwd = list.get(position).getIs_pwd();
		String iswhole = list.get(position).getIs_whole();
		// 判断是密码还是券码
		if (is_pwd != null && !"0".equals(is_pwd)) {
			// A non-null is_pwd other than "0" means the password is shown instead of the code;
			// the label below follows the same test.
			code = password;
		}

		// A null, empty or "2" is_whole shows the code or password list; any other value shows the
		// trade number instead.
		if (iswhole == null || "".equals(iswhole) || "2".equals(iswhole)) {
			// 逗号分隔的券码，每行显示两个
			String[] codes = code.split(",");
			String coderesult = "";
			// Codes are paired with a comma and each pair ends in a newline: "a,b,c" gives
			// "a,b\nc", and "a,b,c,d" gives "a,b\nc,d\n" with a trailing newline.
			for (int i = 0; i < codes.length; i++) {
				coderesult = coderesult + codes[i];
				if (i != codes.length - 1) {
					if ((i + 1) % 2 != 0) {
						coderesult = coderesult + ",";
					}
				}
				if ((i + 1) % 2 == 0) {
					coderesult = coderesult + "\n";
				}
			}

			LogUtils.i(is_pwd + "#######################" + coderesult);
			holder.ticket_code_name.setText(is_pwd == null || "0".equals(is_pwd) ? mContext
					.getString(R.string.account_welrolio_code) : mContext.getString(R.string.account_welrolio_psw));
			holder.ticket_code.setText(coderesult);
		} else {
			holder.ticket_code_name.setText(mContext.getString(R.string.account_welrolio_trade_no));
			holder.ticket_code.setText(list.get(position).getTrade_no() == null ? "" : list.get(position).getTrade_no());
		}
		holder.apply_time.setText(add_time);
		holder.product_name.setText(product);

		// The listener is rebuilt on every bind with this row's refund id and position, so a
		// recycled button never submits another row's refund.
		holder.btn_agree.setOnClickListener(new OnButtonClickListener(list.get(position).getId(), position));
		return convertView;
	}

	class OnButtonClickListener implements View.OnClickListener {

		String refundId = null;
		int position = 0;

		public OnButtonClickListener(String refundId, int position) {
			this.refundId = refundId;
			this.position = position;
		}

		public void onClick(View v) {
			// The position is stored before the request starts, because the response callback
			// carries no row and reads location to tell the caller which row it was.
			location = position;
			// The dialog text means agreeing to the refund, please wait; both callbacks close it
			// first.
			ShowProgressDialog.ShowProgressOn(mContext, mContext.getString(R.string.prompt), "同意退款中,请稍后", true);
			AppApi.applyRefund(mContext, AccountRefundAdapter.this, refundId);
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_ACCOUNT_GETREFUNDLIST:
			// A refund-list response is cast to AccountRefundResult and bound through bindAdapter.
			res = (AccountRefundResult) obj;
			bindAdapter();

			break;

		case AppApi.ACTION_ACCOUNT_REFUNDCOMMIT:

			// Only a ResponseMessage counts as a reply: code "200" shows success and triggers the
			// callback, other codes show the server's message, and anything else shows a generic
			// failure toast.
			if (obj != null && obj instanceof ResponseMessage) {

				ResponseMessage res = (ResponseMessage) obj;
				String code = res.getCode();
				if ("200".equals(code)) {
					ShowMessage.ShowToast(mContext, "同意退款成功");
					callBackUpdate.updateList(location);
				} else {
					ShowMessage.ShowToast(mContext, res.getMessage());
				}
			} else {
				ShowMessage.ShowToast(mContext, "同意退款失败");
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Clears the current list, which may be the caller's own list, then points list at the
	 * response data or at a new empty list. After this the adapter no longer uses the list passed
	 * to the constructor.
	 */
	private void bindAdapter() {
		clearList();
		notifyDataSetChanged();

		if (res == null || res.getInfo() == null || res.getInfo().getData() == null
				|| res.getInfo().getData().size() == 0) {
			list = new ArrayList<AccountRefundInfo>();
		} else {
			list = res.getInfo().getData();
		}

		// The count view shows the number of entries bound, or "0" when there are none.
		if (list != null && list.size() > 0) {
			checkhTvCount.setText(list.size() + "");
		} else {
			checkhTvCount.setText("0");
		}
		notifyDataSetChanged();
	}

	@Override
	public void onError(int method, Object statusCode) {
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_ACCOUNT_GETREFUNDLIST:

			ShowMessage.ShowToast(mContext, "网络异常，请重试");
			break;
		case AppApi.ACTION_ACCOUNT_REFUNDCOMMIT:

			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {

				ResponseErrorMessage res = (ResponseErrorMessage) statusCode;
				ShowMessage.ShowToast(mContext, res.getMessage());
			} else {
				ShowMessage.ShowToast(mContext, "同意退款失败");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Caches the row's text views and agree button once per inflated view.
	 */
	class ViewHolder {

		TextView ticket_code_name;
		TextView ticket_code;
		TextView product_name;
		TextView apply_time;
		Button btn_agree;

	}
}
