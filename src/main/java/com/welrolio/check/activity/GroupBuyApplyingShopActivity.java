/*
 * Lists the stores where a group-buy item can be used, for the goods_id passed in the Intent.
 * onCreate's order matters: getmIntent supplies goods_id before getData sends
 * AppApi.GroupBuyGoodsShop, and setViews assigns the loading and no-data views that both callbacks
 * use. A successful answer hides the loading frame and either fills the store list and its count
 * or shows the no-data text. Errors also show the no-data text and pick a toast from the kind of
 * error value.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.welrolio.check.R;
import com.welrolio.check.adapter.GroupBuyApplyShopAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.GroupBuyGoodsShopInfo;
import com.welrolio.check.vo.GroupBuyGoodsShopList;
import com.welrolio.check.vo.GroupBuyGoodsShopResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GroupBuyApplyingShopActivity extends BaseActivity implements InitViews,ApiRequestListener,View.OnClickListener{

	private ImageButton btnTopLeft = null;		//返回键
	private TextView mTitle;					//Activity的标题
	private RelativeLayout topBar;
	private Button mBack;						//返回键
	private GroupBuyApplyShopAdapter mAdapter = null;
	private Context context = null;
	
	private FrameLayout mainFrameLayout;
	
	private FrameLayout mLoading;					//加载数据
	private ProgressBar mProgress;
	private TextView mNoData;						//没有数据
	
	private ListView mShopList;						//门店列表
	/**
	 * Holds the latest result from onSuccess; it is not read anywhere else in the class.
	 */
	private GroupBuyGoodsShopResult mResult;
	private String goods_id;
	private TextView ashop_tv_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupbuy_applying_shop);
		// Must run before getData, whose request uses goods_id.
		getmIntent();
		getViews();
		setViews();
		setListeners();
		getData();
	}
	/**
	 * all activity need add onPageStart,onResume onPause
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GroupBuyApplyingShopActivity"); //统计页面
		MobclickAgent.onResume(this); //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GroupBuyApplyingShopActivity"); //统计页面
	    MobclickAgent.onPause(this); 
	}
	/**
	 * 获取上个页面传递过来的数据
	 */
	private void getmIntent() {
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the top-left back button is handled, and it closes the screen.
		case R.id.imgbtn_top_left:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object statusCode) {
		List<GroupBuyGoodsShopInfo> infoDataList;
		switch (method) {
		case AppApi.ACTION_GROUPBUY_GOODS_SHOP:
			if(statusCode instanceof GroupBuyGoodsShopResult){
				mResult = (GroupBuyGoodsShopResult) statusCode;
				// A missing result, info object or data list each falls back to the same state:
				// loading hidden, no-data text shown.
				if("".equals(mResult)||mResult==null){
					mLoading.setVisibility(View.GONE);
					mNoData.setVisibility(View.VISIBLE);
				}else{
					String responseCode = mResult.getCode();
					// Only the code "200" counts as success; any other code shows no-data even
					// though the request itself succeeded.
					if("200".equals(responseCode)){
						GroupBuyGoodsShopList mShopListData = mResult.getInfo();
						if("".equals(mShopListData)||mShopListData==null){
							mLoading.setVisibility(View.GONE);
							mNoData.setVisibility(View.VISIBLE);
						}else{
							infoDataList = mShopListData.getData();
							if("".equals(infoDataList)||infoDataList==null){
								mLoading.setVisibility(View.GONE);
								mNoData.setVisibility(View.VISIBLE);
							}else{
								mLoading.setVisibility(View.GONE);
								// Replaces the "0" set in setViews with the real count; for
								// example, 4 stores show "4".
								ashop_tv_count.setText(infoDataList.size()+"");
								// A new adapter is built for each successful answer instead of
								// updating an existing one.
								mAdapter = new GroupBuyApplyShopAdapter(this, infoDataList);
								mShopList.setAdapter(mAdapter);
							}
						}
					}else{
						mLoading.setVisibility(View.GONE);
						mNoData.setVisibility(View.VISIBLE);
					}
				}
			}
			break;

		// An answer for any other request id also ends the loading state, with no data shown.
		default:
			mLoading.setVisibility(View.GONE);
			mNoData.setVisibility(View.VISIBLE);
			break;
		}
		
	}

	@Override
	public void onError(int method, Object statusCode) {
		// Every error ends the loading state first, whatever the request id.
		mLoading.setVisibility(View.GONE);
		mNoData.setVisibility(View.VISIBLE);
		switch (method) {
		case AppApi.ACTION_GROUPBUY_GOODS_SHOP:
			// The kind of error value picks the toast: a ResponseErrorMessage shows its own text,
			// "3001" and "3002" map to string resources, other strings show nothing, and any other
			// type shows the generic error text.
			if(statusCode instanceof ResponseErrorMessage){
				ResponseErrorMessage responseErrorMessage = (ResponseErrorMessage)statusCode;
				ShowMessage.ShowToast(this, responseErrorMessage.getMessage());
			}else if(statusCode instanceof String){
				String StringStatusCode = (String)statusCode;
				if("3001".equals(StringStatusCode)){	//网络连接异常
					ShowMessage.ShowToast(this, this.getString(R.string.error_network_msg));
				}else if("3002".equals(StringStatusCode)){	//服务器异常
					ShowMessage.ShowToast(this, this.getString(R.string.error_no_data));
				}
			}else{
				ShowMessage.ShowToast(this,this.getString(R.string.error_word));
			}
			
			break;
		}
	}

	@Override
	public void getViews() {
		this.topBar = (RelativeLayout) this.findViewById(R.id.top_bar);
		this.btnTopLeft = (ImageButton)topBar.findViewById(R.id.imgbtn_top_left);
		this.mTitle = (TextView)topBar.findViewById(R.id.tv_title);
		this.mBack = (Button) this.findViewById(R.id.btn_top_left);
		this.mShopList = (ListView)this.findViewById(R.id.shop_list);
		this.ashop_tv_count = (TextView) this.findViewById(R.id.ashop_tv_count);
		// Stores the activity itself as its context.
		this.context = this;
	}

	@Override
	public void setViews() {
		this.mTitle.setText("适用门店");
		// The count starts at 0 until a successful answer replaces it.
		this.ashop_tv_count.setText(0+"");
		this.btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		this.btnTopLeft.setVisibility(View.VISIBLE);
		
		// The loading and no-data views are looked up here rather than in getViews, so setViews
		// must run before any request callback arrives.
		mLoading = (FrameLayout) findViewById(R.id.loading);//默认显示加载中字样
		mProgress = (ProgressBar)findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(this));
		mProgress.setVisibility(View.VISIBLE);
		mNoData = (TextView)findViewById(R.id.no_data);
		mNoData.setOnClickListener(this);
		mLoading.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void setListeners() {
		this.btnTopLeft.setOnClickListener(this);
	}
	
	private void getData(){
		// The answer comes back through onSuccess or onError with the id
		// ACTION_GROUPBUY_GOODS_SHOP.
		AppApi.GroupBuyGoodsShop(this, this, goods_id);
	}
}
