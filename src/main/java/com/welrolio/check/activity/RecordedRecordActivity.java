/*
 * Shows one branch store's income entries in pages of twenty, with a running total, and lets the
 * user filter by branch and by group-buy product through drop-down popups. onCreate reads the
 * branch list, city_id, fd_id and shop name from the launching Intent, builds the views, then
 * requests page 1 of the entries and the product list. Both answers arrive in onSuccess or
 * onError, told apart by the AppApi action constant. p holds the next page to fetch and is shared
 * by the filter handlers, onLoadMore and onSuccess; picking a branch or product resets it to 1,
 * clears the shown rows and fetches again. spType picks the filter bar: 1 shows the branch bar,
 * any other value the product-only bar.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.adapter.MyLeftPopListAdapter;
import com.welrolio.check.adapter.RecordedRecordAdapter;
import com.welrolio.check.adapter.RightPopListAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.utils.ToastUtil;
import com.welrolio.check.view.XListView;
import com.welrolio.check.view.XListView.IXListViewListener;
import com.welrolio.check.vo.AllGroupBean;
import com.welrolio.check.vo.GroupSelectInfo;
import com.welrolio.check.vo.RecordedRecordInfo;
import com.welrolio.check.vo.RecordedRecordItem;
import com.welrolio.check.vo.RecordedRecordList;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.StoreList;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 入账记录
 */
public class RecordedRecordActivity extends BaseActivity implements OnClickListener, ApiRequestListener, IXListViewListener {

    /**
     * Screen width, read again each time a popup opens and used as the popup's width.
     */
    private int popWinWidth;
    /**
     * Holds whichever popup was opened last; both popups reuse this field, so each dismiss handler
     * closes the latest one.
     */
    private PopupWindow storeFilterPopwindow;

    /** 城市 id   由上个界面传递过来  ，用于请求入账列表数据*/
    private String city_id;

    /** 分店id  由上个界面传递过来  ，用于请求入账列表数据*/
    private String fd_id;

    /**团购id  全部团购固定写 0*/
    private String goods_id = "0";

    private ListView leftPopListView;

    /** 商户入账额  */
    private TextView accumulative_money;

    /**
     * Branches from the Intent extra "storeLists"; when null the branch popup opens with no rows
     * to pick.
     */
    private ArrayList<StoreList> storeLists;

    /**
     * Rebuilt each time the product popup opens, over the shared all_group_muen list.
     */
    private RightPopListAdapter rightPopListAdapter;

    /**
     * group_muen1 shows the chosen product in the branch bar (spType 1), group_muen2 in the
     * product-only bar.
     */
    private TextView group_muen1,group_muen2;

    /** 展示团购列表  */
    private ArrayList<GroupSelectInfo> all_group_muen;

    /** 用户身份  */
    private int spType;

    /**
     * Rows on screen: replaced by each first page, appended to by later pages, and null until the
     * first entries arrive.
     */
    private ArrayList<RecordedRecordItem> dataList;

    /**
     * Incremented only when a page of 20 or more rows arrives, so a short page leaves it unchanged
     * and load-more is switched off.
     */
    private int p = 1;

    private XListView recorded_record_list;

    private RecordedRecordAdapter adapter;

    private Context mContext;

    /** 店名title */
    private TextView shop_name;

    /**
     * Shop name from the Intent, shown as the initial shop title.
     */
    private String name;

    private ListView rightPopListView;

    /** 管理员所包含分店    */
    private LinearLayout main_store;

    /** 店员所推荐团购   */
    private LinearLayout my_all_group;

    /** 选择分店、团购展示部分   */
    private LinearLayout  shop_front,all_group;

    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any other step because initIntent, initView and the requests all use
        // mContext.
        mContext = this;
        setContentView(R.layout.recorded_record_activity);
        // Must run before initView, which shows name and reads fd_id and city_id.
        initIntent();
        initView();
        getRecordedRecord(p, fd_id, goods_id);
        // initView also requests the product list, with empty ids when spType is not 1, so more
        // than one answer can arrive; each ACTION_GROUP_ALL answer replaces all_group_muen.
        getAllGroup(fd_id, city_id);
    }

    /**
     * 全部团购列表
     */
    private void getAllGroup(String fd_id , String city_id) {
        // No network check here; the answer comes back to onSuccess or onError as
        // ACTION_GROUP_ALL.
        AppApi.getAllGroup(mContext, this, fd_id,city_id);
    }

    /**
     * 入账列表数据
     */
    private void getRecordedRecord(int p , String fd_id, String goods_id) {
        if (AppUtils.isNetworkAvailable(mContext)) {
            // Requests page p with a page size of "20"; with no network only a toast is shown and
            // the progress dialog is left open.
            AppApi.getRecordedRecordList(this, this , "20",p, fd_id, goods_id);
        }else{
            ToastUtil.showToast(mContext, "网络连接超时", 2000);
        }
    }

    /**
     * Used by onLoadMore: reads p, fd_id and goods_id from the fields and, without network, also
     * closes the dialog that onLoadMore opened.
     */
    private void getRecordedRecord() {
        if (AppUtils.isNetworkAvailable(mContext)) {
            AppApi.getRecordedRecordList(this, this , "20",p, fd_id, goods_id);
        }else{
            ShowProgressDialog.ShowProgressOff();
            ToastUtil.showToast(mContext, "网络连接超时", 2000);
        }
    }

    /**
     * 获取传递数据(商户列表、店 id、城市id、店名)
     */
    @SuppressWarnings("unchecked")
    private void initIntent() {
        // This dialog stays up until a response or error handler calls ShowProgressOff.
        ShowProgressDialog.ShowProgressOn(mContext, "提示", "加载中...");
        Intent intent = getIntent();
        storeLists = (ArrayList<StoreList>) (intent.getSerializableExtra("storeLists"));
        city_id = intent.getStringExtra("city_id");
        fd_id = intent.getStringExtra("fd_id");
        name = intent.getStringExtra("name");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        group_muen2 = (TextView) findViewById(R.id.group_muen2);
        group_muen1 = (TextView) findViewById(R.id.group_muen1);

        accumulative_money = (TextView) findViewById(R.id.accumulative_money);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_name.setText(name);
        ImageButton mBack = (ImageButton) findViewById(R.id.imgbtn_top_left);
        mBack.setImageResource(R.drawable.top_back_btn_selector);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("入账记录");

        shop_front = (LinearLayout) findViewById(R.id.shop_front);
        shop_front.setOnClickListener(this);
        all_group = (LinearLayout) findViewById(R.id.all_group);
        all_group.setOnClickListener(this);

        Session session = Session.get(mContext);
        spType = session.getSpType();

        recorded_record_list = (XListView) findViewById(R.id.recorded_record_list);

        main_store = (LinearLayout) findViewById(R.id.main_store);
        my_all_group = (LinearLayout) findViewById(R.id.my_all_group);

        // Role 1 gets the branch bar and products for the passed branch; other roles get the
        // product-only bar and a product request with empty ids.
        if(spType == 1){
            main_store.setVisibility(View.VISIBLE);
            my_all_group.setVisibility(View.GONE);
            getAllGroup(fd_id, city_id);
        }else if (spType != 1) {
            main_store.setVisibility(View.GONE);
            my_all_group.setVisibility(View.VISIBLE);
            getAllGroup("" , "");
            // Only the product-only bar gets its listener here; shop_front and all_group got
            // theirs above for every role.
            my_all_group.setOnClickListener(this);
        }

    }

    /**
     * 显示入账列表分店筛选popupwindows
     */
    private void showBuyTypePopup(View v) {
        // The popup view is inflated afresh on every open, so list and adapter reflect the current
        // storeLists.
        View buyTypePopView = View.inflate(this, R.layout.pop_expandable, null);
        // A tap on the popup's root view outside the list closes it.
        buyTypePopView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    storeFilterPopwindow.dismiss();
                }
            });
        View PopView = View.inflate(this, R.layout.popup_transparent, null);
        leftPopListView = (ListView) buyTypePopView.findViewById(R.id.list_level_first);

        if (storeLists != null) {

            // With six or more branches the directing view is shown.
            if (storeLists.size() >=6) {
                buyTypePopView.findViewById(R.id.directing).setVisibility(View.VISIBLE);
            }

            final MyLeftPopListAdapter leftPopListAdapter = new MyLeftPopListAdapter(mContext, storeLists);
            leftPopListView.setAdapter(leftPopListAdapter);
        }

        leftPopListView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	// Choosing a branch resets the product filter to all (goods_id "0"), drops the
                	// old products, requests that branch's products, then fetches page 1.
                	group_muen1.setText("全部团购");
                    shop_name.setText(storeLists.get(position).getName().toString());
                    city_id = storeLists.get(position).getCity_id();
                    fd_id = storeLists.get(position).getFd_id();
                    goods_id = "0";
                    if (all_group_muen != null) {
                        all_group_muen.clear();
                    }
                    getAllGroup(fd_id, city_id);
                    p = 1;
                    getRecordedRecord(p, fd_id, goods_id);
                    // dataList and adapter are set together in onSuccess, so a non-null list means
                    // the adapter exists.
                    if (dataList != null) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Total is blanked until the new page's response fills it in.
                    accumulative_money.setText("");
                    storeFilterPopwindow.dismiss();
                }
            });
        PopView.findViewById(R.id.view_transparent);
        popWinWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Focusable, full screen width; the non-null background lets touches outside and the back
        // key dismiss it.
        storeFilterPopwindow = new PopupWindow(buyTypePopView, popWinWidth, LayoutParams.WRAP_CONTENT, true);
        storeFilterPopwindow.setTouchable(true);
        storeFilterPopwindow.setBackgroundDrawable(new BitmapDrawable());
        storeFilterPopwindow.update();
        // Drops down below the tapped bar.
        storeFilterPopwindow.showAsDropDown(v);

    }

    /**
     * 显示全部团购、或者我推荐的团购部分
     */
    private void myShowBuyTypePopup(View v) {
        View buyTypePopView = View.inflate(this, R.layout.pop_expandable, null);
        buyTypePopView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    storeFilterPopwindow.dismiss();
                }
            });
        View PopView = View.inflate(this, R.layout.popup_transparent, null);
        rightPopListView = (ListView) buyTypePopView.findViewById(R.id.list_level_first);
        // Null until a product answer arrives; the popup then opens empty.
        if (all_group_muen != null) {
            if (all_group_muen.size() >=6) {
                buyTypePopView.findViewById(R.id.directing).setVisibility(View.VISIBLE);
            }
            // Row 0 of the list is always the synthetic all-products entry added in onSuccess.
            rightPopListAdapter = new RightPopListAdapter(mContext, all_group_muen);
            rightPopListAdapter.notifyDataSetChanged();
            rightPopListView.setAdapter(rightPopListAdapter);
        }
        rightPopListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Writes the label into whichever bar this role can see.
            	if(spType == 1){
            		group_muen1.setText(all_group_muen.get(position).getProduct().toString());
            	}else if (spType != 1) {
            		group_muen2.setText(all_group_muen.get(position).getProduct().toString());
				}
                if(dataList != null){
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
                // Picking row 0 gives goods_id "0", which requests entries of every product.
                goods_id = all_group_muen.get(position).getGoods_id();
                p = 1;
                rightPopListAdapter.notifyDataSetChanged();
                // Page 1 is passed directly; p was just reset to 1, so onSuccess takes its
                // first-page branches.
                getRecordedRecord(1, fd_id, goods_id);
                accumulative_money.setText("");
                storeFilterPopwindow.dismiss();
            }
        });
        View buyTypePopWinBottomDismissView = PopView.findViewById(R.id.view_transparent);
        popWinWidth = getWindowManager().getDefaultDisplay().getWidth();
        @SuppressWarnings("unused")
        int ScreenMinuPopMunber = getWindowManager().getDefaultDisplay().getHeight() - buyTypePopWinBottomDismissView.getHeight();
        storeFilterPopwindow = new PopupWindow(buyTypePopView, popWinWidth, LayoutParams.WRAP_CONTENT, true);
        storeFilterPopwindow.setTouchable(true);
        storeFilterPopwindow.setBackgroundDrawable(new BitmapDrawable());
        storeFilterPopwindow.update();
        storeFilterPopwindow.showAsDropDown(v);

    }

    /**
     * Back closes the screen; shop_front opens the branch popup, while all_group and my_all_group
     * both open the product popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_top_left:
                finish();
                break;
            case R.id.shop_front:
                showBuyTypePopup(v);
                break;
            case R.id.all_group:
            	myShowBuyTypePopup(v);
            	break;
            case R.id.my_all_group:
            	myShowBuyTypePopup(v);
            	break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int method, Object obj) {
        switch (method) {
            case AppApi.ACTION_RECORDED_RECORD_LIST:
                ShowProgressDialog.ShowProgressOff();
                // Paging is switched off first and the branches below switch load-more back on
                // only after a full page.
                recorded_record_list.setPullLoadEnable(false);
                recorded_record_list.setPullRefreshEnable(false);
                if(obj instanceof RecordedRecordInfo){
                    RecordedRecordInfo recordedRecordInfo = (RecordedRecordInfo) obj;
                    RecordedRecordList recordedRecordList = recordedRecordInfo.getInfo();
                    accumulative_money.setVisibility(View.VISIBLE);
                    // Money is parsed as a double and formatted with "#.00": "1234.5" shows as
                    // 1234.50, and 0.5 as .50 because the pattern needs no integer digit.
                    accumulative_money.setText("累计入账￥" + new DecimalFormat("#.00").format(Double.valueOf(recordedRecordList.getMoney())));

                    // Branches: first full page replaces the rows and p becomes 2; a later full
                    // page appends and increments p; a short first page replaces the rows (exactly
                    // 20 rows was taken by the first branch); a short later page appends and ends
                    // paging. With 45 entries: 20 rows (p=2), 20 rows (p=3), then 5 appended and
                    // load-more off.
                    if(p == 1 &&  recordedRecordList.getList().size() >= 20){
                        recorded_record_list.setPullLoadEnable(true);
                        recorded_record_list.setPullRefreshEnable(false);
                        recorded_record_list.setXListViewListener(this);
                        // dataList now refers to the response's own list, which later pages append
                        // to.
                        dataList = recordedRecordList.getList();

                        adapter = new RecordedRecordAdapter(mContext, dataList);

                        recorded_record_list.setAdapter(adapter);
                        p ++ ;

                    }else if (p > 1 && recordedRecordList.getList().size() >= 20) {
                        // dataList is non-null here because p exceeds 1 only after the first-page
                        // branch set it.
                        for (int i = 0; i < recordedRecordList.getList().size(); i++) {
                            dataList.add(recordedRecordList.getList().get(i));
                        }
                        adapter.notifyDataSetChanged();
                        recorded_record_list.setPullLoadEnable(true);
                        recorded_record_list.setPullRefreshEnable(false);
                        recorded_record_list.setXListViewListener(this);
                        p ++ ;

                    }else if ( p == 1 && recordedRecordList.getList().size() <= 20) {
                        recorded_record_list.setPullLoadEnable(false);
                        recorded_record_list.setPullRefreshEnable(false);
                        dataList = recordedRecordList.getList();
                        adapter = new RecordedRecordAdapter(mContext, dataList);
                        recorded_record_list.setAdapter(adapter);

                    }else if (p > 1 &&  recordedRecordList.getList().size() <= 20) {
                        for (int i = 0; i < recordedRecordList.getList().size(); i++) {
                            dataList.add(recordedRecordList.getList().get(i));
                        }
                        adapter.notifyDataSetChanged();
                        recorded_record_list.setPullLoadEnable(false);
                        recorded_record_list.setPullRefreshEnable(false);
                    }
                }
                break;

            // Each answer replaces the product list and inserts at index 0 an entry with goods_id
            // "0", so row 0 always means no product filter.
            case AppApi.ACTION_GROUP_ALL:
                if(obj instanceof AllGroupBean){
                    // Closed only when the answer has the expected type.
                    ShowProgressDialog.ShowProgressOff();
                    if (all_group_muen != null) {
                        all_group_muen.clear();
                    }
                    AllGroupBean allGroupBean = (AllGroupBean) obj;
                    all_group_muen = (ArrayList<GroupSelectInfo>) allGroupBean.getInfo();
                    GroupSelectInfo groupSelectInfo = new GroupSelectInfo();
                    groupSelectInfo.setGoods_id("0");
                    groupSelectInfo.setProduct("全部团购");
                    all_group_muen.add(0, groupSelectInfo);
                }
                break;
        }

    }

    /**
     * For the entries request, an error message is shown, paging switched off, the role's filter
     * bar shown again and the total hidden.
     */
    @Override
    public void onError(int method, Object statusCode) {
        switch (method) {
            case AppApi.ACTION_RECORDED_RECORD_LIST:
                ShowProgressDialog.ShowProgressOff();
                // Other error objects only close the dialog.
                if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
                    Toast.makeText(mContext, errorResult.getMessage(), Toast.LENGTH_SHORT).show();
                    recorded_record_list.setPullLoadEnable(false);
                    recorded_record_list.setPullRefreshEnable(false);
                    
                    if(spType == 1){
                    	main_store.setVisibility(View.VISIBLE);
                    	my_all_group.setVisibility(View.GONE);
                    }else {
                    	main_store.setVisibility(View.GONE);
                    	my_all_group.setVisibility(View.VISIBLE);
					}
                    accumulative_money.setVisibility(View.GONE);
                }
                break;
            case AppApi.ACTION_GROUP_ALL:
            	// A failed product request leaves all_group_muen as it was.
            	ShowProgressDialog.ShowProgressOff();
            	break;

        }
    }

    /**
     * Empty because pull-to-refresh is switched off in every branch of onSuccess.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Asks for page p; onLoad then stops the list's loading footer at once, and the response
     * appends rows later while the dialog covers the wait.
     */
    @Override
    public void onLoadMore() {
        ShowProgressDialog.ShowProgressOn(mContext, "提示", "加载中...");
        getRecordedRecord();
        onLoad();

    }

    private void onLoad() {
        recorded_record_list.stopRefresh();
        recorded_record_list.stopLoadMore();
        recorded_record_list.setRefreshTime("刚刚");
    }
}
