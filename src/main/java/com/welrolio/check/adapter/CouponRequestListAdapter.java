/*
 * Binds a list of self-service coupon requests to rows showing product, price, masked phone, date
 * and code count, with buttons to return or approve each request. Tapping a button opens a
 * confirmation dialog. Confirming sends a return or check request through AppApi with this adapter
 * as the listener, so results come back through onSuccess and onError. On the check path the row
 * is stored in mCurrentPosition, and the callbacks set that row's isChecked string to "true" or
 * "false" and redraw. getView turns that into the success layout, with a nested list of codes and
 * passwords, or into the failure layout. Network errors and failed returns show a dialog whose
 * button asks the activity to reload the list.
 */
package com.welrolio.check.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.ShowProgressDialog;
import com.melnodex.widget.ScrollListView;
import com.welrolio.check.R;
import com.welrolio.check.activity.CouponRequestListActivity;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.view.WelrolioMultiDialog;
import com.welrolio.check.vo.CheckSelfCouponCodeListInfo;
import com.welrolio.check.vo.CheckSelfCouponListInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CouponRequestListAdapter extends BaseAdapter implements ApiRequestListener {

	private List<CheckSelfCouponListInfo> mCouponRequestList;
	private OnValidateSuccess mOnValidateSuccess;
	/**
	 * Holds the most recent single-button error dialog so the shared listener at the bottom can
	 * dismiss it; each new error replaces it.
	 */
	private WelrolioDialog dialog;
	/**
	 * Row whose check request was last sent; it is set only on the check path and read by the
	 * check callbacks to decide which row to mark.
	 */
	private int mCurrentPosition;
	CouponRequestListActivity mContext;
	/**
	 * Message of the last failed check, kept adapter-wide rather than per item.
	 */
	private String mErrorMessage;

	public CouponRequestListAdapter(Context context, List<CheckSelfCouponListInfo> couponRequestList,
			OnValidateSuccess handler) {

		// The cast requires the context to be a CouponRequestListActivity, and any other context
		// throws ClassCastException here; the activity is needed later for getCouponRequestList.
		mContext = (CouponRequestListActivity) context;
		mCouponRequestList = couponRequestList;
		mOnValidateSuccess = handler;

	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the adapter can be built before data arrives.
		if (mCouponRequestList == null || mCouponRequestList.size() == 0) {
			return 0;
		} else {
			return mCouponRequestList.size();
		}

	}

	@Override
	public Object getItem(int position) {

		return mCouponRequestList.get(position);
		
	}

	@Override
	public long getItemId(int position) {

		return position;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View view;
		// Recycled rows carry their ViewHolder in the tag set below, so the findViewById lookups
		// run only once per inflated row.
		if (convertView != null) {

			view = convertView;
			holder = (ViewHolder) view.getTag();
			
		} else {
			
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.coupon_request_list_item_new, null);
			
			holder.couponCountTv = (TextView) view.findViewById(R.id.tv_coupon_count);
			holder.couponNumList = (ScrollListView) view.findViewById(R.id.lv_coupon_num_list);
			holder.dateTv = (TextView) view.findViewById(R.id.tv_date);
			holder.goodsNameTv = (TextView) view.findViewById(R.id.tv_goods_name);
			holder.phoneTv = (TextView) view.findViewById(R.id.tv_phone);
			holder.priceTv = (TextView) view.findViewById(R.id.tv_price);
			holder.cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
			holder.validateBtn = (Button) view.findViewById(R.id.btn_ok);
			holder.validateSuccessLayout = (LinearLayout) view.findViewById(R.id.ll_validate_success);
			holder.validateFailurelayout = (LinearLayout) view.findViewById(R.id.ll_validate_failure);
			holder.validateFailureTv = (TextView) view.findViewById(R.id.tv_request_failer);
			
			view.setTag(holder);
			
		}

		CheckSelfCouponListInfo couponListInfo = mCouponRequestList.get(position);
		
		String couponCout = couponListInfo.getCodeCount();
		String date = couponListInfo.getAdd_time();
		String name = couponListInfo.getProduct();
		String phone = couponListInfo.getMobile();
		String price = couponListInfo.getPrice();
		
		// Only 11-character numbers are masked: indices 3 to 6 become asterisks, so 13812345678
		// shows as 138****5678; other lengths, and null or empty values, are shown unchanged.
		if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
			
			phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
			
		}
		
		holder.priceTv.setText("￥"+price);
		holder.phoneTv.setText(phone);
		holder.dateTv.setText(date);
		holder.couponCountTv.setText(couponCout+"张劵");
		holder.goodsNameTv.setText(name);
		
		// Listeners are recreated on every bind because a recycled row may now stand for a
		// different position; type 0 is the return button and 1 the approve button.
		holder.cancelBtn.setOnClickListener(new OnButtonClickListener(position,0));
		holder.validateBtn.setOnClickListener(new OnButtonClickListener(position,1));

		List<CheckSelfCouponCodeListInfo> codeList = couponListInfo.getCodeList();
		
		// With no codes the row shows the normal layout whatever isChecked says, so a successful
		// check only appears as the success layout when the item has codes.
		if(codeList == null || codeList.size() == 0){
			
			showNormalLayout(holder);
			
		}else{
			
			// isChecked is compared as a string: "true" means checked, "false" means failed, and
			// anything else, including null, falls through to the normal layout.
			if("true".equals(couponListInfo.getIsChecked())){
				
				// 对过劵，显示成功
				showSucessLayout(holder,codeList);
				
			}else if("false".equals(couponListInfo.getIsChecked())){
				
				// 对劵失败
				showFailureLayout(view,holder);
				
			}else{
				
				showNormalLayout(holder);
				
			}
			
		}

		return view;
		
	}
	
	/**
	 * 显示正常布局
	 * @param holder
	 */
	private void showNormalLayout(ViewHolder holder) {
		
		// Every visibility is set explicitly because a recycled row may still show the success or
		// failure state of its previous item.
		holder.couponNumList.setVisibility(View.GONE);
		holder.cancelBtn.setVisibility(View.VISIBLE);
		holder.validateBtn.setVisibility(View.VISIBLE);
		holder.validateSuccessLayout.setVisibility(View.GONE);
		holder.validateFailurelayout.setVisibility(View.GONE);
		
	}

	/**
	 * 显示核对失败后的布局
	 * @param view
	 * @param holder
	 */
	private void showFailureLayout(View view, ViewHolder holder) {
		
		holder.couponNumList.setVisibility(View.GONE);
		holder.cancelBtn.setVisibility(View.GONE);
		holder.validateBtn.setVisibility(View.GONE);
		holder.validateSuccessLayout.setVisibility(View.GONE);
		holder.validateFailurelayout.setVisibility(View.VISIBLE);
		// The text comes from the adapter-wide mErrorMessage, not from the item, so every row
		// marked "false" shows the latest failure message.
		holder.validateFailureTv.setText(mErrorMessage);

	}

	/**
	 * 显示核对成功后的布局
	 * @param holder
	 * @param codeList
	 */
	private void showSucessLayout(ViewHolder holder, List<CheckSelfCouponCodeListInfo> codeList) {

		holder.couponNumList.setVisibility(View.VISIBLE);
		holder.cancelBtn.setVisibility(View.GONE);
		holder.validateBtn.setVisibility(View.GONE);
		holder.validateSuccessLayout.setVisibility(View.VISIBLE);
		// A new inner adapter is built on each bind, filling the nested ScrollListView with this
		// item's codes and passwords.
		CouponCodeListAdapter adapter = new CouponCodeListAdapter(mContext, codeList);
		holder.couponNumList.setAdapter(adapter);
		
	}

	@Override
	public void onSuccess(int method, Object obj) {

		// The progress dialog opened in commitListener is closed first for every method, including
		// those handled by the default branch.
		ShowProgressDialog.ShowProgressOff();
		
		switch (method) {
		case AppApi.ACTION_QUERY_SELF_COUPON_CHECK:
			// 验证成功
			Log.e("hzd", "验证成功");
			// The handler is optional; a null handler just skips the notification.
			if(mOnValidateSuccess != null){
				mOnValidateSuccess.onValidateSuccess();
			}
			// Marks the row recorded when the check was sent and redraws, which routes it to
			// showSucessLayout in getView.
			mCouponRequestList.get(mCurrentPosition).setIsChecked("true");
			notifyDataSetChanged();
			break;
		case AppApi.ACTION_QUERY_SELF_COUPON_RETURN:
			// 退回
			mContext.getCouponRequestList(true);
			break;

		default:
			break;
			
		}
		
	}

	@Override
	public void onError(int method, Object statusCode) {

		switch (method) {
		case AppApi.ACTION_QUERY_SELF_COUPON_CHECK:
			ShowProgressDialog.ShowProgressOff();
			// Errors that are not a ResponseErrorMessage only close the progress dialog, and the
			// row keeps its current state.
			if (null != statusCode && statusCode instanceof ResponseErrorMessage) {

				ResponseErrorMessage result = (ResponseErrorMessage)statusCode;
				Log.e("hzd", "message-->" + result.getMessage() + ",json-->" + result.getJson());

				// Code "3001" is treated as a network failure: the row is left untouched and the
				// dialog's button reloads the list through the shared listener.
				if ("3001".equals(result.getCode())) {

					// 网络异常
					dialog = new WelrolioDialog(mContext, R.style.WelrolioDialog,
							mContext.getString(R.string.prompt),
							mContext.getString(R.string.error_network_msg),
							mContext.getString(R.string.IKnow), listener);
					dialog.show();

				} else {
					
					// 验证失败
					mCouponRequestList.get(mCurrentPosition).setIsChecked("false");
					// Stored before the redraw so showFailureLayout can read it while rebinding
					// the row.
					mErrorMessage = result.getMessage();
					notifyDataSetChanged();

				}

			}
			break;
		case AppApi.ACTION_QUERY_SELF_COUPON_RETURN:
			ShowProgressDialog.ShowProgressOff();

			if (null != statusCode && statusCode instanceof ResponseErrorMessage) {

				ResponseErrorMessage result = (ResponseErrorMessage) statusCode;
				Log.e("hzd", "message-->" + result.getMessage() + ",json-->" + result.getJson());

				// Same split as the check branch, but a failed return never changes the row; both
				// cases show a dialog whose button reloads the list.
				if ("3001".equals(result.getCode())) {

					// 网络异常
					dialog = new WelrolioDialog(mContext, R.style.WelrolioDialog,
							mContext.getString(R.string.prompt),
							mContext.getString(R.string.error_network_msg),
							mContext.getString(R.string.IKnow), listener);
					dialog.show();

				} else {
					
					// 退回失败
					dialog = new WelrolioDialog(mContext, R.style.WelrolioDialog,
							mContext.getString(R.string.prompt),
							result.getMessage(),
							mContext.getString(R.string.IKnow), listener);
					dialog.show();

				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Caches a row's views in the tag of an inflated row; being static, it holds no reference to
	 * the adapter.
	 */
	static class ViewHolder{
		
		TextView goodsNameTv;
		TextView priceTv;
		TextView dateTv;
		TextView phoneTv;
		TextView couponCountTv;
		ScrollListView couponNumList;
		Button cancelBtn;
		Button validateBtn;
		LinearLayout validateSuccessLayout;
		LinearLayout validateFailurelayout;
		TextView validateFailureTv;
		
	}
	
	/**
	 * Click handler bound to one row position and button type; the position is captured at bind
	 * time, and the logoutDialog field lets both inner listeners dismiss the dialog this click
	 * opened.
	 */
	class OnButtonClickListener implements View.OnClickListener {

		int groupPosition = 0;
		int type = 0;

		public OnButtonClickListener(int groupPosition,int type) {
			this.groupPosition = groupPosition;
			this.type = type;
		}

		Dialog logoutDialog;
		
		@Override
		public void onClick(View v) {

			// Both types open the same two-button dialog and differ only in the help text;
			// returnListener only dismisses it, while commitListener sends the request.
			if(type == 0){
				
				logoutDialog = new WelrolioMultiDialog(mContext,
						R.style.WelrolioDialog,
						mContext.getString(R.string.prompt),
						mContext.getString(R.string.request_show_return_help),
						mContext.getString(R.string.request_dialog_no),
						mContext.getString(R.string.request_dialog_yes),
						returnListener, commitListener);
			}else{
				
				logoutDialog = new WelrolioMultiDialog(mContext,
						R.style.WelrolioDialog,
						mContext.getString(R.string.prompt),
						mContext.getString(R.string.request_show_check_help),
						mContext.getString(R.string.request_dialog_no),
						mContext.getString(R.string.request_dialog_yes),
						returnListener, commitListener);
			}
			
			logoutDialog.show();

		}
		
		/**
		 * 取消，关闭对话框
		 */
		private View.OnClickListener returnListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				logoutDialog.dismiss();
			}
		};

		/**
		 * 确认，提交退回或通过请求
		 */
		private View.OnClickListener commitListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Dismisses the confirmation, then records an analytics event, shows the progress
				// dialog and sends the request; the result arrives in the outer adapter's
				// onSuccess or onError.
				logoutDialog.dismiss();
				
				if(type == 0){
					
					// 退回按钮点击事件
					MobclickAgent.onEvent(mContext, "request_check_cancel");
					ShowProgressDialog.ShowProgressOn(mContext, mContext.getString(R.string.prompt), mContext.getString(R.string.request_return_ing));
					// The item id becomes a string by concatenation; mCurrentPosition is not set
					// here because the return callbacks reload the whole list instead of marking a
					// row.
					AppApi.returnSelfCouponCode(mContext, CouponRequestListAdapter.this, mCouponRequestList.get(groupPosition).getId()+"");
					
				}else{
					
					// 通过按钮点击事件
					MobclickAgent.onEvent(mContext, "request_check_commit");
					ShowProgressDialog.ShowProgressOn(mContext, mContext.getString(R.string.prompt), mContext.getString(R.string.request_check_ing));
					AppApi.checkSelfCouponCode(mContext, CouponRequestListAdapter.this, mCouponRequestList.get(groupPosition).getId()+"");
					mCurrentPosition = groupPosition;
					
				}
				
			}
		};
		
	}

	/**
	 * Fills the nested code list of a checked row, one row per code showing its code and password.
	 */
	public class CouponCodeListAdapter extends BaseAdapter{

		private Context mContext;
		private List<CheckSelfCouponCodeListInfo> mCodeList;
		
		public CouponCodeListAdapter(Context context,List<CheckSelfCouponCodeListInfo> codeList){
			
			mContext = context;
			mCodeList = codeList;
			
		}
		
		@Override
		public int getCount() {
			
			// A null code list counts as empty, so no rows are drawn.
			if(mCodeList == null || mCodeList.size() == 0){
				
				return 0;
				
			}else{
				
				return mCodeList.size();
				
			}
			
		}

		@Override
		public Object getItem(int position) {

			return mCodeList.get(position);
			
		}

		@Override
		public long getItemId(int position) {

			return position;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Same recycling as the outer getView, using this class's own holder.
			ViewHolder holder = null;
			View view;
			if (convertView != null) {

				view = convertView;
				holder = (ViewHolder) view.getTag();
				
			} else {
				
				holder = new ViewHolder();
				view = View.inflate(mContext, R.layout.coupon_code_list_item, null);
				holder.couponCodeTv = (TextView) view.findViewById(R.id.tv_coupon_code);
				holder.couponPasswordTv = (TextView) view.findViewById(R.id.tv_coupon_password);
				
				view.setTag(holder);
				
			}

			CheckSelfCouponCodeListInfo codeInfo = mCodeList.get(position);
			String couponCode = codeInfo.getCode();
			String couponPassword = codeInfo.getPassword();

			holder.couponCodeTv.setText("劵号 " + couponCode);
			holder.couponPasswordTv.setText("密码 " + couponPassword);
			
			return view;
			
		}
		
		/**
		 * This holder shadows the outer ViewHolder inside CouponCodeListAdapter.
		 */
		class ViewHolder{
			
			TextView couponCodeTv;
			TextView couponPasswordTv;
			
		}

	}

	/**
	 * Notified by onSuccess after a check succeeds, before the row is marked and redrawn.
	 */
	public interface OnValidateSuccess{

		void onValidateSuccess();
		
	}
	
	/**
	 * Shared by every single-button error dialog: it dismisses the latest one stored in dialog and
	 * asks the activity to reload the request list, so the rows resync with the server after any
	 * error.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			dialog.dismiss();
			// 刷新数据
			mContext.getCouponRequestList(true);

		}
	};

}
