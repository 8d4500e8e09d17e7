/*
 * Shows a branch's account flow records for a date range as a paged list, with settlement and
 * withdrawal totals above it. The branch list and an optional starting branch come from the
 * launching intent; a popup lets the user switch branch, and a dialog with a wheel picker fills
 * the start and end date fields. Each load (first load, date search, branch switch, footer pull)
 * calls AppApi.getAccountFlowRecordList with page footerIndex and then post-increments it. Replies
 * reach onSuccess or onError through a listener tagged with the queryGen current when it was sent,
 * so only the newest query's responses change the screen.
 */
package com.welrolio.check.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.BitmapUtils;
import com.melnodex.utils.DateUtil;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.melnodex.widget.UpOrDownRefreshListView;
import com.melnodex.widget.UpOrDownRefreshListView.REFRESH_WHO;
import com.melnodex.widget.timer.WheelMain;
import com.welrolio.check.R;
import com.welrolio.check.adapter.AccountFlowRecordAdapter;
import com.welrolio.check.adapter.AccountSelectBankInfoAdapter;
import com.welrolio.check.adapter.AccountSimpleAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.AccountBranchInfo;
import com.welrolio.check.vo.AccountFlowRecordDetail;
import com.welrolio.check.vo.AccountFlowRecordResult;
import com.welrolio.check.vo.AccountFlowRecordResultInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AccountFlowRecordListActivity extends BaseActivity implements
		View.OnClickListener, ApiRequestListener, InitViews, AccountSelectBankInfoAdapter.InputCallBack,
		UpOrDownRefreshListView.OnRefreshListener {

	private Context mContext;
	private ImageButton back;
	private TextView text_title;
	private UpOrDownRefreshListView flow_record_list;
	private LinearLayout select_date_bar;// 选择时间栏
	private LinearLayout timerBeginLayout;// 开始时间
	private LinearLayout timerEndLayout;// 结束时间
	private TextView timerBegin;
	private TextView timerEnd;
	private View timePicker1;
	private Button buttonSure;// 点击确定时间时触发
	private Button buttonCancle;// 点击取消时触发
	private Dialog dialog;
	private WheelMain wheelMain;
	private TextView nowEditText;// 确定当前点击的时间栏
	private boolean isDateOnoff = true;// 为true时点击会展开选择时间栏
	private Button button_select;// 查询时间的按钮
	private RelativeLayout lay_title;
	private LinearLayout checkhLayoutClicktop;// 点击的父容器
	private TextView balance_money;// 结算总额
	private TextView withdrawal_money;// 提现总额

	private PopupWindow popupWindow;
	/**
	 * Branch list read from the intent extra "account"; more than one entry enables the branch
	 * popup.
	 */
	ArrayList<AccountBranchInfo> account = new ArrayList<AccountBranchInfo>();
	/**
	 * Branch whose fd_id every request sends; taken from the intent in getViews and replaced by
	 * selectItem.
	 */
	private AccountBranchInfo branchInfo = new AccountBranchInfo();
	private ListView listView;
	private AccountSimpleAdapter adapter;
	private AccountFlowRecordAdapter flowRecordAdapter;
	// 查询的时间
	String startTime;
	String endTime;
	
	private AccountFlowRecordResult flowRecordResult;
	private AccountFlowRecordResultInfo flowRecordResultInfo;
	// 没有信息显示
	private TextView mNoData;
	// 加载
	private android.widget.FrameLayout mLoading;
	private android.widget.ProgressBar mProgress;
	private static final int LIST_PAGESIZE = 10;
	private int offset = 1;
	private int headIndex = 1;
	/**
	 * Next page number to request, starting at 1; each request sends footerIndex++, so once page 1
	 * is sent it holds 2, and onError steps it back.
	 */
	private int footerIndex = 1;
	// Bumped by each new query or branch switch; responses from older requests are dropped.
	private int queryGen;
	/**
	 * Rows of the most recently received page only, not the whole list; onRefresh compares its
	 * size with LIST_PAGESIZE to decide whether another page may exist.
	 */
	private List<AccountFlowRecordDetail> flowRecordList = new ArrayList<AccountFlowRecordDetail>();
	private BitmapUtils bitmapUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.account_flow_record_list);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("AccountFlowRecordListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("AccountFlowRecordListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void getViews() {

		back = (ImageButton) findViewById(R.id.back);
		text_title = (TextView) findViewById(R.id.title);
		flow_record_list = (UpOrDownRefreshListView) findViewById(R.id.flow_record_list);
		// 让滚动条凹陷效果取消
		flow_record_list.setOverScrollMode(View.OVER_SCROLL_NEVER);

		select_date_bar = (LinearLayout) findViewById(R.id.select_date_bar);
		timerBeginLayout = (LinearLayout) findViewById(R.id.timer_begin_layout);
		timerEndLayout = (LinearLayout) findViewById(R.id.timer_end_layout);
		timerBegin = (TextView) findViewById(R.id.timer_begin);
		timerEnd = (TextView) findViewById(R.id.timer_end);

		// The dialog is built once here and reused for both date fields; WheelMain drives its
		// timePicker1 view.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.select_timer_dialog);
		timePicker1 = dialog.findViewById(R.id.timePicker1);

		wheelMain = new WheelMain(timePicker1);
		wheelMain.initDateTimePicker();

		buttonSure = (Button) dialog.findViewById(R.id.buttonsure);
		buttonCancle = (Button) dialog.findViewById(R.id.buttoncancle);

		button_select = (Button) findViewById(R.id.button_select);
		lay_title = (RelativeLayout) findViewById(R.id.lay_title);
		checkhLayoutClicktop = (LinearLayout) findViewById(R.id.checkh_layout_clicktop);
		balance_money = (TextView) findViewById(R.id.balance_money);// 结算金额
		withdrawal_money = (TextView) findViewById(R.id.withdrawal_money);// 提现总额

		Intent intent = getIntent();
		// setViews runs after this and relies on both the branch list and the optional preselected
		// branch having been read here.
		account = intent.getExtras().getParcelableArrayList("account");
		branchInfo = (AccountBranchInfo) intent
				.getSerializableExtra("branchInfo");
	}

	@Override
	public void setViews() {

		// With more than one branch the title gets a down arrow and the popup is built; with one
		// branch popupWindow stays null, so title clicks do nothing.
		if (account.size() > 1) {
			try {
				Drawable right = getResources().getDrawable(R.drawable.to_down);
				text_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
						right, null);
				text_title.setPadding(0, 0, 0, 0);

				initPopWindow();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both fields and the query range start at today's yyyy-MM-dd, so the first load covers a
		// single day.
		String currDateTime = AppUtils.getCurTime("yyyy-MM-dd");
		timerBegin.setText(currDateTime);
		startTime = currDateTime;
		timerEnd.setText(currDateTime);
		endTime = currDateTime;

		back.setImageResource(R.drawable.top_back_btn_selector);
		back.setVisibility(View.VISIBLE);

		bitmapUtils = new BitmapUtils(getApplicationContext());
		
		//定义上下拉公用的listener和图片加载对象
		flow_record_list.setRefreshListener(this, false, true, bitmapUtils);

		mLoading = (android.widget.FrameLayout) findViewById(R.id.loading);
		mProgress = (android.widget.ProgressBar) findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(this));
		mProgress.setVisibility(View.VISIBLE);

		mNoData = (TextView) findViewById(R.id.no_data);
		mNoData.setOnClickListener(this);

		if (account != null && account.size() > 0) {
			// Without a preselected branch the first one is used but no request is sent here;
			// records load only after a search or a branch pick.
			if (branchInfo == null) {
				branchInfo = account.get(0);
			} else {
				text_title.setText(branchInfo.getName());
				// Loads page 1 for the preselected branch under generation 0, leaving footerIndex
				// at 2.
				AppApi.getAccountFlowRecordList(mContext, listenerFor(queryGen),
						appSession.getUserName(), footerIndex++,
						LIST_PAGESIZE, currDateTime, currDateTime,
						branchInfo.getFd_id());
				mLoading.setVisibility(View.VISIBLE);
			}
		} else {
			mLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListeners() {

		back.setOnClickListener(this);
		timerBeginLayout.setOnClickListener(this);
		timerEndLayout.setOnClickListener(this);
		buttonSure.setOnClickListener(this);
		buttonCancle.setOnClickListener(this);
		lay_title.setOnClickListener(this);
		checkhLayoutClicktop.setOnClickListener(this);
		button_select.setOnClickListener(this);
	}

	/**
	 * Receives only responses that passed the generation check in listenerFor.
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_ACCOUNT_FLOWRECORD_LIST:
			mLoading.setVisibility(View.GONE);
			if (obj instanceof AccountFlowRecordResult) {
				// The totals are overwritten from each page's info, and getList() becomes the
				// latest page.
				flowRecordResult = (AccountFlowRecordResult) obj;
				if (flowRecordResult != null) {
					flowRecordResultInfo = flowRecordResult.getInfo();
					if (flowRecordResultInfo != null) {
						balance_money.setText("￥"+flowRecordResultInfo.getCmoney());
						withdrawal_money.setText("￥"+flowRecordResultInfo.getWmoney());
						flowRecordList = flowRecordResultInfo.getList();
						// The first page after start or a branch switch builds the adapter with
						// the branch's fd_id; later pages, including page 1 of a date search whose
						// adapter was only cleared, are appended and end the footer refresh.
						if (flowRecordAdapter == null) {
							flowRecordAdapter = new AccountFlowRecordAdapter(mContext, flowRecordList, branchInfo.getFd_id());
							flow_record_list.setAdapter(flowRecordAdapter);
						} else {
							flowRecordAdapter.addFooterItem(flowRecordList);
							flow_record_list.onComplateFresh(REFRESH_WHO.FOOTER);
						}
					}
				}
			}
			// Reattaches the search button that a date search detached while its request was in
			// flight.
			button_select.setOnClickListener(this);
			break;

		default:
			break;
		}

	}

	@Override
	public void onError(int method, Object error) {
		switch (method) {
		case AppApi.ACTION_ACCOUNT_FLOWRECORD_LIST:
			mLoading.setVisibility(View.GONE);
			if (error != null && error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) error;

				String responseCode = errorResult.getCode();
				// Only codes 1001 to 1005 show the server's message; any other code, or an error
				// that is not a ResponseErrorMessage, shows nothing.
				if ("1001".equals(responseCode)) {
					ShowMessage.ShowToast(mContext, errorResult.getMessage());
				} else if ("1002".equals(responseCode)) {
					ShowMessage.ShowToast(mContext, errorResult.getMessage());
				} else if ("1003".equals(responseCode)) {
					ShowMessage.ShowToast(mContext, errorResult.getMessage());
				} else if ("1004".equals(responseCode)) {
					ShowMessage.ShowToast(mContext, errorResult.getMessage());
				} else if ("1005".equals(responseCode)) {
					ShowMessage.ShowToast(mContext, errorResult.getMessage());
				}
			}
			// Undoes the post-increment so the failed page is asked for again: if page 3 failed,
			// footerIndex goes from 4 back to 3. It never drops below 1.
			if(footerIndex >1){
				--footerIndex;
			}
			// Ends the footer refresh for any error.
			flow_record_list.onErrorFresh(REFRESH_WHO.FOOTER);
			button_select.setOnClickListener(this);
			break;

		default:
			break;
		}

	}

	/**
	 * Forwards a callback only if queryGen still equals the generation captured at send time.
	 * Example: a search sent under gen 2 is followed by a branch switch that raises queryGen to 3,
	 * so the gen-2 reply is dropped.
	 */
	private ApiRequestListener listenerFor(final int gen) {
		return new ApiRequestListener() {
			public void onSuccess(int method, Object obj) {
				if (gen == queryGen) {
					AccountFlowRecordListActivity.this.onSuccess(method, obj);
				}
			}

			public void onError(int method, Object error) {
				if (gen == queryGen) {
					AccountFlowRecordListActivity.this.onError(method, error);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Toggles the branch popup below the title bar, shifted 40 px to the right.
		case R.id.lay_title:
			if (popupWindow != null) {
				if (!popupWindow.isShowing()) {
					popupWindow.showAsDropDown(lay_title, 40, 0);

				} else {
					popupWindow.dismiss();
				}
			}
			break;
		// Same toggle as the title bar, and also logs an analytics event when opening.
		case R.id.title:
			if (popupWindow != null) {
				if (!popupWindow.isShowing()) {
					popupWindow.showAsDropDown(lay_title, 40, 0);
					// 友盟统计
					MobclickAgent.onEvent(getApplicationContext(),
							"account_shoplist_popwindow");
				} else {
					popupWindow.dismiss();
				}
			}
			break;
		case R.id.checkh_layout_clicktop:
			handleOnoffDateSelect();
			break;
		case R.id.button_select:
			startTime = timerBegin.getText().toString();
			endTime = timerEnd.getText().toString();
			// A compareDate result of -1 is taken as an end date before the start date; no request
			// is sent.
			if (DateUtil.compareDate(startTime, endTime) == -1) {
				ShowMessage.ShowToast(mContext, "结束日期不能小于开始日期");
			} else {
				mLoading.setVisibility(View.VISIBLE);
				// The adapter is cleared but kept, so page 1 of this search is appended through
				// addFooterItem in onSuccess.
				if (flowRecordAdapter != null) {
					flowRecordAdapter.clearList();
					balance_money.setText("");
					withdrawal_money.setText("");
				}
				
				// Raising the generation drops any reply still pending for the previous range, and
				// paging restarts at 1.
				++queryGen;
				footerIndex = 1;
				AppApi.getAccountFlowRecordList(mContext, listenerFor(queryGen),
						appSession.getUserName(), footerIndex++,
						LIST_PAGESIZE, startTime, endTime,
						branchInfo.getFd_id());
				// Clicks are ignored until onSuccess or onError restores the listener.
				button_select.setOnClickListener(null);
			}
			break;
		case R.id.timer_begin_layout:
			handleOpenBeginTimer();
			break;
		case R.id.timer_end_layout:
			handleOpenEndTimer();
			break;
		case R.id.buttoncancle:
			handleTimerCancle();
			break;
		case R.id.buttonsure:
			handleTimerSure();
			break;
		}
	}

	/**
	 * 选择门店按钮点击适配器
	 */
	private void initPopWindow() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popwindow_listview, null);
		adapter = new AccountSimpleAdapter(mContext, account, this);
		listView = (ListView) view.findViewById(R.id.pop_role_list);
		listView.setAdapter(adapter);
		// The popup takes half the screen width and a third of its height, e.g. 540 by 640 on a
		// 1080 by 1920 display.
		int w = getWindowManager().getDefaultDisplay().getWidth() / 2;
		int h = getWindowManager().getDefaultDisplay().getHeight() / 3;
		popupWindow = new PopupWindow(view, w, h, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true); // 点击屏幕其他地方，使其隐藏

		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog); // 设置加载动画
		ColorDrawable dw = new ColorDrawable(0);
		// 点back key的时候该popwindow消失
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();
	}

	/**
	 * 打开或关闭时间选择栏
	 */
	private void handleOnoffDateSelect() {
		if (!isDateOnoff) {
			select_date_bar.setVisibility(View.GONE);
			checkhLayoutClicktop.setBackgroundResource(R.drawable.layout_open);
		} else {
			select_date_bar.setVisibility(View.VISIBLE);
			checkhLayoutClicktop.setBackgroundResource(R.drawable.layout_close);
		}
		isDateOnoff = !isDateOnoff;
	}

	/**
	 * 打开对话框
	 * 
	 * @param selectDateTime
	 *            从编辑框里面选中的时间
	 */
	private void handleOpenTimer(String selectDateTime) {
		wheelMain.initDateTimePicker(selectDateTime);
		dialog.show();
	}

	/**
	 * 开始时间
	 */
	private void handleOpenBeginTimer() {
		// nowEditText records which field the dialog is for; handleTimerSure and handleTimerCancle
		// use it, so the dialog has to be opened through one of these two methods.
		nowEditText = timerBegin;
		handleOpenTimer(nowEditText.getText().toString());
	}

	/**
	 * 结束时间
	 */
	private void handleOpenEndTimer() {
		nowEditText = timerEnd;
		handleOpenTimer(nowEditText.getText().toString());
	}

	/**
	 * 确定时间 为nowEditText赋值当前的时间
	 */
	private void handleTimerSure() {
		// Writes the wheel's time into the field that opened the dialog; a search reads its range
		// from these fields, not from the wheel.
		nowEditText.setText(wheelMain.getTime());
		nowEditText.setFocusable(true);
		dialog.dismiss();
	}

	/**
	 * 取消
	 */
	private void handleTimerCancle() {
		nowEditText.setFocusable(true);
		dialog.dismiss();
	}

	@Override
	public void selectItem(int position) {
		// The branch is switched even when its fd_id is empty; such a branch sends no request and
		// leaves the current list and totals on screen.
		branchInfo = account.get(position);
		if (!"".equals(branchInfo.getFd_id())) {

			if (flowRecordAdapter != null) {
				flowRecordAdapter.clearList();
				// The next page makes a new adapter, so its rows carry this branch's fd_id.
				flowRecordAdapter = null;
			}
			balance_money.setText("");
			withdrawal_money.setText("");

			// Raising the generation discards every pending reply for the previous branch, and the
			// new branch starts at page 1 with the current date range.
			++queryGen;
			// A footer page still asked for the old branch is dropped, so its refresh ends here.
			flow_record_list.onComplateFresh(REFRESH_WHO.FOOTER);
			footerIndex = 1;
			AppApi.getAccountFlowRecordList(mContext, listenerFor(queryGen),
					appSession.getUserName(), footerIndex++, LIST_PAGESIZE,
					startTime, endTime, branchInfo.getFd_id());
			text_title.setText(branchInfo.getName());
			mLoading.setVisibility(View.VISIBLE);
		}
		// The highlight and the session's selected position are updated for every pick, empty
		// fd_id included.
		adapter.setCurren(position);
		appSession.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void selectItem(String id) {
		
	}

	@Override
	public void onRefresh(REFRESH_WHO who) {
		switch (who) {
		case HEAD:
			// A head pull only sets offset; no request is sent from this case.
			offset = 1;
			break;
		case FOOTER:
			offset = 0;
			// A full last page (exactly LIST_PAGESIZE, i.e. 10 rows) means more may follow, so the
			// next page is requested under the current generation; a short page such as 7 rows, or
			// no list, ends the footer refresh at once.
			if (flowRecordList != null && flowRecordList.size() == LIST_PAGESIZE) {
				AppApi.getAccountFlowRecordList(mContext, listenerFor(queryGen),
						appSession.getUserName(), footerIndex++, LIST_PAGESIZE,
						startTime, endTime, branchInfo.getFd_id());
			} else {
				flow_record_list.onComplateFresh(REFRESH_WHO.FOOTER);
			}
			break;
		}
	}

}
