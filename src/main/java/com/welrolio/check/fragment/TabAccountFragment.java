/*
 * Shows a merchant account summary tab and keeps it in step with the server and with
 * gesture-password rules. Each onResume sends one of two requests. With no branch chosen, it asks
 * for the account index (pending counts, branch list and first balance). With a branch chosen, it
 * asks for that branch's balance. onSuccess and onError then fill or hide the views. The branch
 * list, the chosen branchInfo, fd_id and the session's selected position are shared between
 * onResume, the popup picker (selectItem) and the click handlers. The views must be bound in
 * onCreateView before onResume runs, and the popup is rebuilt after every successful response so
 * its adapter sees the current list.
 */
package com.welrolio.check.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.LogUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.welrolio.check.R;
import com.welrolio.check.activity.AccountActivity;
import com.welrolio.check.activity.AccountConsumeListActivity;
import com.welrolio.check.activity.AccountFlowRecordListActivity;
import com.welrolio.check.activity.AccountGesturePwdActivity;
import com.welrolio.check.activity.AccountGroupBuyListActivity;
import com.welrolio.check.activity.AccountInputGesturePwdActivity;
import com.welrolio.check.activity.AccountWithdrawalListActivity;
import com.welrolio.check.activity.MainTabActivity;
import com.welrolio.check.adapter.AccountSelectBankInfoAdapter;
import com.welrolio.check.adapter.AccountSimpleAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.view.WelrolioMultiDialog;
import com.welrolio.check.vo.AccountBranchInfo;
import com.welrolio.check.vo.AccountIndexResult;
import com.welrolio.check.vo.AccountIndexResultInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, as the callback for both account API requests, and
 * as the adapter callback that reports which branch was picked in the popup.
 */
public class TabAccountFragment extends Fragment implements View.OnClickListener,
		ApiRequestListener, InitViews, AccountSelectBankInfoAdapter.InputCallBack  {

	private Session appSession;
 
	private AccountIndexResultInfo indexResultInfo;

	private AccountIndexResult indexResult;

	/**
	 * Starts empty and is replaced by the server's branch list on a successful index response. It
	 * is passed to the popup adapter and to the flow-record screen, so later reads see the latest
	 * list.
	 */
	private List<AccountBranchInfo> account = new ArrayList<AccountBranchInfo>();

	private LayoutInflater mInflater;

	private PopupWindow popupWindow;
	
	private LinearLayout lay_head;
	
	private LinearLayout lay_bottom;
	
	private RelativeLayout lay_title;

	private TextView account_balance,index_describe_0,index_describe_1;

	private TextView consump_confirm_num;// 待确认消费

	private TextView refund_confirm_num;// 待确认退款

	private TextView groupbuy_confirm_num;// 待确认团购

	private ListView listView;

	private AccountSimpleAdapter adapter;

	private TextView title;

	private View currentView = null;

	private ImageView to_down_icon;

	private Button btn_widthdrawal;

	private RelativeLayout acc_layout_1, acc_layout_2, acc_layout_3,
			acc_layout_4;

	// 空账户
	private LinearLayout acc_layout_hint;

	private FrameLayout mLoading;

	private ProgressBar mProgress;

	private TextView mNoData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The selected branch position lives in the session rather than in this fragment.
		// Resetting it to 0 here means a fresh fragment starts at the first branch, while onResume
		// later reuses whatever selectItem stored.
		appSession = Session.get(getActivity());
		appSession.setSelectedPosition(0);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so initPopWindow can inflate the popup layout later, after a server response
		// arrives, outside onCreateView.
		mInflater = inflater;
		currentView = inflater.inflate(R.layout.main_tab_account, null);
		getViews();
		setViews();
		setListeners();
		return currentView;
	}



	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TabAccountFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TabAccountFragment");
		// A popup left open when the user navigated away is closed, so it never shows over a stale
		// list after returning.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Restores the branch the user last picked (session position) when the list already holds
		// it. On the first resume the list is still empty, so branchInfo stays null and the index
		// path below runs.
		if (account != null && account.size() > appSession.getSelectedPosition()) {
			branchInfo = account.get(appSession.getSelectedPosition());
			title.setText(branchInfo.getName());
		}
		// An fd_id of 0 marks the all-account view, so only a real branch id triggers the
		// per-branch balance request. Example: branch fd_id 37 requests that branch's money and
		// sets fd_id to 37; otherwise fd_id is 0 and the index is requested.
		if (branchInfo != null && branchInfo.getFd_id() != 0) {
			AppApi.getAccountBranchMoney(getActivity(), this,
					appSession.getUserName(), branchInfo.getFd_id());
			fd_id = branchInfo.getFd_id();
			// The title click is disabled in both paths until the response arrives. onSuccess
			// re-enables it when a picker is available, so the popup is never opened against a
			// list that is being replaced.
			lay_title.setOnClickListener(null);
		} else {
			fd_id = 0;
			AppApi.getAccountIndexInfo(getActivity(), this,
					appSession.getUserName());
			lay_title.setOnClickListener(null);
		}
		// Runs after the request is sent, so the gesture-password screen can open while the data
		// loads in the background.
		settingHand();
	}

	@Override
	public void getViews() {
		lay_title = (RelativeLayout) currentView.findViewById(R.id.lay_title);
		acc_layout_hint = (LinearLayout) currentView
				.findViewById(R.id.acc_layout_hint);
		index_describe_0 = (TextView) currentView.findViewById(R.id.index_describe_0);
		index_describe_1 = (TextView) currentView.findViewById(R.id.index_describe_1);

		lay_head = (LinearLayout) currentView.findViewById(R.id.lay_head);
		lay_bottom = (LinearLayout) currentView.findViewById(R.id.lay_bottom);
		
		acc_layout_1 = (RelativeLayout) currentView
				.findViewById(R.id.acc_layout_1);
		acc_layout_2 = (RelativeLayout) currentView
				.findViewById(R.id.acc_layout_2);
		acc_layout_3 = (RelativeLayout) currentView
				.findViewById(R.id.acc_layout_3);
		acc_layout_4 = (RelativeLayout) currentView
				.findViewById(R.id.acc_layout_4);

		btn_widthdrawal = (Button) currentView
				.findViewById(R.id.btn_widthdrawal);

		account_balance = (TextView) currentView
				.findViewById(R.id.account_balance);

		consump_confirm_num = (TextView) currentView
				.findViewById(R.id.consump_confirm_num);

		refund_confirm_num = (TextView) currentView
				.findViewById(R.id.refund_confirm_num);

		groupbuy_confirm_num = (TextView) currentView
				.findViewById(R.id.groupbuy_confirm_num);

		title = (TextView) currentView.findViewById(R.id.title);
		mLoading = (FrameLayout) currentView
				.findViewById(R.id.loading);
		mProgress = (ProgressBar) currentView
				.findViewById(R.id.progressbar);
		// Replaces the default spinner with the library's LoadingDrawable, which is shown while a
		// request is pending.
		mProgress.setIndeterminateDrawable(new LoadingDrawable(getActivity()));
		mNoData = (TextView) currentView
				.findViewById(R.id.no_data);
		// The no-data view starts hidden; both onSuccess and onError also hide it again.
		mNoData.setVisibility(View.GONE);
	}

	@Override
	public void setViews() {

	}

	public  void settingHand() {
		// The result is not used, but the cast still throws ClassCastException if the fragment is
		// hosted by any other activity.
		MainTabActivity mainTabActivity =(MainTabActivity) getActivity();
		// Without a network only a toast is shown and the loading overlay stays as it was. The
		// request sent in onResume will then end in onError, which hides the overlay.
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			ShowMessage.ShowToast(getActivity(), getActivity().getString(R.string.error_network_msg));
		}
		else {
			mLoading.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
			mNoData.setOnClickListener(this);
		}
		// Gesture-password handling and the withdrawal controls apply only to session types 1 and
		// 2; every other type just loses the withdrawal button and bottom bar.
		if (appSession.getSpType() == 1 || appSession.getSpType() == 2) {
			// 判断手势开关关闭
			boolean handoff = appSession.isHandoff();
			appSession.getTempHead();
			// 获取设置得手势密码
			String handValue = appSession.getHandValue();
			// Gesture lock is off and no pattern is stored, so the user is offered to set one up.
			// isSetDialog raises isSkipSettingHand, which limits this prompt to once per fragment
			// instance.
			if(!handoff && TextUtils.isEmpty(handValue)){  //关   无密码  标识之前没有设置手势密码
				if (!isSkipSettingHand) {
					isSetDialog();
				}
			}else if((handoff && !TextUtils.isEmpty(handValue)) || !appSession.isInputHandSuccess() && appSession.isInputHand()){
				// Back from the input screen (10001) leaves it once; MainTabActivity shows the
				// previous tab. Otherwise the first pass always opens the input screen, and later
				// passes open it only while the session records no success. The return skips the
				// visibility changes below.
				if (isFormInputHand) {
					isFormInputHand = false;
				} else if (isFirstCreateNum == 1) {
					isFirstCreateNum++;
					Intent intent=new Intent();
					intent.setClass(getActivity(), AccountInputGesturePwdActivity.class);
					startActivityForResult(intent, 11111);
					return;
				}else if (isFirstCreateNum > 1 && !appSession.isInputHandSuccess()) {
					isFirstCreateNum++;
					Intent intent=new Intent();
					intent.setClass(getActivity(), AccountInputGesturePwdActivity.class);
					startActivityForResult(intent, 11111);
					return;
				}
			}
			// Type 2 keeps the gesture checks but never withdraws, so its withdrawal button and
			// bottom bar are hidden here, just as for the other types.
			if(appSession.getSpType() == 2){
				btn_widthdrawal.setVisibility(View.GONE);
				lay_bottom.setVisibility(View.GONE);
			}
		}else{
			btn_widthdrawal.setVisibility(View.GONE);
			lay_bottom.setVisibility(View.GONE);
		}
	};
	
	//输入手势密码成功
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 11111 (the gesture input screen) is handled. Result 10001 sets a one-shot
		// flag that settingHand consumes on the next resume, so that resume does not reopen the
		// input screen.
		switch (requestCode) {
		case 11111:
			// 未输入就返回
			if(resultCode == 10001){
				isFormInputHand = true;
			}
			break;

		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The title layout is left out on purpose: its listener is switched on and off by the response
	 * handlers, depending on whether a branch picker exists.
	 */
	@Override
	public void setListeners() {
		acc_layout_1.setOnClickListener(this);
		acc_layout_2.setOnClickListener(this);
		acc_layout_3.setOnClickListener(this);
		acc_layout_4.setOnClickListener(this);
		btn_widthdrawal.setOnClickListener(this);
	}

	/**
	 * The branch id sent with the withdrawal screen; 0 means no single branch is selected.
	 */
	private int fd_id = 0;

	/**
	 * Counts passes through the gesture check in settingHand: 1 means the first pass, which always
	 * opens the input screen. Each pass that opens the screen increments it.
	 */
	private int isFirstCreateNum = 1;
	
	/**
	 * Set in onActivityResult and cleared by the next settingHand pass.
	 */
	private boolean isFormInputHand = false;

	/**
	 * The branch whose balance and name are shown. It is null until onResume restores one or an
	 * index response supplies the first entry.
	 */
	private AccountBranchInfo branchInfo;


	/**
	 * Once true, settingHand stops offering the set-up dialog for the life of this fragment.
	 */
	private boolean isSkipSettingHand = false;
	/**
	 * A single Intent is built up front and only given a target in the branches that start an
	 * activity; the title branch never uses it.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.lay_title: {
			// The popup only exists once a response has built it, so before that a title click
			// does nothing.
			if (popupWindow != null) {
				if (!popupWindow.isShowing()) {
					if (adapter != null) {
						// The adapter is told the session's current position before showing, so
						// the highlighted row matches the branch on screen.
						adapter.setCurren(appSession.getSelectedPosition());
					}
					popupWindow.showAsDropDown(lay_title, 40, 0);
					MobclickAgent.onEvent(getActivity()
							.getApplicationContext(),
							"account_shoplist_popwindow");
				} else {
					popupWindow.dismiss();
				}
			}
			break;
		}
		case R.id.btn_widthdrawal: { // 提现
			MobclickAgent.onEvent(getActivity().getApplicationContext(),
					"account_getmoney");
			intent.setClass(getActivity(), AccountWithdrawalListActivity.class);
			// Passes the current fd_id, which is 0 when the summary view is shown rather than a
			// single branch.
			intent.putExtra("fd_id", fd_id);
			startActivity(intent);
			break;
		}
		case R.id.acc_layout_1: {
			MobclickAgent.onEvent(getActivity().getApplicationContext(),
					"account_flow");
			intent.setClass(getActivity(),
					AccountFlowRecordListActivity.class);
			Bundle bundle = new Bundle();
			// The cast means each AccountBranchInfo in the list must be Parcelable for the bundle
			// to be written.
			bundle.putParcelableArrayList("account",
					(ArrayList<? extends Parcelable>) account);
			intent.putExtras(bundle);
			intent.putExtra("branchInfo", (java.io.Serializable) branchInfo);
			// Started for a result with request code 100, which onActivityResult passes straight
			// to the superclass.
			startActivityForResult(intent, 100);
			break;
		}
		case R.id.acc_layout_2: {
			MobclickAgent.onEvent(getActivity().getApplicationContext(),
					"account_consume");
			intent.setClass(getActivity(),
					AccountConsumeListActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.acc_layout_3: {
			MobclickAgent.onEvent(getActivity().getApplicationContext(),
					"account_refund");
			intent.setClass(getActivity(), AccountActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.acc_layout_4: {
			intent.setClass(getActivity(),
					AccountGroupBuyListActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	
	/**
	 * 是否设置手势密码
	 * */
	Dialog dialog;
	/**
	 * Holds the notice shown after the user declines to set a gesture pattern.
	 */
	Dialog dialogText;

	
	/**
	 * Builds the two-button prompt with cancelListener and setupListener. The flag is raised as
	 * soon as it is shown, so even a dialog dismissed some other way is not offered again.
	 */
	private void isSetDialog() {
		dialog = new WelrolioMultiDialog(getActivity(), 
			R.style.WelrolioDialog, "拉手提示",
			"为了保证商家利益，请您设置手势密码",
			"暂不开启", "现在设置",  cancelListener, setupListener);
		dialog.show();
		isSkipSettingHand = true;
	}
	
	/**
	 * Declining closes the prompt, keeps the skip flag raised, and follows up with the warning
	 * dialog from promptDialog.
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getActivity()
					.getApplicationContext(),
					"account_skip_handsetting");
			dialog.dismiss();
			isSkipSettingHand = true;
			promptDialog();
		}
	};
	/**
	 * Accepting records in the session that gesture set-up is under way, then opens the pattern
	 * screen. The pattern is stored by that screen, not here.
	 */
	private View.OnClickListener setupListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getActivity()
					.getApplicationContext(),
					"account_set_handsetting");
			dialog.dismiss();
			appSession.setSetupHand(true);
			Intent intent=new Intent();
			intent.setClass(getActivity(), AccountGesturePwdActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Shown only after the user declines the set-up prompt; a single button closes it.
	 */
	private void promptDialog() {
		dialogText = new WelrolioDialog(getActivity(), 
			R.style.WelrolioDialog, getString(R.string.prompt),
			"关闭手势密码，可能会给您的账户带来安全隐患。稍后可在更多-手势密码中设置",
			"我知道了");
		dialogText.show();
	}


	/**
	 * 加载商家列表
	 * */
	private void initPopWindow() {
		// PopupWindow浮动下拉框布局
		View layout = mInflater.inflate(R.layout.popwindow_listview, null);
		// The adapter gets this fragment as its callback, so picking a row reaches selectItem.
		// Each call builds a new adapter over the current account list.
		adapter = new AccountSimpleAdapter(getActivity(), account, this);
		listView = (ListView) layout.findViewById(R.id.pop_role_list);
		listView.setAdapter(adapter);
		// The popup is sized to the screen: half the width and a third of the height. Example: on
		// a 1080x1920 display it is 540x640.
		int w = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth() / 2;
		int h = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight() / 3;
		// Passing true makes the popup focusable, so it takes key and touch input while open.
		popupWindow = new PopupWindow(layout, w, h, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		ColorDrawable dw = new ColorDrawable(0x00); // 取决于PopupWindow是否点外部隐藏
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();
	}

	/**
	 * The index response arrives as a parsed AccountIndexResult; the branch-money response arrives
	 * as a raw JSONObject.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_ACCOUNT_INDEX: {
			mLoading.setVisibility(View.GONE);
			mNoData.setVisibility(View.GONE);
			try {
				// Any other result type skips parsing entirely and only hides the withdrawal
				// button in the else branch.
				if (obj instanceof AccountIndexResult) {
					indexResult = (AccountIndexResult) obj;
					if (indexResult != null) {
						String responseCode = indexResult.getCode();
						if ("200".equals(responseCode)) {
							indexResultInfo = indexResult.getInfo();
							if (indexResultInfo != null) {
								int consumeNum = 0;
								int refundNum = 0;
								// Null or empty counts leave that badge as it was. A non-numeric
								// count makes Integer.valueOf throw, the outer catch logs it, and
								// the rest of the response is skipped.
								if (indexResultInfo.getConsume_num() != null
										&& !("").equals(indexResultInfo
												.getConsume_num())) {
									consumeNum = Integer.valueOf(indexResultInfo
											.getConsume_num());
									if (consumeNum > 0) {
										consump_confirm_num
												.setText(indexResultInfo
														.getConsume_num());
										consump_confirm_num
												.setVisibility(View.VISIBLE);
									} else {
										consump_confirm_num
												.setVisibility(View.GONE);
									}
								}
								if (indexResultInfo.getRefund_num() != null
										&& !("").equals(indexResultInfo
												.getRefund_num())) {
									refundNum = Integer.valueOf(indexResultInfo
											.getRefund_num());
									if (refundNum > 0) {
										refund_confirm_num
												.setVisibility(View.VISIBLE);
										refund_confirm_num
												.setText(indexResultInfo
														.getRefund_num());
									} else {
										refund_confirm_num
												.setVisibility(View.GONE);
									}
								}

								// 商品
								if (!TextUtils.isEmpty(indexResultInfo
										.getGoods_confirm())) {
									int groupbuy_num = Integer
											.valueOf(indexResultInfo
													.getGoods_confirm());
									if (groupbuy_num > 0) {
										groupbuy_confirm_num
												.setVisibility(View.VISIBLE);
										groupbuy_confirm_num
												.setText(indexResultInfo
														.getGoods_confirm());
									} else {
										groupbuy_confirm_num
												.setVisibility(View.GONE);
									}
								}
								// Only consume and refund counts drive the tab's badge; the
								// group-buy count only sets its own label. Example: consume "3",
								// refund "0" gives 3, so HasMessage(true).
								if ((consumeNum + refundNum) > 0) {
									HasMessage(true);
								} else {
									HasMessage(false);
								}
								// The inner info code picks the layout: 1001 and 1002 show the
								// empty-account hint instead of the header, 1002 also fills its
								// two texts, 1003 only toasts, and 200 fills the header. Any other
								// code leaves the views unchanged.
								if ("1001".equals(indexResultInfo.getCode())) {
									acc_layout_hint.setVisibility(View.VISIBLE);
									lay_head.setVisibility(View.GONE);
								} else if ("1002".equals(indexResultInfo
										.getCode())) {
									acc_layout_hint.setVisibility(View.VISIBLE);
									lay_head.setVisibility(View.GONE);
									index_describe_0.setText(indexResultInfo.getMessage());
									index_describe_1.setText(indexResultInfo.getMsg());
								} else if ("1003".equals(indexResultInfo
										.getCode())) { // 状态不过
									ShowMessage.ShowToast(getActivity(),
											indexResult.getMessage());
								} else if ("200"
										.equals(indexResultInfo.getCode())) { // 成功
									acc_layout_hint.setVisibility(View.GONE);
									lay_head.setVisibility(View.VISIBLE);
									// The server list replaces the local one, and onResume and
									// selectItem index into it afterwards.
									account = indexResultInfo.getAccount();
									if (account != null && account.size() > 0) {
										// The dropdown arrow, the popup and the title click are
										// set up only when there is more than one branch to choose
										// from.
										if (account.size() > 1) {
											try {
												title.setCompoundDrawablesWithIntrinsicBounds(
														null,
														null,
														getResources()
																.getDrawable(
																		R.drawable.to_down),
														null);
												title.setPadding(0, 2, 0, 0);
												initPopWindow();
												lay_title.setOnClickListener(this);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										// The index response always shows the first branch,
										// whatever position the session holds. The session
										// position is applied on the next onResume.
										branchInfo = account.get(0);
										if (branchInfo != null) {
											if (branchInfo.getMoney() != null
													&& !("").equals(branchInfo
															.getMoney())) {
												account_balance.setText("￥"
														+ branchInfo
																.getMoney());
												// The withdrawal button is hidden for a zero balance
												// written as "0" or "0.00", and otherwise shown only
												// for session type 1.
												if (("0").equals(branchInfo
														.getMoney())
														|| ("0.00").equals(branchInfo
																.getMoney())) {
													btn_widthdrawal
															.setVisibility(View.GONE);
												} else {
													if(appSession.getSpType() == 1){
														btn_widthdrawal
															.setVisibility(View.VISIBLE);
													}else{
														btn_widthdrawal
															.setVisibility(View.GONE);
													}
												}
											} else {
												btn_widthdrawal
														.setVisibility(View.GONE);
											}
											if (branchInfo.getName() != null
													&& !("").equals(branchInfo
															.getName())) {
												title.setText(branchInfo
														.getName());
											}
										}
									}
								}
							}
						}
					} else {
						// Reached when the cast result is null.
						btn_widthdrawal.setVisibility(View.GONE);
					}
				} else {
					btn_widthdrawal.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				LogUtils.d("TabAccountFragment getData() onsuccess->", e);
			}
			break;
		}
		case AppApi.ACTION_ACCOUNT_BRANCH_MONEY: {
			mLoading.setVisibility(View.GONE);
			mNoData.setVisibility(View.GONE);
			// The cast assumes this request always delivers a JSONObject. getString and
			// getJSONObject throw JSONException on a missing key, which is printed and skips the
			// rest.
			JSONObject jsonObject = (JSONObject) obj;
			try {
				String status = jsonObject.getString("code");
				if ("200".equals(status)) {
					JSONObject temp = jsonObject.getJSONObject("info");
					// The balance check also treats the literal text "null" as no balance and
					// shows "￥ 0.00" with the withdrawal button hidden.
					String money = temp.getString("money");
					if (money != null && !"".equals(money) && !"null".equals(money)
							&& !"0".equals(money) && !"0.00".equals(money)) {
						account_balance.setText("￥" + money);
						if(appSession.getSpType() == 1){
							btn_widthdrawal.setVisibility(View.VISIBLE);
						}else{
							btn_widthdrawal
								.setVisibility(View.GONE);
						}
					} else {
						account_balance.setText("￥ 0.00");
						btn_widthdrawal.setVisibility(View.GONE);
					}
					// branchInfo must already be set here: onResume and selectItem set it before
					// sending this request.
					title.setText(branchInfo.getName());
					// Re-enables the title click that onResume and selectItem turned off, and
					// rebuilds the popup over the current list.
					lay_title.setOnClickListener(this);
					initPopWindow();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The loading and no-data views are hidden for every failure, including request types not
	 * handled below.
	 */
	@Override
	public void onError(int method, Object error) {
		mLoading.setVisibility(View.GONE);
		mNoData.setVisibility(View.GONE);
		switch (method) {
		case AppApi.ACTION_ACCOUNT_INDEX: { // ////////////账目中心数据
			// A failed index request leaves no balance to withdraw from, so the button is hidden.
			// A failed branch request leaves it as it was.
			btn_widthdrawal.setVisibility(View.GONE);
			if (error != null && error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) error;
				String responseCode = errorResult.getCode();
				if ("1001".equals(responseCode)) {
					ShowMessage.ShowToast(getActivity(),
							errorResult.getMessage());
				} else if ("1002".equals(responseCode)) {
					ShowMessage.ShowToast(getActivity(),
							errorResult.getMessage());
				} else if ("1003".equals(responseCode)) {
					ShowMessage.ShowToast(getActivity(),
							errorResult.getMessage());
				}
			}
			break;
		}
		case AppApi.ACTION_ACCOUNT_BRANCH_MONEY: { // ////////////分店数据
			// Only codes 1001 to 1003 produce a toast; other errors are silent. The title click
			// stays disabled, because only onSuccess turns it back on.
			if (error != null && error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) error;
				String responseCode = errorResult.getCode();
				if ("1001".equals(responseCode)) {
					ShowMessage.ShowToast(getActivity(),
							errorResult.getMessage());
				} else if ("1002".equals(responseCode)) {
					ShowMessage.ShowToast(getActivity(),
							errorResult.getMessage());
				} else if ("1003".equals(responseCode)) {
					ShowMessage.ShowToast(getActivity(),
							errorResult.getMessage());
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Called by the popup adapter with the tapped row. The position must be inside the current
	 * account list, or get throws.
	 */
	@Override
	public void selectItem(int position) {
		branchInfo = account.get(position);
		if (!"".equals(branchInfo.getFd_id())) {
			// Shows the loading overlay, requests the branch's balance, and disables the title
			// until that response re-enables it.
			mLoading.setVisibility(View.VISIBLE);
			AppApi.getAccountBranchMoney(getActivity(), this,
					appSession.getUserName(), branchInfo.getFd_id());
			lay_title.setOnClickListener(null);
			fd_id = branchInfo.getFd_id();
			title.setText(branchInfo.getName());
			// The old balance is cleared so the previous branch's amount is not shown under the
			// new name while the request runs.
			account_balance.setText("");
		}
		// Saving the position in the session lets onResume restore this branch and lets onClick
		// highlight it the next time the popup opens.
		appSession.setSelectedPosition(position);
		adapter.setCurren(position);
		adapter.notifyDataSetChanged();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Swaps the icon on the host activity's account tab to show whether anything is pending.
	 */
	public void HasMessage(boolean hasMessage) {
		try {
			RadioButton tabMainAccount = ((RadioButton) getActivity()
					.findViewById(R.id.tab_main_account));
			try {
				Drawable hsmsg = null;
				if (hasMessage) {
					hsmsg = getActivity().getResources().getDrawable(
							R.drawable.tab_account_hasmsg_btn_selector);
				} else {
					hsmsg = getActivity().getResources().getDrawable(
							R.drawable.tab_account_btn_selector);
				}
				// The new icon takes the bounds of the current top drawable, because
				// setCompoundDrawables draws only drawables whose bounds are set, and this keeps
				// the icon size unchanged. A missing tab or icon throws, and the error is only
				// logged.
				Drawable d1 = tabMainAccount.getCompoundDrawables()[1];
				hsmsg.setBounds(0, 0, d1.getIntrinsicWidth(),
						d1.getIntrinsicHeight());
				tabMainAccount.setCompoundDrawables(null, hsmsg, null, null);
			} catch (Exception e) {
				LogUtils.d("FragmentTabAdapter error->" + e.getMessage());
			}
		} catch (Exception e) {
			LogUtils.d("FragmentTabAdapter tabMainAccount error->"
					+ e.getMessage());
		}
	}
	
	/**
	 * The adapter's string-id callback does nothing here; branch picking goes through
	 * selectItem(int).
	 */
	@Override
	public void selectItem(String id) {
		
	}

}
