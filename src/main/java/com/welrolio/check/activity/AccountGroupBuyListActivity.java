/*
 * Shows the group-buy items waiting for confirmation and lets the user confirm or reject each one.
 * The list loads through AppApi.getGroupList, and the response comes back to onSuccess or onError,
 * which fill the adapter and the count banner. Clicks on preview, reject and confirm buttons go to
 * onClick, which reads each button's tag. Reject and confirm store the tagged item in
 * selectedInfo. The reject panel's submit and the dialog's right button then read selectedInfo, so
 * one of those clicks has to come first. Each submit success shows the server message as a toast
 * and reloads the list.
 */
package com.welrolio.check.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.welrolio.check.R;
import com.welrolio.check.adapter.AccountGroupAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.view.WelrolioMultiDialog;
import com.welrolio.check.vo.AccountConfirmContractResult;
import com.welrolio.check.vo.AccountGroupInfo;
import com.welrolio.check.vo.AccountGroupResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

/**
 * 团购商品预览
 */
public class AccountGroupBuyListActivity extends BaseActivity implements
		View.OnClickListener, ApiRequestListener, InitViews {

	private Context context;

	private ExpandableListView lv;

	private AccountGroupAdapter adapter;

	private WelrolioMultiDialog dialog;

	private View rejectView;

	private EditText rejectEt;

	private TextView tv;

	private Button rejectSubmitBt;

	/**
	 * Set only when the tapped button's tag is an AccountGroupInfo; otherwise the previous
	 * selection stays.
	 */
	private AccountGroupInfo selectedInfo;

	/**
	 * Loading overlay. Only the list action hides it again, in onSuccess or onError.
	 */
	private View mLoading;

	private ProgressBar mProgress;

	private TextView mNoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.account_group_buy_list);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟自定义页面结束
		MobclickAgent.onPageEnd("AccountGroupBuyListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟自定义页面开启
		MobclickAgent.onPageStart("AccountGroupBuyListActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * Shows the keyboard when the reject panel opens and hides it in hideInputMethod.
	 */
	private InputMethodManager manager;

	@SuppressLint("NewApi")
	@Override
	public void getViews() {
		lv = (ExpandableListView) findViewById(R.id.lv_group);
		rejectView = findViewById(R.id.layout_reject);
		rejectEt = (EditText) findViewById(R.id.et_reject);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		tv = (TextView) findViewById(R.id.tv_group_note);
		rejectSubmitBt = (Button) findViewById(R.id.bt_submit);
		mLoading = findViewById(R.id.loading);
		mProgress = (ProgressBar) findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(this));
		mNoData = (TextView) findViewById(R.id.no_data);
		mNoData.setVisibility(View.GONE);
	}

	@Override
	public void setViews() {
		// Starts with null data; onSuccess replaces it with the loaded list through setData.
		adapter = new AccountGroupAdapter(this, null);
		lv.setAdapter(adapter);

		// The activity is passed as both button listeners, so the dialog_btn_left and
		// dialog_btn_right cases in onClick dismiss or submit.
		dialog = new WelrolioMultiDialog(this, R.style.WelrolioDialog,
				"确认上线", "请确保已预览的所有信息准确无误，\n上线后不可任意修改。", "取消", "提交", this,
				this);
		dialog.setTitleColor(getResources().getColor(R.color.orange));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void setListeners() {
		rejectSubmitBt.setOnClickListener(this);
		lv.setOnTouchListener(touchListener);
		findViewById(R.id.layout_ground).setOnTouchListener(touchListener);
		// The first load starts here, after the views exist, and the loading view stays visible
		// until request 23 answers, in onSuccess or onError.
		refreshData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// The panel closes and the keyboard hides before the check, so an empty reason closes
			// the panel without sending anything.
			hideInputMethod();
			String str = rejectEt.getText().toString();
			if (!TextUtils.isEmpty(str)) {
				// false with the typed reason sends a rejection; the dialog's confirm path calls
				// the same method with true and null.
				AppApi.doConfirmGroupV(context, this, selectedInfo.getGoods_id(),
						false, str);
			}
			break;
		case R.id.bt_group_preview:
			Intent intent = new Intent();
			intent.putExtra("url", v.getTag().toString());
			intent.setClass(this, GroupPreviewActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_contract_preview:
			Intent contractIntent = new Intent();
			contractIntent.putExtra("id", v.getTag().toString());
			contractIntent.setClass(this, ContractPreviewActivity.class);
			startActivity(contractIntent);
			break;
		case R.id.bt_reject:
			Object obj = v.getTag();
			if (obj != null) {
				if (obj instanceof AccountGroupInfo) {
					selectedInfo = (AccountGroupInfo) obj;
				}
			}

			// Opens only when hidden; tapping reject again while the panel is open just updates
			// selectedInfo.
			if (rejectView.getVisibility() == View.GONE) {
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
				rejectView.setVisibility(View.VISIBLE);
				rejectEt.requestFocus();
				manager.showSoftInput(rejectEt, 0);
			}
			break;
		case R.id.bt_confirm:
			Object obj1 = v.getTag();
			if (obj1 != null) {
				if (obj1 instanceof AccountGroupInfo) {
					selectedInfo = (AccountGroupInfo) obj1;
				}
			}
			if (!dialog.isShowing()) {
				dialog.show();
			}
			break;
		case R.id.dialog_btn_left:
			dialog.dismiss();
			break;
		case R.id.dialog_btn_right:
			// The item type picks the request: "V" goes to doConfirmGroupV with true, and "N" goes
			// to doConfirmGroupN. Any other type sends nothing, but the dialog is still dismissed.
			if("V".equals(selectedInfo.getType())){
				AppApi.doConfirmGroupV(context, this, selectedInfo.getGoods_id(), true,
						null);
			}else if("N".equals(selectedInfo.getType())){
				AppApi.doConfirmGroupN(context, this, selectedInfo.getGoods_id());
			}
			
			dialog.dismiss();
			break;
		case R.id.imgbtn_top_left:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		// group list loaded
		case AppApi.ACTION_ACCOUNT_GROUPBUY_LIST:
			mLoading.setVisibility(View.GONE);
			if (obj != null) {
				if (obj instanceof AccountGroupResult) {
					AccountGroupResult result = (AccountGroupResult) obj;
					adapter.setData(result.getInfo().getData());
					
					// Example: num "3" gives "您有3条待确认的团购项目". The span runs from 2 to 3, just past
					// the two-character prefix, so only the count is orange.
					String num = result.getInfo().getUncheck_count();
					SpannableString spanString = new SpannableString("您有"+num+"条待确认的团购项目");
					ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orange_1));
					spanString.setSpan(span, 2,num.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv.setText(spanString);
					
				}
			}
			break;
		// group confirmed or rejected
		case AppApi.ACTION_ACCOUNT_GROUPBUY_SUBMIT:
		// Confirm and reject results share this handling: toast the message, then reload so the
		// list and count reflect the change.
		case AppApi.ACTION_ACCOUNT_GROUP_NIU_SUBMIT:
			if (obj != null) {
				if (obj instanceof AccountConfirmContractResult) {
					AccountConfirmContractResult result = (AccountConfirmContractResult) obj;
					ShowMessage.ShowToast(this, result.getMessage());
					refreshData();
				}
			}
			break;

		}
	}

	private void refreshData(){
		// Both the overlay and its progress bar are shown before the request; the list case in
		// onSuccess or onError hides the overlay.
		mLoading.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.VISIBLE);
		AppApi.getGroupList(context, this);
	}
	@Override
	public void onError(int method, Object statusCode) {
		// Submit failures leave the overlay alone and only show the error message.
		if (method == AppApi.ACTION_ACCOUNT_GROUPBUY_LIST) {
			mLoading.setVisibility(View.GONE);
		}
		if (statusCode != null) {
			if (statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage msg = (ResponseErrorMessage) statusCode;
				ShowMessage.ShowToast(this, msg.getMessage());
			}
		}
	}

	private void hideInputMethod() {
		// 0 is View.VISIBLE. The panel is hidden and the keyboard dismissed using the focused
		// view's window token.
		if (rejectView.getVisibility() == 0) {
			rejectView.setVisibility(View.GONE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					0);
		}
	}

	/**
	 * Returns false so the touch still reaches the list's own scrolling and clicks after the panel
	 * closes.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideInputMethod();
			return false;
		}
	};

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// While the reject panel is visible, Back only closes it and consumes the event; other
		// keys, and Back with the panel hidden, get default handling.
		if (rejectView.getVisibility() == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				rejectView.setVisibility(View.GONE);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
