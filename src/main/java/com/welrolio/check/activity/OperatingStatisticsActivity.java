/*
 * Shows an operating-statistics screen with three datasets (sales, consumption and refunds), each
 * drawn as four swipeable chart pages and filtered through a store popup and a group-buy popup.
 * initData and every filter choice fire AppApi requests whose replies come back through onSuccess
 * or onError. Those callbacks only store results in fields and count the three statistics replies
 * in progress, which decides when the loading dialog is hidden. Charts are built from those fields
 * in onWindowFocusChanged, which measures h1 first and then runs drawViews, setScollViewPager and
 * setChartData. Both popups share the store choice in shopSelectPosition, so a group choice reuses
 * the last selected store.
 */
package com.welrolio.check.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.melnodex.widget.ChartView;
import com.melnodex.widget.ScrollViewPager;
import com.welrolio.check.R;
import com.welrolio.check.adapter.OpStaAdapterFir;
import com.welrolio.check.adapter.OpStaAdapterSec;
import com.welrolio.check.adapter.OpStaAdapterTir;
import com.welrolio.check.adapter.ShopSelectAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.vo.AllGroupBean;
import com.welrolio.check.vo.GroupSelectInfo;
import com.welrolio.check.vo.OpInfo;
import com.welrolio.check.vo.OpstaDatas;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.StoreList;
import com.welrolio.check.vo.StoreMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 经营统计
 */
public class OperatingStatisticsActivity extends BaseActivity implements
		ApiRequestListener, InitViews, View.OnClickListener {
	private TextView select_store;
	private TextView select_group;
	private ImageView group_arrow;
	private LinearLayout select;
	private RelativeLayout rl_select_shop;
	private RelativeLayout rl_groupbuy;
	/**
	 * Click counters whose parity picks the open or closed header look in setArrow and setArrow2;
	 * each popup's dismiss listener resets its counter to 0.
	 */
	private int clickNumShop = 0;
	private int clickNumGroup = 0;
	private PopupWindow popupWindowShop;
	private PopupWindow popupWindowGroup;
	private ImageView mshop_arrow;
	/**
	 * Store list from the store-menu reply; store popup row n (n >= 2) maps to info.get(n - 2)
	 * because rows 0 and 1 are the fixed all-stores and head-store entries.
	 */
	private ArrayList<StoreList> info;
	/**
	 * Group-buy list from the latest group reply; group popup row n (n >= 1) maps to
	 * infoGroup.get(n - 1) because row 0 is the all-groups entry.
	 */
	private List<GroupSelectInfo> infoGroup;
	/**
	 * Last store row picked: 0 means all stores (shop id ""), 1 the head store (shop id "0"), and
	 * 2 or more a store from info. It stays 0 while the store selector is hidden.
	 */
	private int shopSelectPosition;
	/**
	 * Screen size in pixels taken in getViews, used to size the chart pages and the pagers.
	 */
	private int width;
	private int hight;
	private TextView mTitle;
	private ImageButton button;
	/**
	 * Page views for the sales, consumption and refund pagers; each list is cleared and refilled
	 * with four pages whenever its dataset is drawn.
	 */
	private List<View> mListView = new ArrayList<View>();
	private List<View> mListView1 = new ArrayList<View>();
	private List<View> mListView2 = new ArrayList<View>();
	/**
	 * Daily points for sales, consumption and refunds; setChartData reads entries 0 to 27 from
	 * each, seven per page.
	 */
	private List<OpInfo> info1;
	private List<OpInfo> info2;
	private List<OpInfo> info3;
	/**
	 * Containers of the three charts, hidden by drawViews when their dataset is null or empty.
	 */
	private View fir_bg;
	private View sec_bg;
	private View tir_bg;
	// 顶部累计销售的实际数据标题距离顶部的像素值
	private int h1;
	/**
	 * Count of sales, consumption and refund replies received since the last initScorllData; the
	 * loading dialog closes when it reaches 3.
	 */
	private int progress;
	// 销售数据
	private int allcount1;
	private int maxValue1;
	// 消费数据
	private int allcount2;
	private int maxValue2;
	// 退款数据
	private int allcount3;
	private int maxValue3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operatingstatistics);
		// getViews must run before setViews and setListeners, which use the views it finds;
		// initData runs last so requests start once the views exist.
		getViews();
		setViews();
		setListeners();
		initData();
	}

	private void initData() {
		// The dialog is closed in onSuccess after all three statistics replies, or in onError on
		// the first failure; store and group replies alone never close it.
		ShowProgressDialog.ShowProgressOn(this, "提示", "正在加载...");
		// scorllViewPager数据传递
		initScorllData("", "");
		// 加载门店数据
		AppApi.getStoreMenu(this, this);
		// 加载团购数据
		AppApi.getAllGroup(this, this, "", "");
	}

	private void initScorllData(String shop, String goods) {
		// Reset before the three requests so the count toward 3 covers only this round of replies;
		// an empty shop or goods id is what the all-stores and all-groups choices pass.
		progress = 0;
		// 销售数据
		AppApi.getSaleData(this, this, shop, goods);
		// 消费数据
		AppApi.getConsumeData(this, this, shop, goods);
		// 退款数据
		AppApi.getBackData(this, this, shop, goods);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_select_shop:
			initPopSelectShop();
			break;
		case R.id.rl_groupbuy:
			initPopSelectGroup();
			break;
		// The top-left button is the back button made visible in getViews.
		case R.id.imgbtn_top_left:
			finish();
			break;

		default:
			break;
		}
	}

	private void initPopSelectGroup() {
		// The arrow is toggled before the popup opens so the header shows the open look while the
		// list is showing.
		setArrow2();
		showPopSelect2();
	}

	private void initPopSelectShop() {
		setArrow();
		showPopSelect();
	}

	private void showPopSelect2() {
		// Opens a new popup when none is showing; a tap while it is showing takes the else branch
		// and closes it, and the dismiss listener then restores the header.
		if (popupWindowGroup == null || !popupWindowGroup.isShowing()) {
			View popShop = View
					.inflate(this, R.layout.evaluation_shopselect, null);
			View dimiss_pop = popShop.findViewById(R.id.dimiss_pop);
			ImageView iv_bottom = (ImageView) popShop
					.findViewById(R.id.iv_bottom);
			popupWindowGroup = new PopupWindow(popShop, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			popupWindowGroup.setBackgroundDrawable(new ColorDrawable(0));
			popupWindowGroup.setFocusable(true);

			ListView listview = (ListView) popShop.findViewById(R.id.list_pop);
			List<String> data = new ArrayList<String>();
			data.clear();
			data.add("全部团购");
			if (infoGroup != null) {
				for (GroupSelectInfo groupSelectInfo : infoGroup) {
					data.add(groupSelectInfo.getProduct());
				}
			}
			// The bottom indicator image is shown only with three or more groups, that is four or
			// more rows counting the all-groups row.
			if (infoGroup != null && infoGroup.size() >= 3) {
				iv_bottom.setVisibility(View.VISIBLE);
			}
			ShopSelectAdapter adapter = new ShopSelectAdapter(this);
			adapter.setListener(new ShopSelectAdapter.ClickListener() {
				@Override
				public void onItemClick(int position) {
					popupWindowGroup.dismiss();
					popupWindowGroup = null;
					ShowProgressDialog.ShowProgressOn(
							OperatingStatisticsActivity.this, "提示", "正在加载...");
					// The store filter comes from shopSelectPosition, set by the store popup; for
					// example, store row 3 with group row 2 reloads with info.get(1).getFd_id()
					// and infoGroup.get(1).getGoods_id().
					if (shopSelectPosition == 0) {
						if (position == 0) {
							select_group.setText("全部团购");
							initScorllData("", "");
						} else {
							select_group.setText(infoGroup.get(position - 1)
									.getProduct());
							initScorllData("",
									infoGroup.get(position - 1).getGoods_id());
						}
					} else if (shopSelectPosition == 1) {
						if (position == 0) {
							select_group.setText("全部团购");
							initScorllData("0", "");
						} else {
							select_group.setText(infoGroup.get(position - 1)
									.getProduct());
							initScorllData("0", infoGroup.get(position - 1)
									.getGoods_id());
						}
					} else {
						if (position == 0) {
							select_group.setText("全部团购");
							initScorllData(
									info.get(shopSelectPosition - 2).getFd_id(),
									"");
						} else {
							select_group.setText(infoGroup.get(position - 1)
									.getProduct());
							initScorllData(
									info.get(shopSelectPosition - 2).getFd_id(),
									infoGroup.get(position - 1).getGoods_id());
						}
					}

				}
			});
			if (data != null && data.size() > 0) {
				adapter.setData(data);
				listview.setAdapter(adapter);
			}
			// Touching the dismiss area closes the popup; returning false leaves the touch
			// unconsumed.
			dimiss_pop.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindowGroup != null
							&& popupWindowGroup.isShowing()) {
						popupWindowGroup.dismiss();
						popupWindowGroup = null;
					}
					return false;
				}
			});
			popupWindowGroup
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							// Runs on every dismissal, whether by row choice, touch or the else
							// branch, restoring the closed look and resetting clickNumGroup to 0
							// so the next setArrow2 call starts from the open look.
							select_group.setTextColor(getResources().getColor(
									R.color.shopselect_color));
							group_arrow
									.setBackgroundResource(R.drawable.arrow_bottom);
							popupWindowGroup = null;
							clickNumGroup = 0;
						}
					});
			popupWindowGroup.showAsDropDown(select);
		} else {
			popupWindowGroup.dismiss();
			popupWindowGroup = null;
		}

	}

	private void showPopSelect() {
		// Same open-or-close toggle as showPopSelect2, but listing stores.
		if (popupWindowShop == null || !popupWindowShop.isShowing()) {
			View popShop = View
					.inflate(this, R.layout.evaluation_shopselect, null);
			ImageView iv_bottom = (ImageView) popShop
					.findViewById(R.id.iv_bottom);
			View dimiss_pop = popShop.findViewById(R.id.dimiss_pop);
			popupWindowShop = new PopupWindow(popShop, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			popupWindowShop.setBackgroundDrawable(new ColorDrawable(0));
			popupWindowShop.setFocusable(true);

			ListView listview = (ListView) popShop.findViewById(R.id.list_pop);
			List<String> data = new ArrayList<String>();
			data.clear();
			// Rows 0 and 1 are fixed entries, so store row n maps to info.get(n - 2).
			data.add("全部门店");
			data.add("总店");
			if (info != null) {
				for (StoreList storeList : info) {
					data.add(storeList.getName());
				}
			}
			// The indicator is shown with three or more stores, that is five or more rows.
			if (info != null && info.size() >= 3) {
				iv_bottom.setVisibility(View.VISIBLE);
			}
			ShopSelectAdapter adapter = new ShopSelectAdapter(this);
			adapter.setListener(new ShopSelectAdapter.ClickListener() {
				@Override
				public void onItemClick(int position) {
					popupWindowShop.dismiss();
					popupWindowShop = null;
					ShowProgressDialog.ShowProgressOn(
							OperatingStatisticsActivity.this, "提示", "正在加载...");

					// Stored before the branches because the group popup reuses it; the group
					// label resets to all groups because the group list is reloaded for the new
					// store.
					shopSelectPosition = position;
					select_group.setText("全部团购");

					if (position == 0) {
						select_store.setText("全部门店");
						// Refetches the group list with the same shop id passed to initScorllData,
						// so the next group popup lists that store's groups once the reply
						// arrives.
						AppApi.getAllGroup(OperatingStatisticsActivity.this,
								OperatingStatisticsActivity.this, "", "");
						initScorllData("", "");
					} else if (position == 1) {
						select_store.setText("总店");
						AppApi.getAllGroup(OperatingStatisticsActivity.this,
								OperatingStatisticsActivity.this, "0", "");
						initScorllData("0", "");
					} else {
						// For row 4 this reads info.get(2); its name labels the header and its
						// fd_id filters both requests.
						select_store.setText(info.get(
								shopSelectPosition - 2).getName());
						AppApi.getAllGroup(OperatingStatisticsActivity.this,
								OperatingStatisticsActivity.this, info.get(
										shopSelectPosition - 2).getFd_id(), "");
						initScorllData(info.get(shopSelectPosition - 2)
									.getFd_id(), "");
					}
				}
			});
			if (data != null && data.size() > 0) {
				adapter.setData(data);
				listview.setAdapter(adapter);
			}
			dimiss_pop.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindowShop != null && popupWindowShop.isShowing()) {
						popupWindowShop.dismiss();
						popupWindowShop = null;
					}
					return false;
				}
			});
			popupWindowShop
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							select_store.setTextColor(getResources().getColor(
									R.color.shopselect_color));
							mshop_arrow
									.setBackgroundResource(R.drawable.arrow_bottom);
							popupWindowShop = null;
							clickNumShop = 0;
						}
					});
			popupWindowShop.showAsDropDown(select);
		} else {
			popupWindowShop.dismiss();
			popupWindowShop = null;
		}

	}

	private void setArrow() {
		// An even count shows the open look (title colour, up arrow) and an odd count the closed
		// look; the count then goes up by one, so calls alternate as the popup toggles.
		if (clickNumShop % 2 == 0) {
			select_store.setTextColor(getResources().getColor(
					R.color.titile_color));
			mshop_arrow.setBackgroundResource(R.drawable.arrow_top);
		} else {
			select_store.setTextColor(getResources().getColor(
					R.color.shopselect_color));
			mshop_arrow.setBackgroundResource(R.drawable.arrow_bottom);
		}
		clickNumShop++;
	}

	private void setArrow2() {

		// Same parity toggle as setArrow, applied to the group header and clickNumGroup.
		if (clickNumGroup % 2 == 0) {
			select_group.setTextColor(getResources().getColor(
					R.color.titile_color));
			group_arrow.setBackgroundResource(R.drawable.arrow_top);
		} else {
			select_group.setTextColor(getResources().getColor(
					R.color.shopselect_color));
			group_arrow.setBackgroundResource(R.drawable.arrow_bottom);
		}
		clickNumGroup++;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end is reported before pause and page start after resume, so each Umeng analytics
		// page visit spans the time this activity is in the foreground.
		MobclickAgent.onPageEnd("OperatingStatisticsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OperatingStatisticsActivity");
		MobclickAgent.onResume(this);

	}

	private void setChartData(ChartView cv, int maxValue, List<OpInfo> info,
			int position) {
		// Turns the max into the y-axis step: 3 or more is divided by 3 with integer division,
		// below 2 becomes 2, and 2 stays 2. A max of 30 or 31 gives step 10 and labels "", 10, 20,
		// 30, 40; a max of 0 or 1 gives step 2.
		if (maxValue >= 3) {
			maxValue = maxValue / 3;
		} else if (maxValue < 2) {
			maxValue = 2;
		}
		// Sizes come from the screen minus h1, the top of tv_illustrate. With width 1080, hight
		// 1920 and h1 400, (hight - h1) / 4 is 380 and its fifth is 76, (width - 80) / 7 is 142
		// and width - 130 is 950; the seventh and the fifth match the seven dates and five y
		// labels.
		cv.initChartView(80, (hight - h1) / 4, (width - 80) / 7, (hight - h1) / 4 / 5,
				width - 130, (hight - h1) / 4);
		// Each page reads the seven entries starting at position * 7, so page 0 uses entries 0 to
		// 6 and page 3 uses 21 to 27; the first y label is empty.
		cv.SetInfo(new String[] {
				info.get(0 + position * 7).getDate(),
				info.get(1 + position * 7).getDate(),
				info.get(2 + position * 7).getDate(),
				info.get(3 + position * 7).getDate(),
				info.get(4 + position * 7).getDate(),
				info.get(5 + position * 7).getDate(),
				info.get(6 + position * 7).getDate() }, new String[] { "",
				maxValue + "", 2 * maxValue + "", 3 * maxValue + "",
				4 * maxValue + "" }, new String[] {
				info.get(0 + position * 7).getNum(),
				info.get(1 + position * 7).getNum(),
				info.get(2 + position * 7).getNum(),
				info.get(3 + position * 7).getNum(),
				info.get(4 + position * 7).getNum(),
				info.get(5 + position * 7).getNum(),
				info.get(6 + position * 7).getNum() }, "图标的标题");

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on both gaining and losing focus because hasFocus is not checked, so the pagers are
		// rebuilt each time; h1 is read before drawing because setChartData uses it.
		int locationTop[] = new int[2];
		findViewById(R.id.tv_illustrate).getLocationOnScreen(locationTop);

		h1 = locationTop[1];
		drawViews();
	}

	private void drawViews() {
		// Each dataset is drawn or hidden on its own, so an empty refund list hides only tir_bg.
		if (info1 != null && info1.size() > 0) {
			fir_bg.setVisibility(View.VISIBLE);
			setScollViewPager(allcount1, maxValue1, info1, 1);
		} else {
			fir_bg.setVisibility(View.GONE);
		}

		if (info2 != null && info2.size() > 0) {
			sec_bg.setVisibility(View.VISIBLE);
			setScollViewPager(allcount2, maxValue2, info2, 2);
		} else {
			sec_bg.setVisibility(View.GONE);
		}

		if (info3 != null && info3.size() > 0) {
			tir_bg.setVisibility(View.VISIBLE);
			setScollViewPager(allcount3, maxValue3, info3, 3);
		} else {
			tir_bg.setVisibility(View.GONE);
		}

	}

	@Override
	public void getViews() {
		// Display width and height in pixels, read once here.
		width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		hight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		fir_bg = findViewById(R.id.fir_bg);
		sec_bg = findViewById(R.id.sec_bg);
		tir_bg = findViewById(R.id.tir_bg);
		select = (LinearLayout) findViewById(R.id.select);
		rl_select_shop = (RelativeLayout) findViewById(R.id.rl_select_shop);
		rl_groupbuy = (RelativeLayout) findViewById(R.id.rl_groupbuy);

		RelativeLayout top = (RelativeLayout) findViewById(R.id.top);
		button = (ImageButton) top.findViewById(R.id.imgbtn_top_left);
		button.setVisibility(View.VISIBLE); // 设置返回按钮可见

		mTitle = (TextView) findViewById(R.id.tv_title);
		select_store = (TextView) findViewById(R.id.select_store);
		select_group = (TextView) findViewById(R.id.select_group);
		mshop_arrow = (ImageView) findViewById(R.id.mshop_arrow);
		group_arrow = (ImageView) findViewById(R.id.group_arrow);
		// Only an spType of 1 keeps the store selector; otherwise it is hidden, shopSelectPosition
		// stays 0, and requests use the all-stores shop id.
		Session mSession = Session.get(this);
		int spType = mSession.getSpType();
		if (1 != spType) {
			rl_select_shop.setVisibility(View.GONE);
		}

	}

	@Override
	public void setViews() {
		mTitle.setText("经营统计");
		button.setImageResource(R.drawable.top_back_btn_selector);

	}

	@Override
	public void setListeners() {
		button.setOnClickListener(this);
		rl_select_shop.setOnClickListener(this);
		rl_groupbuy.setOnClickListener(this);

	}

	@Override
	public void onSuccess(int method, Object obj) {
		// Replies only update fields; nothing here redraws the charts, which happens in
		// onWindowFocusChanged.
		switch (method) {
		// 门店列表
		case AppApi.ACTION_MY_STORE_SELECT_MENU:
			if (null != obj && obj instanceof StoreMenu) {
				StoreMenu mList = (StoreMenu) obj;
				// Replaces the list used by the store popup; a null or non-StoreMenu reply keeps
				// the previous list.
				info = mList.getInfo();
			}
			break;
		// 销售数据
		case AppApi.ACTION_SALEDATA:
			if (null != obj && obj instanceof OpstaDatas) {
				OpstaDatas saleData1 = (OpstaDatas) obj;
				allcount1 = saleData1.getAllcount();
				maxValue1 = saleData1.getMaxValue();
				info1 = saleData1.getInfo();
				// Counted only when the reply is an OpstaDatas, so a reply of another type does
				// not advance the dialog toward closing.
				progress++;
			}
			break;
		// 消费数据
		case AppApi.ACTION_CONSUMEDATA:
			if (null != obj && obj instanceof OpstaDatas) {
				OpstaDatas saleData2 = (OpstaDatas) obj;
				allcount2 = saleData2.getAllcount();
				maxValue2 = saleData2.getMaxValue();
				info2 = saleData2.getInfo();
				progress++;
			}
			break;
		// 退款数据
		case AppApi.ACTION_BACKDATA:
			if (null != obj && obj instanceof OpstaDatas) {
				OpstaDatas saleData3 = (OpstaDatas) obj;
				allcount3 = saleData3.getAllcount();
				maxValue3 = saleData3.getMaxValue();
				info3 = saleData3.getInfo();
				progress++;
			}
			break;
		// 团购列表
		case AppApi.ACTION_GROUP_ALL:
			if (null != obj && obj instanceof AllGroupBean) {
				AllGroupBean mList = (AllGroupBean) obj;
				// The group reply does not count toward progress.
				infoGroup = mList.getInfo();
			}
			break;
		default:
			break;
		}
		// Reached in each round when the third statistics reply brings progress to 3.
		if (progress == 3) {
			ShowProgressDialog.ShowProgressOff();
		}
	}

	/**
	 * 外框scrollviewpage布局
	 * 
	 * @param mode
	 *            1：销售量 2：消费量 3：退款量
	 */
	private void setScollViewPager(int allcount, int maxValue,
			List<OpInfo> info, int mode) {
		// Four separate pages are inflated for one dataset, each with its own ChartView filled
		// with a different seven-entry slice.
		View view1 = View.inflate(this, R.layout.opersta_viewpager_item, null);
		View view2 = View.inflate(this, R.layout.opersta_viewpager_item, null);
		View view3 = View.inflate(this, R.layout.opersta_viewpager_item, null);
		View view4 = View.inflate(this, R.layout.opersta_viewpager_item, null);

		TextView tv_op_titile_left1 = (TextView) view1
				.findViewById(R.id.tv_op_titile_left);
		TextView tv_op_titile_left2 = (TextView) view2
				.findViewById(R.id.tv_op_titile_left);
		TextView tv_op_titile_left3 = (TextView) view3
				.findViewById(R.id.tv_op_titile_left);
		TextView tv_op_titile_left4 = (TextView) view4
				.findViewById(R.id.tv_op_titile_left);
		TextView tv_op_titile_right1 = (TextView) view1
				.findViewById(R.id.tv_op_titile_right);
		TextView tv_op_titile_right2 = (TextView) view2
				.findViewById(R.id.tv_op_titile_right);
		TextView tv_op_titile_right3 = (TextView) view3
				.findViewById(R.id.tv_op_titile_right);
		TextView tv_op_titile_right4 = (TextView) view4
				.findViewById(R.id.tv_op_titile_right);

		ChartView cv_1 = (ChartView) view1.findViewById(R.id.cv_opersta);
		ChartView cv_2 = (ChartView) view2.findViewById(R.id.cv_opersta);
		ChartView cv_3 = (ChartView) view3.findViewById(R.id.cv_opersta);
		ChartView cv_4 = (ChartView) view4.findViewById(R.id.cv_opersta);

		setChartData(cv_1, maxValue, info, 0);
		setChartData(cv_2, maxValue, info, 1);
		setChartData(cv_3, maxValue, info, 2);
		setChartData(cv_4, maxValue, info, 3);
		// mode selects the labels, the page list, the adapter class and the pager: 1 fills v1, 2
		// fills v2 and 3 fills v3; any other value builds the pages but attaches none.
		if (mode == 1) {
			tv_op_titile_left1.setText("销售数据");
			tv_op_titile_left2.setText("销售数据");
			tv_op_titile_left3.setText("销售数据");
			tv_op_titile_left4.setText("销售数据");

			tv_op_titile_right1.setText("总销售量 " + allcount);
			tv_op_titile_right2.setText("总销售量 " + allcount);
			tv_op_titile_right3.setText("总销售量 " + allcount);
			tv_op_titile_right4.setText("总销售量 " + allcount);

			cv_1.setBottomTitle("销售日期");
			cv_2.setBottomTitle("销售日期");
			cv_3.setBottomTitle("销售日期");
			cv_4.setBottomTitle("销售日期");

			// The list is cleared first so repeated draws keep exactly four pages.
			mListView.clear();
			mListView.add(view1);
			mListView.add(view2);
			mListView.add(view3);
			mListView.add(view4);
			ScrollViewPager v1 = (ScrollViewPager) findViewById(R.id.v1);
			v1.setAdapter(new OpStaAdapterFir(mListView));
			// Pager height is a third of the screen height.
			v1.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, hight / 3));
			// Opens on index 3, the last page, which holds entries 21 to 27.
			v1.setCurrentItem(mListView.size() - 1);
		} else if (mode == 2) {
			tv_op_titile_left1.setText("消费数据");
			tv_op_titile_left2.setText("消费数据");
			tv_op_titile_left3.setText("消费数据");
			tv_op_titile_left4.setText("消费数据");

			tv_op_titile_right1.setText("总消费量 " + allcount);
			tv_op_titile_right2.setText("总消费量 " + allcount);
			tv_op_titile_right3.setText("总消费量 " + allcount);
			tv_op_titile_right4.setText("总消费量 " + allcount);

			cv_1.setBottomTitle("消费日期");
			cv_2.setBottomTitle("消费日期");
			cv_3.setBottomTitle("消费日期");
			cv_4.setBottomTitle("消费日期");

			mListView1.clear();
			mListView1.add(view1);
			mListView1.add(view2);
			mListView1.add(view3);
			mListView1.add(view4);
			ScrollViewPager v2 = (ScrollViewPager) findViewById(R.id.v2);
			v2.setAdapter(new OpStaAdapterSec(mListView1));
			v2.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, hight / 3));
			v2.setCurrentItem(mListView1.size() - 1);
		} else if (mode == 3) {
			tv_op_titile_left1.setText("退款数据");
			tv_op_titile_left2.setText("退款数据");
			tv_op_titile_left3.setText("退款数据");
			tv_op_titile_left4.setText("退款数据");

			tv_op_titile_right1.setText("总退款量 " + allcount);
			tv_op_titile_right2.setText("总退款量 " + allcount);
			tv_op_titile_right3.setText("总退款量 " + allcount);
			tv_op_titile_right4.setText("总退款量 " + allcount);

			cv_1.setBottomTitle("退款日期");
			cv_2.setBottomTitle("退款日期");
			cv_3.setBottomTitle("退款日期");
			cv_4.setBottomTitle("退款日期");

			mListView2.clear();
			mListView2.add(view1);
			mListView2.add(view2);
			mListView2.add(view3);
			mListView2.add(view4);
			ScrollViewPager v3 = (ScrollViewPager) findViewById(R.id.v3);
			v3.setAdapter(new OpStaAdapterTir(mListView2));
			v3.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, hight / 3));
			v3.setCurrentItem(mListView2.size() - 1);
		}

	}

	@Override
	public void onError(int method, Object statusCode) {
		// The dialog closes on the first failure of any request, even while other statistics
		// replies are still pending.
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		// 门店列表
		case AppApi.ACTION_MY_STORE_SELECT_MENU:
			// A ResponseErrorMessage shows its own message; the strings "3001" and "3002" show a
			// network-error toast and a timeout toast naming this request; any other value shows
			// nothing.
			if (null != statusCode
					&& statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage resError = (ResponseErrorMessage) statusCode;
				ShowMessage.ShowToast(this, resError.getMessage());
			} else if ("3001".equals(statusCode)) {
				ShowMessage.ShowToast(this, "网络异常");
			} else if ("3002".equals(statusCode)) {
				ShowMessage.ShowToast(this, "全部门店服务器连接超时");
			}
			break;
		// 销售数据
		case AppApi.ACTION_SALEDATA:
			if (null != statusCode
					&& statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage resError = (ResponseErrorMessage) statusCode;
				ShowMessage.ShowToast(this, resError.getMessage());
			} else if ("3001".equals(statusCode)) {
				ShowMessage.ShowToast(this, "网络异常");
			} else if ("3002".equals(statusCode)) {
				ShowMessage.ShowToast(this, "销售数据服务器连接超时");
			}
			break;
		// 消费数据
		case AppApi.ACTION_CONSUMEDATA:
			if (null != statusCode
					&& statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage resError = (ResponseErrorMessage) statusCode;
				ShowMessage.ShowToast(this, resError.getMessage());
			} else if ("3001".equals(statusCode)) {
				ShowMessage.ShowToast(this, "网络异常");
			} else if ("3002".equals(statusCode)) {
				ShowMessage.ShowToast(this, "消费数据服务器连接超时");
			}
			break;
		// 退款数据
		case AppApi.ACTION_BACKDATA:
			if (null != statusCode
					&& statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage resError = (ResponseErrorMessage) statusCode;
				ShowMessage.ShowToast(this, resError.getMessage());
			} else if ("3001".equals(statusCode)) {
				ShowMessage.ShowToast(this, "网络异常");
			} else if ("3002".equals(statusCode)) {
				ShowMessage.ShowToast(this, "退款数据服务器连接超时");
			}
			break;
		// 团购列表
		case AppApi.ACTION_GROUP_ALL:
			if (null != statusCode
					&& statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage resError = (ResponseErrorMessage) statusCode;
				ShowMessage.ShowToast(this, resError.getMessage());
			} else if ("3001".equals(statusCode)) {
				ShowMessage.ShowToast(this, "网络异常");
			} else if ("3002".equals(statusCode)) {
				ShowMessage.ShowToast(this, "全部团购服务器连接超时");
			}
			break;
		default:
			break;
		}
	}
}
