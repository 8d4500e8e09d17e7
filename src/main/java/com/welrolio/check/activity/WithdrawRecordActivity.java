/*
 * Lists one store's withdrawal records page by page, together with the total of successful
 * withdrawals. onCreate reads fd_id, the store list and the store name from the intent and
 * requests page p. onSuccess builds the adapter for the first page and appends rows from later
 * pages, while onLoadMore, fired by the XListView pull-up, asks for the next page until the loaded
 * row count reaches the server total. Users whose session spType is 1 get a title menu that opens
 * a store popup, and picking a store resets paging and reloads. Tapping a row opens
 * WithdrawDetailsActivity with that record's state, text, serial number and the current fd_id.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.adapter.MyLeftPopListAdapter;
import com.welrolio.check.adapter.WithdrawListAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.utils.ToastUtil;
import com.welrolio.check.view.XListView;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.StoreList;
import com.welrolio.check.vo.WithdrawRecordList;
import com.welrolio.check.vo.WithdrawRecordListInfo;
import com.welrolio.check.vo.WithdrawRecordListItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WithdrawRecordActivity extends BaseActivity implements
		View.OnClickListener, ApiRequestListener, XListView.IXListViewListener {
	private XListView withdraw_record_list;
	private String fd_id;
	private ArrayList<StoreList> storeLists;
	private PopupWindow storeFilterPopwindow;
	private ListView leftPopListView;
	private int popWinWidth;
	private Context mContext;
	private ArrayList<WithdrawRecordListItem> withdrawList;
	private WithdrawListAdapter adapter;
	private String totalItem;
	private RelativeLayout title_menu;
	private TextView filtrate_tv, tv_title, total_money;
	private String name;
	private int spType;
	/**
	 * Page number for the next request. It starts at 1 and only moves forward after a full page of
	 * 20 rows arrives.
	 */
	private int p = 1;
	/**
	 * Server row total for the current store; 0 means it has not been read yet.
	 */
	private int totalItem2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.withdraw_record_activity);
		// initIntent opens the progress dialog. It is closed in onSuccess or onError for method
		// 53, or at once when there is no network.
		initIntent();
		initView();
		getWithdrawRecordList(fd_id, p);
	}

	private void getWithdrawRecordList(String fd_id, int p) {
		if (AppUtils.isNetworkAvailable(mContext)) {
			// The total label is blanked before each request and filled again in onSuccess.
			total_money.setText("");
			AppApi.getAccountBookList(mContext, this, "", fd_id, p);
		} else {
			ShowProgressDialog.ShowProgressOff();
			ToastUtil.showToast(mContext, "网络连接超时", 2000);
		}
	}

	private void initView() {
		filtrate_tv = (TextView) findViewById(R.id.filtrate_tv);
		filtrate_tv.setText(name);
		Session session = Session.get(mContext);
		spType = session.getSpType();
		title_menu = (RelativeLayout) findViewById(R.id.title_menu);
		// Only spType 1 sees the store filter menu. Any other value hides it and attaches no
		// listener.
		if (spType != 1) {
			title_menu.setVisibility(View.GONE);
		} else {
			title_menu.setVisibility(View.VISIBLE);
			title_menu.setOnClickListener(this);
		}
		ImageButton mBack = (ImageButton) findViewById(R.id.imgbtn_top_left);
		mBack.setImageResource(R.drawable.top_back_btn_selector);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("提现记录");
		total_money = (TextView) findViewById(R.id.total_money);
		withdraw_record_list = (XListView) findViewById(R.id.withdraw_record_list);
		withdraw_record_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(mContext,WithdrawDetailsActivity.class);
						// Rows are looked up at position minus one, so list position 1 maps to
						// withdrawList index 0.
						intent.putExtra("orderStateDesc",withdrawList.get(position - 1).getOrderStateDesc());
						intent.putExtra("orderState",withdrawList.get(position - 1).getOrderState());
						intent.putExtra("orderSerialNumber",withdrawList.get(position - 1).getOrderSerialNumber());
						intent.putExtra("fd_id", fd_id);
						startActivity(intent);
					}
				});
	}

	private void initIntent() {
		ShowProgressDialog.ShowProgressOn(mContext, "提示", "加载中...");
		Intent intent = getIntent();
		fd_id = intent.getStringExtra("fd_id");
		// An unchecked cast from a Serializable extra. When it is null the popup list gets no
		// adapter and shows nothing.
		storeLists = (ArrayList<StoreList>) intent.getSerializableExtra("storeLists");
		name = intent.getStringExtra("name");
	}

	private void showBuyTypePopup(View v) {
		View buyTypePopView = View.inflate(this, R.layout.pop_expandable, null);
		buyTypePopView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				storeFilterPopwindow.dismiss();
			}
		});
		View PopView = View.inflate(this, R.layout.popup_transparent, null);
		leftPopListView = (ListView) buyTypePopView.findViewById(R.id.list_level_first);
		if (storeLists != null) {
			MyLeftPopListAdapter leftPopListAdapter = new MyLeftPopListAdapter(this, storeLists);
			leftPopListView.setAdapter(leftPopListAdapter);
		}
		leftPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switching stores restarts paging. p goes back to 1 and totalItem2 to 0, so the
				// next response is handled as a first page and its total is read again. The old
				// rows are cleared from the shown list.
				fd_id = storeLists.get(position).getFd_id();
				filtrate_tv.setText(storeLists.get(position)
						.getName().toString());
				p = 1;
				totalItem2 = 0;
				getWithdrawRecordList(fd_id, p);
				if (withdrawList != null && withdrawList.size() >= 1) {
					withdrawList.clear();
					adapter.notifyDataSetChanged();
				}
				storeFilterPopwindow.dismiss();
			}
		});
		View buyTypePopWinBottomDismissView = PopView.findViewById(R.id.view_transparent);
		// The popup spans the full display width and wraps its content's height. The non-null
		// background drawable lets a touch outside the focusable popup dismiss it.
		popWinWidth = getWindowManager().getDefaultDisplay().getWidth();
		int h = getWindowManager().getDefaultDisplay().getHeight() - buyTypePopWinBottomDismissView.getHeight();
		storeFilterPopwindow = new PopupWindow(buyTypePopView, popWinWidth, WindowManager.LayoutParams.WRAP_CONTENT, true);
		storeFilterPopwindow.setTouchable(true);
		storeFilterPopwindow.setBackgroundDrawable(new BitmapDrawable());
		storeFilterPopwindow.update();
		storeFilterPopwindow.showAsDropDown(v);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			this.finish();
			break;
		case R.id.title_menu:
			showBuyTypePopup(v);
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_WITHDRAWAL_RECORD:
			ShowProgressDialog.ShowProgressOff();
			if (obj instanceof WithdrawRecordList) {
				WithdrawRecordList withdrawRecordList = (WithdrawRecordList) obj;
				if (withdrawRecordList != null
						&& withdrawRecordList.getCode().equals("200")) {
					WithdrawRecordListInfo listInfo = withdrawRecordList.getInfo();
					// The total item count is taken from the first successful response for the
					// current store only.
					// onLoadMore compares the loaded row count against it.
					if(totalItem2 == 0){
						// Integer.valueOf throws if the total is not a plain integer string.
						totalItem2 = Integer.valueOf(listInfo.getTotal());
					}
					DecimalFormat decimal=new DecimalFormat("#.00");
					decimal.format(Double.valueOf(listInfo.getMoney()));
					// The "#.00" pattern keeps exactly two decimals and drops a leading zero, so
					// 1234.5 shows as 1234.50 and 0.5 as .50.
					total_money.setText("累计提现成功￥"
							+ new DecimalFormat("#.00").format(Double.valueOf(listInfo.getMoney())));
					if (withdrawList == null) {
						withdrawList = (ArrayList<WithdrawRecordListItem>) listInfo.getList();
					}
					// The branches are tested in order, so a first page of exactly 20 rows lands
					// here. For example, with a total of 45, page 1 returns 20 rows, load-more is
					// enabled and p becomes 2. Page 2 adds 20 more and p becomes 3. Page 3 returns
					// 5 rows, takes the last branch, and load-more is switched off.
					if (listInfo.getList().size() >= 20 && p == 1) {
						withdrawList = (ArrayList<WithdrawRecordListItem>) listInfo.getList();
						adapter = new WithdrawListAdapter(mContext,withdrawList);
						withdraw_record_list.setAdapter(adapter);
						withdraw_record_list.setPullLoadEnable(true);
						withdraw_record_list.setPullRefreshEnable(false);
						withdraw_record_list.setXListViewListener(this);
						p++;
					} else if (p == 1 && listInfo.getList().size() <= 20) {
						withdrawList = (ArrayList<WithdrawRecordListItem>) listInfo.getList();
						adapter = new WithdrawListAdapter(mContext,withdrawList);
						withdraw_record_list.setAdapter(adapter);
						withdraw_record_list.setPullLoadEnable(false);
						withdraw_record_list.setPullRefreshEnable(false);
					} else if (p > 1 && listInfo.getList().size() >= 20) {
						withdraw_record_list.setPullLoadEnable(true);
						withdraw_record_list.setPullRefreshEnable(false);
						withdraw_record_list.setXListViewListener(this);
						// Only the first 20 entries are appended, and null entries are skipped;
						// any entries past index 19 are dropped.
						for (int i = 0; i < 20; i++) {
							if (listInfo.getList().get(i) != null) {
								withdrawList.add((WithdrawRecordListItem) listInfo.getList().get(i));
							}
						}
						adapter.notifyDataSetChanged();
						p++;
					} else if (p > 1 && listInfo.getList().size() <= 20) {
						withdraw_record_list.setPullLoadEnable(false);
						withdraw_record_list.setPullRefreshEnable(false);
						for (int i = 0; i < listInfo.getList().size(); i++) {
							withdrawList.add((WithdrawRecordListItem) listInfo.getList().get(i));
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, Object statusCode) {
		switch (method) {
		case AppApi.ACTION_WITHDRAWAL_RECORD:
			ShowProgressDialog.ShowProgressOff();
			// For a ResponseErrorMessage the message is toasted and pull-loading is turned off, so
			// no further pages can be requested. Other error objects only close the dialog.
			if (null != statusCode&& statusCode instanceof ResponseErrorMessage) {
				final ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
				Toast.makeText(mContext, errorResult.getMessage(),Toast.LENGTH_SHORT).show();
				withdraw_record_list.setPullLoadEnable(false);
				withdraw_record_list.setPullRefreshEnable(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-to-refresh is switched off everywhere the list is configured, and this callback does
	 * nothing.
	 */
	public void onRefresh() {

	}

	public void onLoadMore() {
		// More rows are requested only while fewer than totalItem2 are loaded. For example, 40
		// loaded of 45 requests page p, while 45 of 45 shows the no-more-data toast. The footer is
		// stopped right after the request is sent, not when the response arrives.
		if (withdrawList.size() < totalItem2) {
			ShowProgressDialog.ShowProgressOn(mContext, "提示", "加载中...");
			getWithdrawRecordList(fd_id, p);
			onLoad();
		} else {
			ShowProgressDialog.ShowProgressOff();
			ToastUtil.showToast(mContext, "没有更多数据了", 2000);
			onLoad();
		}
	}

	/**
	 * Ends both the refresh and the load-more states of the list and sets its refresh-time label.
	 */
	private void onLoad() {
		withdraw_record_list.stopRefresh();
		withdraw_record_list.stopLoadMore();
		withdraw_record_list.setRefreshTime("刚刚");
	}
}
