/*
 * Shows a paged history list fetched from AppApi for a date range, filtered by a store id and a
 * group-purchase id that the user picks from two drop-down popups. onCreate builds the views and
 * fires the first page request, then loads the store menu and the group list. Every result comes
 * back through onSuccess or onError, keyed by the AppApi action constant. Filter and date changes
 * go through handleSelect, which resets footerIndex to 1 so that bindAdapter replaces the rows; a
 * footer pull raises footerIndex so that bindAdapter appends. A row's cancel button stores its
 * position and view, then asks the server to cancel that record, and page one is reloaded on
 * success.
 */
package com.welrolio.check.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.BitmapUtils;
import com.melnodex.utils.DateUtil;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.melnodex.widget.UpOrDownRefreshListView;
import com.melnodex.widget.UpOrDownRefreshListView.OnRefreshListener;
import com.melnodex.widget.UpOrDownRefreshListView.REFRESH_WHO;
import com.melnodex.widget.timer.WheelMain;
import com.welrolio.check.R;
import com.welrolio.check.adapter.CheckHistoryListAdapter;
import com.welrolio.check.adapter.CheckHistoryListAdapter.CancelListener;
import com.welrolio.check.adapter.ShopSelectAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.vo.AllGroupBean;
import com.welrolio.check.vo.CacelCheckCodeResult;
import com.welrolio.check.vo.CheckHistory;
import com.welrolio.check.vo.CheckHistoryResult;
import com.welrolio.check.vo.GroupSelectInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.StoreList;
import com.welrolio.check.vo.StoreMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, refresh and API listener, so every request callback lands in
 * onSuccess or onError here and is told apart only by the method code.
 */
public class CheckHistoryListActivity extends BaseActivity implements OnRefreshListener, OnClickListener, ApiRequestListener,
		InitViews {

	private ImageButton btnTopLeft = null;
	private RelativeLayout topBar = null;
	private TextView mTitle = null;

	/**
	 * Page size sent with every list request, and the upper bound onRefresh checks before asking
	 * for another page.
	 */
	private static final int LIST_PAGESIZE = 10;
	/**
	 * 1-based page number of the latest list request. A value of 1 makes bindAdapter replace the
	 * rows; anything higher makes it append.
	 */
	private int footerIndex = 1;

	private LinearLayout checkhLayoutCount;
	private RelativeLayout timerBeginLayout;
	private RelativeLayout timerEndLayout;
	private TextView timerBegin;
	private TextView timerEnd;
	private LinearLayout ll_select;
	private TextView buttonSelect;

	private TextView checkhTvCount;

	private CheckHistoryResult res;

	UpOrDownRefreshListView listView;
	private CheckHistoryListAdapter adapter;
	private BitmapUtils bitmapUtils;

	/**
	 * Dates in yyyy-MM-dd form last sent to the server. Footer paging and the reload after a
	 * cancel reuse these rather than reading the labels again.
	 */
	String beginTime;
	String endTime;
	/**
	 * Date label that the shared picker dialog writes into. handleOpenBeginTimer or
	 * handleOpenEndTimer sets it before the dialog opens, and handleTimerSure and
	 * handleTimerCancle use it afterwards.
	 */
	private TextView nowEditText;

	private Dialog dialog;
	private View timePicker1;
	private WheelMain wheelMain;
	private Button buttonCancle;
	private Button buttonSure;

	private RelativeLayout rl_select_shop;
	private RelativeLayout rl_groupbuy;
	private ImageView mshop_arrow;
	private PopupWindow popupWindowShop;
	private PopupWindow popupWindowGroup;
	private ArrayList<StoreList> info;
	private TextView select_store;
	private TextView select_group;
	private List<GroupSelectInfo> infoGroup;
	private ImageView iv_bottom;
	private ImageView group_arrow;
	/**
	 * Row picked in the store popup: 0 for all stores, 1 for the head store, 2 and up for an entry
	 * of info offset by two. The group popup reads it to decide fdid.
	 */
	private int shopSelectPosition;//选择的门店位置
	/**
	 * Store filter sent with each list request: 1 for all stores, 0 for the head store, otherwise
	 * a store id parsed from info.
	 */
	private int fdid = 1;//全部门店
	/**
	 * Group filter sent with each list request: 1 for all groups, otherwise a goods id parsed from
	 * infoGroup.
	 */
	private int goodsId = 1;//全部团购
	/**
	 * Loaded from Session. The store filter row is hidden unless this equals 1.
	 */
	private int spType;

	/**
	 * Parity counters for setArrow and setArrow2, where an even count means the next tap opens a
	 * popup. The dismiss listeners reset them to 0.
	 */
	private int clickNumShop = 0;
	private int clickNumGroup = 0;

	/**
	 * Holds only the most recently received page, not every row shown.
	 */
	private List<CheckHistory> checkHistoryList = null;
	/**
	 * Row total reported by the server. It is shown in the count label and compared in onRefresh.
	 */
	private int totalCount = 0;
	/**
	 * Position and row view of the pending cancel. The cancel listener sets them, and onError and
	 * removeItemAnimation read them after the request returns.
	 */
	private int cacelPosition;
	private View cancelView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_history_list);
		// getViews must run first because setViews, setListeners and initSession all dereference
		// the views it finds.
		getViews();
		setViews();
		setListeners();
		initSession();
		initSelectData();
	}

	private void initSelectData() {
		// The store menu fills info for the store popup. Empty arguments request the groups across
		// all stores, which fills infoGroup.
		AppApi.getStoreMenu(this, this);
		AppApi.getAllGroup(this, this, "", "");
	}

	private void initSession() {
		Session session = Session.get(this);
		spType = session.getSpType();
		if (spType != 1) {
			rl_select_shop.setVisibility(View.GONE);
		}

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking, paired with onPageEnd and onPause in onPause.
		MobclickAgent.onPageStart("CheckHistoryListActivity");
		MobclickAgent.onResume(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CheckHistoryListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		mTitle = (TextView) topBar.findViewById(R.id.tv_title);
		btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		checkhLayoutCount = (LinearLayout) findViewById(R.id.checkh_layout_count);
		timerBeginLayout = (RelativeLayout) findViewById(R.id.timer_begin_layout);
		timerEndLayout = (RelativeLayout) findViewById(R.id.timer_end_layout);
		timerBegin = (TextView) findViewById(R.id.timer_begin);
		timerEnd = (TextView) findViewById(R.id.timer_end);
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		buttonSelect = (TextView) findViewById(R.id.button_select);
		// The date dialog is built once and reused for both the begin and the end date; WheelMain
		// drives the wheels inside it.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.select_timer_dialog);
		timePicker1 = dialog.findViewById(R.id.timePicker1);
		wheelMain = new WheelMain(timePicker1);
		wheelMain.initDateTimePicker();
		buttonSure = (Button) dialog.findViewById(R.id.buttonsure);
		buttonCancle = (Button) dialog.findViewById(R.id.buttoncancle);
		checkhTvCount = (TextView) findViewById(R.id.checkh_tv_count);
		listView = (UpOrDownRefreshListView) findViewById(R.id.check_history_list);
		bitmapUtils = new BitmapUtils(this);
		rl_select_shop = (RelativeLayout) findViewById(R.id.rl_select_shop);
		rl_groupbuy = (RelativeLayout) findViewById(R.id.rl_groupbuy);
		select_store = (TextView) findViewById(R.id.select_store);
		select_group = (TextView) findViewById(R.id.select_group);
		mshop_arrow = (ImageView) findViewById(R.id.mshop_arrow);
		group_arrow = (ImageView) findViewById(R.id.group_arrow);

	}

	@Override
	public void setViews() {
		checkhTvCount.setText(" 0 ");
		mTitle.setText(getString(R.string.check_history));
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);
		// Both dates default to today, so the first request covers one day with fdid 1 and goodsId
		// 1.
		String currDateTime = AppUtils.getCurTime("yyyy-MM-dd");
		timerBegin.setText(currDateTime);
		timerEnd.setText(currDateTime);
		beginTime = currDateTime;
		endTime = currDateTime;
		// The progress dialog is closed in onSuccess or onError.
		ShowProgressDialog.ShowProgressOn(this, getString(R.string.prompt), getString(R.string.loading));
		footerIndex = 1;
		AppApi.getCheckHistoryList(getApplicationContext(), this, beginTime, endTime, footerIndex, LIST_PAGESIZE, fdid, goodsId);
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
		listView.setRefreshListener(this, false, true, bitmapUtils);
		rl_select_shop.setOnClickListener(this);
		rl_groupbuy.setOnClickListener(this);

	}

	@Override
	public void onRefresh(REFRESH_WHO who) {
		switch (who) {
			// Pulling the header does nothing; only the footer loads more rows.
			case HEAD:
				break;

			case FOOTER:
				// A next page is requested only if the last page was non-empty, no longer than
				// LIST_PAGESIZE, and smaller than totalCount. For example, with totalCount 25 and
				// a last page of 10 rows, footerIndex goes from 1 to 2 and page 2 is requested.
				// With an empty last page, the footer closes and a no-more-content toast shows.
				if (checkHistoryList.size() > 0 && checkHistoryList.size() <= LIST_PAGESIZE
						&& checkHistoryList.size() < totalCount) {
					// footerIndex is raised before the request so that bindAdapter sees a value
					// other than 1 and appends. onError steps it back if the request fails.
					footerIndex++;
					AppApi.getCheckHistoryList(getApplicationContext(), this, beginTime, endTime, footerIndex, LIST_PAGESIZE, fdid,
							goodsId);
				} else {
					listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
					ShowMessage.ShowToast(this, "没有更多内容了");
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//门店
			case R.id.rl_select_shop:
				initPopSelectShop();
				break;
			//团购方案
			case R.id.rl_groupbuy:
				initPopSelectGroup();
				break;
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
				handleBack();
				break;
			case R.id.buttoncancle:
				handleTimerCancle();
				break;
			case R.id.buttonsure:
				handleTimerSure();
				break;
		}
	}

	private void initPopSelectGroup() {
		setArrow2();
		showPopSelect2();
	}

	private void initPopSelectShop() {
		setArrow();
		showPopSelect();
	}

	@SuppressLint("NewApi")
	private void showPopSelect2() {
		// Tapping the row while the popup is showing closes it instead. The null check also covers
		// the first opening.
		if (popupWindowGroup == null || !popupWindowGroup.isShowing()) {
			View popShop = View.inflate(this, R.layout.evaluation_shopselect, null);
			View dimiss_pop = popShop.findViewById(R.id.dimiss_pop);
			iv_bottom = (ImageView) popShop.findViewById(R.id.iv_bottom);
			// Full-screen popup dropped under ll_select. It is focusable with a transparent
			// background.
			popupWindowGroup = new PopupWindow(popShop, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindowGroup.setBackgroundDrawable(new ColorDrawable(0));
			popupWindowGroup.setFocusable(true);
			ListView listview = (ListView) popShop.findViewById(R.id.list_pop);

			List<String> data = new ArrayList<String>();
			data.clear();

			// Row 0 is the fixed all-groups entry, so list position p maps to infoGroup index p-1.
			data.add("全部团购");

			if (infoGroup != null) {
				for (GroupSelectInfo groupSelectInfo : infoGroup) {
					data.add(groupSelectInfo.getProduct());
				}
			}

			if (infoGroup != null && infoGroup.size() >= 3) {
				iv_bottom.setVisibility(View.VISIBLE);
			}
			final ShopSelectAdapter adapter = new ShopSelectAdapter(this);
			adapter.setListener(new ShopSelectAdapter.ClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onItemClick(int position) {
					popupWindowGroup.dismiss();
					popupWindowGroup = null;
					//选择的是全部门店
					if (shopSelectPosition == 0) {
						if (position == 0) {//全部团购
							select_group.setText("全部团购");
							fdid = 1;
							goodsId = 1;
							handleSelect();
						} else {
							fdid = 1;
							select_group.setText(infoGroup.get(position - 1).getProduct());
							// The goods id arrives as a string; Integer.parseInt throws if it is
							// not numeric.
							goodsId = Integer.parseInt(infoGroup.get(position - 1).getGoods_id());
							handleSelect();
						}
					} else if (shopSelectPosition == 1) {//总店
						if (position == 0) {
							select_group.setText("全部团购");
							fdid = 0;
							goodsId = 1;
							handleSelect();
						} else {
							fdid = 0;
							select_group.setText(infoGroup.get(position - 1).getProduct());
							goodsId = Integer.parseInt(infoGroup.get(position - 1).getGoods_id());
							handleSelect();
						}
					} else {
						if (position == 0) {
							goodsId = 1;
							handleSelect();
						} else {
							goodsId = Integer.parseInt(infoGroup.get(position - 1).getGoods_id());
							handleSelect();
						}
					}

				}
			});
			if (data != null && data.size() > 0) {
				adapter.setData(data);
				listview.setAdapter(adapter);
			}

			// Touching the area outside the list closes the popup. Returning false lets the touch
			// carry on to other handlers.
			dimiss_pop.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindowGroup != null && popupWindowGroup.isShowing()) {
						popupWindowGroup.dismiss();
						popupWindowGroup = null;
					}
					return false;
				}
			});

			// Restores the collapsed label and arrow, and resets clickNumGroup so that the next
			// tap runs the opening branch of setArrow2.
			popupWindowGroup.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					select_group.setTextColor(getResources().getColor(R.color.shopselect_color));
					group_arrow.setBackgroundResource(R.drawable.arrow_bottom);
					popupWindowGroup = null;
					clickNumGroup = 0;
				}
			});

			popupWindowGroup.showAsDropDown(ll_select);
		} else {
			popupWindowGroup.dismiss();
			popupWindowGroup = null;
		}
	}

	//选取门店pop
	private void showPopSelect() {

		if (popupWindowShop == null || !popupWindowShop.isShowing()) {

			View popShop = View.inflate(this, R.layout.evaluation_shopselect, null);
			View dimiss_pop = popShop.findViewById(R.id.dimiss_pop);
			iv_bottom = (ImageView) popShop.findViewById(R.id.iv_bottom);

			popupWindowShop = new PopupWindow(popShop, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindowShop.setBackgroundDrawable(new ColorDrawable(0));
			popupWindowShop.setFocusable(true);
			ListView listview = (ListView) popShop.findViewById(R.id.list_pop);

			List<String> data = new ArrayList<String>();
			data.clear();

			// Two fixed rows come before the stores, so list position p maps to info index p-2.
			data.add("全部门店");
			data.add("总店");

			if (info != null) {
				for (StoreList storeList : info) {
					data.add(storeList.getName());
				}
			}

			if (info != null && info.size() >= 3) {
				iv_bottom.setVisibility(View.VISIBLE);
			}

			final ShopSelectAdapter adapter = new ShopSelectAdapter(this);

			adapter.setListener(new ShopSelectAdapter.ClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onItemClick(int position) {
					popupWindowShop.dismiss();
					popupWindowShop = null;
					shopSelectPosition = position;
					// Any store choice resets the group label to all groups and re-requests the
					// group list for that store, so the group popup follows the store.
					select_group.setText("全部团购");
					if (position == 0) {//全部门店
						select_store.setText("全部门店");
						fdid = 1;
						goodsId = 1;
						// getAllGroup returns asynchronously, so the handleSelect request that
						// follows uses the goodsId set here, not anything from the new group list.
						AppApi.getAllGroup(CheckHistoryListActivity.this, CheckHistoryListActivity.this, "", "");
						handleSelect();
					} else if (position == 1) {//总店
						select_store.setText("总店");
						fdid = 0;
						goodsId = 0;
						AppApi.getAllGroup(CheckHistoryListActivity.this, CheckHistoryListActivity.this, "0", "");
						handleSelect();

					} else {
						select_store.setText(info.get(shopSelectPosition - 2).getName());
						// The fd_id string is parsed to an int, and the same value, as text,
						// filters the group request.
						fdid = Integer.parseInt(info.get(shopSelectPosition - 2).getFd_id());
						goodsId = 1;
						AppApi.getAllGroup(CheckHistoryListActivity.this, CheckHistoryListActivity.this, fdid + "", "");
						handleSelect();
					}

				}
			});
			if (data != null && data.size() > 0) {
				adapter.setData(data);
				listview.setAdapter(adapter);
			}

			dimiss_pop.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindowShop != null && popupWindowShop.isShowing()) {
						popupWindowShop.dismiss();
						popupWindowShop = null;
					}
					return false;
				}
			});

			popupWindowShop.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					select_store.setTextColor(getResources().getColor(R.color.shopselect_color));
					mshop_arrow.setBackgroundResource(R.drawable.arrow_bottom);
					popupWindowShop = null;
					clickNumShop = 0;
				}
			});

			popupWindowShop.showAsDropDown(ll_select);

		} else {

			popupWindowShop.dismiss();
			popupWindowShop = null;
		}

	}

	private void setArrow() {
		// An even count means the popup is about to open, so the label is highlighted and the
		// arrow points up. An odd count restores them. The count then increments.
		if (clickNumShop % 2 == 0) {

			select_store.setTextColor(getResources().getColor(R.color.titile_color));
			mshop_arrow.setBackgroundResource(R.drawable.arrow_top);

		} else {

			select_store.setTextColor(getResources().getColor(R.color.shopselect_color));
			mshop_arrow.setBackgroundResource(R.drawable.arrow_bottom);
		}

		clickNumShop++;

	}

	private void setArrow2() {
		if (clickNumGroup % 2 == 0) {

			select_group.setTextColor(getResources().getColor(R.color.titile_color));
			group_arrow.setBackgroundResource(R.drawable.arrow_top);

		} else {

			select_group.setTextColor(getResources().getColor(R.color.shopselect_color));
			group_arrow.setBackgroundResource(R.drawable.arrow_bottom);
		}

		clickNumGroup++;

	}

	private void handleSelect() {

		// The query dates are taken from the labels, so a date chosen in the picker is only used
		// once this runs.
		beginTime = timerBegin.getText().toString();
		endTime = timerEnd.getText().toString();
		// A result of -1 from compareDate is treated as an end date before the begin date; nothing
		// is requested then, and the old rows stay.
		if (DateUtil.compareDate(beginTime, endTime) == -1) {
			ShowMessage.ShowToast(this, "结束日期不能小于开始日期");
		} else {
			// Clearing the rows and resetting footerIndex to 1 makes the response replace the list
			// rather than append to it.
			if (adapter != null) {
				adapter.clearList();
			}
			checkhTvCount.setText(" 0 ");
			footerIndex = 1;
			ShowProgressDialog.ShowProgressOn(this, getString(R.string.prompt), getString(R.string.loading));
			AppApi.getCheckHistoryList(getApplicationContext(), this, beginTime, endTime, footerIndex, LIST_PAGESIZE, fdid, goodsId);
		}
	}

	private void handleBack() {
		finish();
	}

	private void handleOpenTimer(String selectDateTime) {
		// The picker opens at the date currently shown in the label.
		wheelMain.initDateTimePicker(selectDateTime);
		dialog.show();
	}

	private void handleOpenBeginTimer() {
		nowEditText = timerBegin;
		handleOpenTimer(nowEditText.getText().toString());
	}

	private void handleOpenEndTimer() {
		nowEditText = timerEnd;
		handleOpenTimer(nowEditText.getText().toString());
	}

	private void handleTimerSure() {
		// Only the label changes here; no request is sent until handleSelect runs.
		nowEditText.setText(wheelMain.getTime());
		nowEditText.setFocusable(true);
		dialog.dismiss();
	}

	private void handleTimerCancle() {
		nowEditText.setFocusable(true);
		dialog.dismiss();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// The progress dialog is closed for every action, including ones that never opened it.
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
			case AppApi.ACTION_CHECK_CHECKHISTORYLIST://获取历史订单列表
				res = (CheckHistoryResult) obj;
				bindAdapter();
				break;
			case AppApi.ACTION_MY_STORE_SELECT_MENU://获取全部门店
				if (obj != null && obj instanceof StoreMenu) {
					StoreMenu menu = (StoreMenu) obj;
					// info only feeds the store popup the next time it is built; a popup that is
					// already open keeps its old rows.
					info = menu.getInfo();
				}
				break;
			case AppApi.ACTION_GROUP_ALL://获取制定门店的全部团购
				if (obj != null && obj instanceof AllGroupBean) {
					AllGroupBean allGroupBean = (AllGroupBean) obj;
					// infoGroup is read the next time the group popup is built.
					infoGroup = allGroupBean.getInfo();
				}
			case AppApi.ACTION_CANCELCHECK:
				// After a successful cancel, page one is reloaded with the last sent dates and
				// filters, and footerIndex 1 makes bindAdapter replace the rows.
				if (obj != null && obj instanceof CacelCheckCodeResult) {
					ShowMessage.ShowToast(this, "撤销成功");
					footerIndex = 1;
					AppApi.getCheckHistoryList(getApplicationContext(), this, beginTime, endTime, footerIndex, LIST_PAGESIZE, fdid,
							goodsId);
				}
				break;
		}
	}

	/**
	 * 删除item时Item的动画
	 */
	private void removeItemAnimation() {
		// Slides cancelView out. When the animation ends, the row at cacelPosition is removed from
		// the adapter's data and the row's layout is restored. Both fields must already be set by
		// the cancel listener.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				List<CheckHistory> data = adapter.getData();
				data.remove(cacelPosition);
				ShowMessage.ShowToast(CheckHistoryListActivity.this, "撤销成功");
				cancelView.findViewById(R.id.tv_check_back).setVisibility(View.GONE);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.rightMargin = 10;
				cancelView.findViewById(R.id.ll_history_content).setLayoutParams(params);
				// The row was removed from the adapter's own list, so notifying the adapter is
				// enough to redraw.
				adapter.notifyDataSetChanged();
			}
		});
		cancelView.startAnimation(animation);
	}

	private void bindAdapter() {

		// Missing or empty data becomes an empty list, so the size checks in onRefresh and the
		// adapter calls always get a non-null list.
		if (res == null || res.getInfo() == null || res.getInfo().getData() == null || res.getInfo().getData().size() == 0) {
			checkHistoryList = new ArrayList<CheckHistory>();
		} else {
			checkHistoryList = res.getInfo().getData();
		}

		// totalCount keeps its previous value when info is missing.
		if (res != null && res.getInfo() != null) {
			totalCount = res.getInfo().getTotal();
		}
		checkhTvCount.setText(totalCount + "");

		// The first response creates the adapter with its page. Later responses append when
		// footerIndex is above 1, or clear and refill on page 1; both close the footer refresh
		// state.
		if (adapter == null) {
			adapter = new CheckHistoryListAdapter(bitmapUtils, 500, this, checkHistoryList);
			listView.setAdapter(adapter);
		} else {
			if (footerIndex != 1) {
				adapter.addFooterItem(checkHistoryList);
				listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
			} else {
				adapter.clearList();
				adapter.addFooterItem(checkHistoryList);
				listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
			}
		}
		// The listener is set again on every response. It stores the position and row view before
		// sending the cancel request.
		adapter.setCancelListener(new CancelListener() {

			@Override
			public void cancelClick(int clickPosition, View view) {
				cacelPosition = clickPosition;
				cancelView = view;
				cacelResult(clickPosition);
			}
		});

	}

	//撤销指定位置的验证记录
	private void cacelResult(int position) {
		ShowProgressDialog.ShowProgressOn(this, "提示", "正在加载...");
		// The record id is read from the adapter's current data at that position and parsed from a
		// string to an int.
		AppApi
				.cancelCheck(this, this, Integer.parseInt(((CheckHistory) adapter.getData().get(position)).getId()));
	}

	@Override
	public void onError(int method, Object statusCode) {
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
			case AppApi.ACTION_CHECK_CHECKHISTORYLIST://获取历史订单列表失败
				// Two fixed string codes get their own toasts. Otherwise a ResponseErrorMessage
				// supplies the text, and any other value shows nothing.
				if ("3001".equals(statusCode)) {
					ShowMessage.ShowToast(this, "网络异常");
				} else if ("3002".equals(statusCode)) {
					ShowMessage.ShowToast(this, "服务器连接超时");
				} else {
					if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
						ResponseErrorMessage error = (ResponseErrorMessage) statusCode;
						ShowMessage.ShowToast(this, error.getMessage());
					}
				}

				// Undoes the increment made in onRefresh so that the same page is requested on the
				// next pull. footerIndex never drops below 1.
				if (footerIndex > 1) {
					footerIndex--;
				}
				listView.onErrorFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
				break;
			case AppApi.ACTION_CANCELCHECK:
				if ("3001".equals(statusCode)) {
					ShowMessage.ShowToast(this, "网络异常");
				} else if ("3002".equals(statusCode)) {
					ShowMessage.ShowToast(this, "服务器连接超时");
				} else {
					if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
						ResponseErrorMessage error = (ResponseErrorMessage) statusCode;
						ShowMessage.ShowToast(this, error.getMessage());
					}
				}
				// Resets the row the same way removeItemAnimation does: tv_check_back is hidden
				// and the content gets a right margin of 10 pixels.
				cancelView.findViewById(R.id.tv_check_back).setVisibility(View.GONE);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.rightMargin = 10;
				cancelView.findViewById(R.id.ll_history_content).setLayoutParams(params);
				break;
			// Other actions, such as the store menu and the group list, only show a timeout toast.
			default:
				ShowMessage.ShowToast(this, "网络连接超时");
				break;
		}
	}
}
