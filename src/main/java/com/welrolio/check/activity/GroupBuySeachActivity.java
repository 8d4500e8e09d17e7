/*
 * Lets the user pick a begin and end date and queries a paged list of group-buy records of the
 * kind given by the goods_type extra: 10 paid, 11 consumed, 12 refunded. onCreate reads the
 * extras, binds the views, sets the title and dates, and runs a first query through handleSelect,
 * which always restarts from page 1. A footer refresh raises current_page and fetches the next
 * page. Responses come back through onSuccess or onError, which share the refresh, canAdd,
 * current_page and total_record fields with bindAdapter; these decide whether rows replace or
 * extend the list and whether more pages may load. One dialog with a date wheel serves both date
 * fields, and nowEditText records which field opened it.
 */
package com.welrolio.check.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.BitmapUtils;
import com.melnodex.utils.DateUtil;
import com.melnodex.utils.LogUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.melnodex.widget.UpOrDownRefreshListView;
import com.melnodex.widget.timer.WheelMain;
import com.welrolio.check.R;
import com.welrolio.check.adapter.GroupBuySeachAllListAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.GroupsBuySeachAmountInfo;
import com.welrolio.check.vo.GroupsBuySeachAmountResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupBuySeachActivity extends BaseActivity implements
		View.OnClickListener, ApiRequestListener, InitViews,
		UpOrDownRefreshListView.OnRefreshListener {
	/**
	 * Static, so the last value read from an intent is shared by every instance of this activity;
	 * getData switches on it to choose the request.
	 */
	public static int goods_type;
	private String beginTime;
	private String endTime;
	private TextView mTitle;
	private Button mBack;
	private ImageButton btnTopLeft = null;
	private RelativeLayout timerBeginLayout;
	private RelativeLayout timerEndLayout;
	private Dialog dialog;
	private Button buttonSure;
	private Button buttonCancle;
	private TextView nowEditText;
	/**
	 * Screen density from the display metrics, filled by getDestiny before getViews compares it.
	 */
	private float destiny;
	private TextView timerBegin;
	private TextView timerEnd;
	private WheelMain wheelMain;
	private View timePicker1;
	private List<String> list = new ArrayList<String>();
	private RelativeLayout topBar;
	private TextView checkhTvCount;
	private LinearLayout checkhLayoutCount;
	private FrameLayout mainFrameLayout;
	private Button buttonSelect;
	private boolean isDateOnoff = true;
	private UpOrDownRefreshListView mSeachList;
	private GroupBuySeachAllListAdapter mAdapter;
	/**
	 * Total matching records from the last first-page response, compared with current_page * 20 to
	 * decide when to stop loading.
	 */
	private int total_record = 0;
	private LinearLayout selectDateBar;
	private GroupsBuySeachAmountResult mResult = null;
	private FrameLayout mLoading;
	private ProgressBar mProgress;
	private Context context;
	private int offset;
	private int t = 0;
	/**
	 * One-based page number sent with each request; onRefresh raises it before a footer load, and
	 * it is stepped back when that load fails or comes back empty.
	 */
	private int current_page = 1;
	/**
	 * True while the pending request is a footer load, so bindAdapter appends rows instead of
	 * replacing them; onRefresh sets it, and handleSelect, a non-empty bindAdapter and onError
	 * reset it.
	 */
	private boolean refresh = false;
	/**
	 * Gates footer loads in onRefresh; set false when a footer load returns no rows and true again
	 * by any non-empty response.
	 */
	private boolean canAdd = true;
	private View v_right;
	private View v_middle;
	private String goods_id;
	/**
	 * Rows of the latest first-page response, handed to the new adapter in bindAdapter.
	 */
	@SuppressWarnings("unused")
	private List<GroupsBuySeachAmountInfo> List = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.groupbuy_seach_list);
		// getViews must run before setViews, because setViews writes into the found views and
		// starts the first query through handleSelect.
		getmIntent();
		getViews();
		setViews();
		setListeners();
	}

	private void getDestiny() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		destiny = metrics.density;
	}

	private void getmIntent() {
		Intent intent = getIntent();
		// A default of 0 matches no case in setViews or getData, so no title is set and no request
		// is sent.
		goods_type = intent.getIntExtra("goods_type", 0);
		goods_id = intent.getStringExtra("goods_id");
	}
	
	@Override
		protected void onResume() {
			super.onResume();
			// Umeng page tracking; onPageStart here pairs with onPageEnd in onPause under the same
			// page name.
			MobclickAgent.onPageStart("GroupBuySeachActivity");
			MobclickAgent.onResume(this);
		}
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("GroupBuySeachActivity");
			MobclickAgent.onPause(this);
		}

	@Override
	public void getViews() {
		getDestiny();
		checkhTvCount = (TextView) findViewById(R.id.checkh_tv_count);
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		mTitle = (TextView) topBar.findViewById(R.id.tv_title);
		btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		mBack = (Button) findViewById(R.id.btn_top_left);
		mSeachList = (UpOrDownRefreshListView) findViewById(R.id.seach_list);
		BitmapUtils bitmapUtils = new BitmapUtils(GroupBuySeachActivity.this);
		// Registers this activity so onRefresh receives the list's head and footer refresh events.
		mSeachList.setRefreshListener(this, false, true, bitmapUtils);
		checkhLayoutCount = (LinearLayout) findViewById(R.id.checkh_layout_count);
		selectDateBar = (LinearLayout) findViewById(R.id.select_date_bar);
		// 时间相关
		timerBeginLayout = (RelativeLayout) findViewById(R.id.timer_begin_layout);
		timerEndLayout = (RelativeLayout) findViewById(R.id.timer_end_layout);
		timerBegin = (TextView) findViewById(R.id.timer_begin);
		timerEnd = (TextView) findViewById(R.id.timer_end);
		v_right = findViewById(R.id.v_padding_right);
		v_middle = findViewById(R.id.v_middle);
		// Only when the density is exactly 1.5 are the spacer weights changed, to 20 for the right
		// padding and 30 for the middle view; other densities keep the layout's weights.
		if (destiny == 1.5) {
			LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) v_right
					.getLayoutParams();
			LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) v_middle
					.getLayoutParams();
			param3.weight = 20;
			param1.weight = 30;
		}
		// One dialog holding the date wheel is built here and reused for both the begin and the
		// end date.
		dialog = new Dialog(GroupBuySeachActivity.this, R.style.MyDialog);
		dialog.setContentView(R.layout.select_timer_dialog);
		timePicker1 = (View) dialog.findViewById(R.id.timePicker1);
		wheelMain = new WheelMain(timePicker1);
		wheelMain.initDateTimePicker();
		buttonSure = (Button) dialog.findViewById(R.id.buttonsure);
		buttonCancle = (Button) dialog.findViewById(R.id.buttoncancle);
		buttonSelect = (Button) findViewById(R.id.button_select);
	}

	@Override
	public void setViews() {
		goods_type = getIntent().getIntExtra("goods_type", 0);
		switch (goods_type) {
		case 10:
			mTitle.setText("已支付查询");
			break;
		case 11:
			mTitle.setText("已消费查询");
			break;
		case 12:
			mTitle.setText("已退款查询");
			break;
		default:
			break;
		}
		checkhTvCount.setText("0");
		// 左上方返回
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);

		// Both dates start as today in yyyy-MM-dd, so the first query covers only the current day.
		String currDateTime = AppUtils.getCurTime("yyyy-MM-dd");
		// 时间初始化
		timerBegin.setText(currDateTime);
		timerEnd.setText(currDateTime);
		mLoading = (FrameLayout) findViewById(R.id.loading);
		mProgress = (ProgressBar) findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(
				GroupBuySeachActivity.this));
		mProgress.setVisibility(View.VISIBLE);
		mLoading.setVisibility(View.VISIBLE);
		// 默认设置订单列表
		handleSelect();
	}

	@Override
	public void setListeners() {
		btnTopLeft.setOnClickListener(this);
		checkhLayoutCount.setOnClickListener(this);
		timerBeginLayout.setOnClickListener(this);
		timerEndLayout.setOnClickListener(this);
		buttonSure.setOnClickListener(this);
		buttonCancle.setOnClickListener(this);
		buttonSelect.setOnClickListener(this);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_GROUPBUY_PAY_LIST:
		case AppApi.ACTION_GROUPBUY_SELL_LIST:
		case AppApi.ACTION_GROUPBUY_REBACK_LIST:
			mResult = (GroupsBuySeachAmountResult) obj;
			bindAdapter();
			break;
		}
	}

	@Override
	public void onError(int method, Object obj) {
		mLoading.setVisibility(View.GONE);
		switch (method) {
		case AppApi.ACTION_GROUPBUY_PAY_LIST:
		case AppApi.ACTION_GROUPBUY_SELL_LIST:
		case AppApi.ACTION_GROUPBUY_REBACK_LIST:
			// A failed footer load undoes the increment made in onRefresh, so the next footer
			// refresh asks for the same page; for example a failed page 3 returns current_page to
			// 2.
			if (refresh) {
				current_page--;
				refresh = false;
				mSeachList
						.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
			}
			if (obj instanceof ResponseErrorMessage) {
				ResponseErrorMessage message = (ResponseErrorMessage) obj;
				ShowMessage.ShowToast(this, message.getMessage());
			} else if (obj instanceof String) {
				String objString = (String) obj;
				// Only the string codes 3001 and 3002 get a message, the network error and the
				// no-data text; any other string shows nothing.
				if (("3001").equals(objString)) {
					ShowMessage.ShowToast(this,
							getString(R.string.error_network_msg));
				} else if (("3002").equals(objString)) {
					ShowMessage.ShowToast(this,
							getString(R.string.error_no_data));
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_select:
			handleSelect();
			break;
		case R.id.timer_begin_layout:
			handleOpenBeginTimer();
			break;
		case R.id.timer_end_layout:
			handleOpenEndTimer();
			break;
		case R.id.imgbtn_top_left:
			finish();
			break;
		case R.id.buttoncancle:
			handleTimerCancle();
			break;
		case R.id.buttonsure:
			handleTimerSure();
			break;
		default:
			break;
		}
	}

	/**
	 * 查询的处理方法
	 */
	private void handleSelect() {
		beginTime = timerBegin.getText().toString();
		endTime = timerEnd.getText().toString();
		// 开始时间和斤时间处理
		if (DateUtil.compareDate(beginTime, endTime) == -1) {
			ShowMessage.ShowToast(GroupBuySeachActivity.this,
					"结束日期不能小于开始日期");
		} else {
			// A new search empties the old rows, resets the count and returns to page 1 as a
			// first-page load.
			if (mAdapter != null) {
				mAdapter.clearList();
			}
			checkhTvCount.setText("0");
			current_page = 1;
			refresh = false;
			getData();
		}

	}

	// 绑定数据
	private void bindAdapter() {
		// Hides the loading overlay first, then replaces the list on a first-page load or appends
		// the page on a footer load.
		mLoading.setVisibility(View.GONE);
		mProgress.setVisibility(View.GONE);
		int amount = 0;
		if (mResult != null && mResult.getInfo() != null
				&& mResult.getInfo().getList() != null
				&& mResult.getInfo().getList().size() != 0) {
			canAdd = true;
			if (!refresh) {
				List = mResult.getInfo().getList();
			} else {
				List<GroupsBuySeachAmountInfo> temp = mResult.getInfo()
						.getList();
				// Appends through the adapter built by an earlier first-page load.
				mAdapter.addFooterItem(temp);
			}
			// 中间部分数量处理
			if (!refresh) {
				if (mResult != null && mResult.getInfo() != null) {
					// Both values arrive as strings and go through Integer.parseInt, so a
					// non-numeric value throws NumberFormatException.
					total_record = Integer.parseInt(mResult.getInfo()
							.getTotal_records());
					amount = Integer.parseInt(mResult.getInfo().getCount());
				}
				checkhTvCount.setText(amount + "");
			}
			// A first-page load wraps the rows in a new adapter, replacing any earlier one, and
			// turns load-more on.
			if (!refresh) {
				mAdapter = new GroupBuySeachAllListAdapter(
						GroupBuySeachActivity.this, List, goods_id, mSeachList);
				mSeachList.setAdapter(mAdapter);
				mSeachList.canLoadMore(true);
			}
			refresh = false;
			// Pages are taken as 20 rows: with total_record 45, page 2 covers 40 and loading stays
			// on, while page 3 covers 60, so the footer closes and load-more is turned off.
			if (total_record <= (current_page * 20)) {
				mSeachList
						.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
				mSeachList.canLoadMore(false);
			}
		} else {
			// On an empty first-page load only List is reset; handleSelect has already cleared the
			// adapter's rows.
			if (!refresh) {
				List = new ArrayList<GroupsBuySeachAmountInfo>();
			} else {
				// On an empty footer load the page increment is undone; because canAdd then goes
				// false and blocks further footer loads, the check keeps current_page from being
				// lowered twice.
				if (canAdd == true) {
					current_page--;
				}
				canAdd = false;
				mSeachList
						.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
				mSeachList.canLoadMore(false);
			}
		}
	}

	private void handleOpenTimer() {
		dialog.show();
	}

	private void handleOpenBeginTimer() {
		// Marks the begin field as the one that handleTimerSure will write to.
		nowEditText = timerBegin;
		handleOpenTimer();
	}

	private void handleOpenEndTimer() {
		nowEditText = timerEnd;
		handleOpenTimer();
	}

	private void handleTimerSure() {
		// Writes the wheel's selected time into whichever date field opened the dialog.
		nowEditText.setText(wheelMain.getTime());
		nowEditText.setFocusable(true);
		dialog.dismiss();
	}

	private void handleTimerCancle() {
		nowEditText.setFocusable(true);
		dialog.dismiss();
	}

	private void getData() {
		LogUtils.e("beginTime" + beginTime + "endTime" + endTime);
		// Only a first-page load shows the full-screen loading overlay; footer loads leave it
		// hidden.
		if (!refresh) {
			mLoading.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
		}
		// goods_type chooses the request; each sends the same dates, goods_id and current_page,
		// with this activity as the listener for onSuccess and onError.
		switch (goods_type) {
		case 10:
			AppApi.GroupBuyPaidList(GroupBuySeachActivity.this,
					this, beginTime, endTime, goods_id, current_page);
			break;
		case 11:
			AppApi.GroupBuyConsumeList(
					GroupBuySeachActivity.this, this, beginTime,
					endTime, goods_id, current_page);
			break;
		case 12:
			AppApi.GroupBuyeRfundList(GroupBuySeachActivity.this,
					this, beginTime, endTime, goods_id, current_page);
			break;
		}

	}

	@Override
	public void onRefresh(UpOrDownRefreshListView.REFRESH_WHO who) {
		switch (who) {
		case HEAD:
			offset = 1;
			break;
		case FOOTER:
			offset = 0;
			if (mSeachList != null && canAdd == true) {
				current_page++;
				refresh = true;
				getData();
			}
			break;
		}
	}
}
