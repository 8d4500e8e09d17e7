/*
 * Shows the sales and rating summary of one group-buy goods item and links to the pages related to
 * it. onCreate reads goods_id, name and status from the Intent, binds the views, shows a loading
 * overlay, and requests the goods info with goods_id and status. onSuccess hides the overlay and
 * fills the widgets through widget(), or shows a no-data view when the reply is unusable. onError
 * always shows the no-data view and adds a toast. Clicks open a record search, the rating list,
 * the shop application page, or a web page built from base_url and goods_id, and each of these
 * destinations receives goods_id.
 */
package com.welrolio.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.LogUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.GroupBuyGoodsInfo;
import com.welrolio.check.vo.GroupBuyGoodsResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

public class GroupBuyOrderDetailsActivity extends BaseActivity implements InitViews, ApiRequestListener, View.OnClickListener{
	private RelativeLayout mTopBar;
	private Button mTopBack;
	private TextView mTopTitle;
	
	private TextView mShopName;
	private TextView mDetailId;
	private TextView mDetailStatus;
	private ProgressBar mProgress;
	private FrameLayout mLoading;
	private FrameLayout mainFrameLayout;
	private Boolean mShrinkFlag = true;
	
	private RelativeLayout mLaSellAll;
	private RelativeLayout mLaPayAll;
	private RelativeLayout mLadrawbackAll;
	private RelativeLayout mLaRating;
	private RelativeLayout mLaTop;
	
	/**详情按钮*/
	private ImageView mWapDetail;
	/**消费金额*/
	private TextView mConsume ;
	/**售卖金额*/
	private TextView mSell;
	/**误差金额*/
	private TextView mDrawback;
	/**收藏数*/
	private TextView mCollectionNum;	
	/**支付笔数*/
	private TextView mPayAll;
	/**交易笔数*/
	private TextView mSellAll;
	/**受惠笔数*/
	private TextView mRebackAll;
	/**未消费笔数*/
	private TextView mNonPayAll;
	/**评论数*/
	private TextView mRatingNumber;
	/**评分星级*/
	private RatingBar mRatingBar;
	/**评分*/
	private TextView mRatingScore;
	
	private ImageView mPayAllDetail;
	private ImageView mSellAllDetail;
	/**按钮跳转到评论列表*/
	private ImageView mUserRatingDetail;
	private ImageView mDrawbackAllDetail;
	/**申请入驻按钮*/
	private RelativeLayout mApplyShop;
	/**无数据*/
	private TextView mNoData;
	//-------------------------data-----------------------------
	/**自定义结果类*/
	private GroupBuyGoodsResult mResult = null;
	/**上一个界面传过来的信息*/
	private String goods_id;
	/**名称*/
	private String name;
	/**在线状态*/
	private String status;
	/**左上角返回按钮*/
	private ImageButton btnTopLeft = null;
	/**跳转到团购详单*/
	private String base_url = "http://m.tuangou.example/detail.php?id=";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.groupbuy_order_detail);

		// Must run before getData, which sends goods_id and status; widget() also reads status
		// later.
		getmIntent();

		getViews();
		// Looks up mLoading and mNoData, so it has to run before any callback uses them.
		setViews();
		setListeners();
		
		getData();
	}

	private void getmIntent(){
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		name =intent.getStringExtra("name");
		status =intent.getStringExtra("status");
	}
	
	@Override
    protected void onResume() {
        //统计时长
        super.onResume();
        MobclickAgent.onPageStart("GroupBuyOrderDetailsActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        //统计时长
        MobclickAgent.onPageEnd("GroupBuyOrderDetailsActivity");
        MobclickAgent.onPause(this);
    }
    
	@Override
	public void getViews() {
		mDetailId = (TextView) findViewById(R.id.tv_groupbuy_id);
		mShopName = (TextView) findViewById(R.id.tv_groupbuy_shop_name);
		mDetailStatus = (TextView) findViewById(R.id.tv_groupbuy_status);
		
		// 关于详情查看的
		mWapDetail = (ImageView) findViewById(R.id.btn_groupbuy_detail);
		mLaTop =  (RelativeLayout) findViewById(R.id.rl_groupbuy_detail);
		
		mPayAllDetail = (ImageView) findViewById(R.id.btn_groupbuy_pay_all);
		mSellAllDetail = (ImageView) findViewById(R.id.btn_groupbuy_sell_all);
		mUserRatingDetail = (ImageView) findViewById(R.id.btn_groupbuy_torating);
		mLaRating = (RelativeLayout) findViewById(R.id.la_groupbuy_user_rating);
		
		mDrawbackAllDetail = (ImageView) findViewById(R.id.btn_groupbuy_drawback_all);
		
		
		//关联topbar各个组件
		mTopBar = (RelativeLayout) findViewById(R.id.top_bar);
		mTopTitle = (TextView)mTopBar.findViewById(R.id.tv_title);
		mTopBack =(Button)mTopBar.findViewById(R.id.btn_top_left);
		mApplyShop =(RelativeLayout) findViewById(R.id.la_groupbuy_apply_shop);
		mLaSellAll =  (RelativeLayout) findViewById(R.id.la_sell_all);
		mLaPayAll =   (RelativeLayout) findViewById(R.id.la_pay_all);
		mLadrawbackAll =  (RelativeLayout) findViewById(R.id.la_drawback_all);
		btnTopLeft = (ImageButton) mTopBar.findViewById(R.id.imgbtn_top_left);
		
		
		mConsume = (TextView) findViewById(R.id.tv_consume_volume);
		mSell = (TextView) findViewById(R.id.tv_sell_volume);
		mDrawback = (TextView) findViewById(R.id.tv_drawback_volume);
		mCollectionNum = (TextView) findViewById(R.id.tv_groupbuy_collection_number);
		mPayAll = (TextView) findViewById(R.id.tv_groupbuy_pay_all);
		mSellAll = (TextView) findViewById(R.id.tv_groupbuy_sell_all);
		mRebackAll = (TextView) findViewById(R.id.tv_groupbuy_drawback_all);
		mNonPayAll = (TextView) findViewById(R.id.tv_groupbuy_nonPay_all);
		mRatingNumber = (TextView) findViewById(R.id.tv_groupbuy_rating_number);
		mRatingBar = (RatingBar) findViewById(R.id.bar_groupbuy_rating);
		mRatingScore = (TextView) findViewById(R.id.tv_groupbuy_rating_score);
	}

	@Override
	public void setViews() {
		mTopTitle.setText("团购详情");
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);
		
		mLoading = (FrameLayout)findViewById(R.id.loading);
		mProgress = (ProgressBar)findViewById(R.id.progressbar);
        // Uses the custom LoadingDrawable as the spinner shown while the request is pending.
        mProgress.setIndeterminateDrawable(new LoadingDrawable(GroupBuyOrderDetailsActivity.this));
        mProgress.setVisibility(View.VISIBLE);
        mNoData = (TextView)findViewById(R.id.no_data);
        mNoData.setOnClickListener(this);
        mLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void setListeners() {
		//点击查看详情
		mWapDetail.setOnClickListener(this);
		btnTopLeft.setOnClickListener(this);
		//申请入遍界面
		mApplyShop.setOnClickListener(this);
		//送出记录搜索
		mLaSellAll.setOnClickListener(this);
		mLaPayAll.setOnClickListener(this);
		mLadrawbackAll.setOnClickListener(this);
		
		//评论监听
		mUserRatingDetail.setOnClickListener(this);
		mLaRating.setOnClickListener(this);
		
		//跳转到详情界面
		mLaTop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The detail row and its arrow both open the web page, and the rating row and its arrow
		// both open the rating list.
		switch (v.getId()) {
			case R.id.rl_groupbuy_detail:
			case R.id.btn_groupbuy_detail:
				toGoodsDetail();
				break;
			case R.id.la_pay_all:
				// The number sent as goods_type tells which row was tapped: 10 for the pay row, 11
				// for the sell row and 12 for the drawback row.
				toSearch(10);//送出记录搜索
				break;
			case R.id.la_sell_all:
				toSearch(11);//送出记录搜索
				break;
			case R.id.la_drawback_all:
				toSearch(12);//送出记录搜索
				break;
			case R.id.la_groupbuy_user_rating:
			case R.id.btn_groupbuy_torating:
				toRating();//评论列表
				break;
			case R.id.la_groupbuy_apply_shop:
				toApplyingShop();//申请入遍界面
				break;
			case R.id.imgbtn_top_left:
				finish();
				break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// Only ACTION_GROUPBUY_GOODS_DESC fills the screen: code "200" with a non-null info hides
		// the overlay and calls widget(). A different code or an empty info shows no-data instead.
		// A reply that is not a GroupBuyGoodsResult leaves the loading overlay visible.
		switch (method) {
			case AppApi.ACTION_GROUPBUY_GOODS_DESC:
                if (obj instanceof GroupBuyGoodsResult) {
                            mResult = (GroupBuyGoodsResult) obj;
                            if (!"".equals(mResult) && mResult != null) {
                                    String responseCode = mResult.getCode();
                                    if ("200".equals(responseCode)) { //请求成功
                                            GroupBuyGoodsInfo info = mResult.getInfo();
                                            if (!"".equals(info) && info != null) {
                                            	mLoading.setVisibility(View.GONE);
                                                widget(info);
                                            } else {
                                            	mLoading.setVisibility(View.GONE);
                                            	mNoData.setVisibility(View.VISIBLE);
                                            }
                                    } else {
                                    	mLoading.setVisibility(View.GONE);
                                    	mNoData.setVisibility(View.VISIBLE);
                                    }
                            } else {
                            	mLoading.setVisibility(View.GONE);
                            	mNoData.setVisibility(View.VISIBLE);
                            }
                        
                }
				break;
			default:
				mLoading.setVisibility(View.GONE);
				mNoData.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onError(int method, Object obj) {
		 // Switching to the empty state before checking the action means every error, including
		 // one for an unlisted action, ends with the no-data view.
		 mLoading.setVisibility(View.GONE);
		 mNoData.setVisibility(View.VISIBLE);
		switch (method) {
			case AppApi.ACTION_GROUPBUY_GOODS_DESC:
                // A ResponseErrorMessage shows the server's own message. A String "3001" shows the
                // network message, "3002" shows the no-data message, and any other string shows
                // nothing. Any other object shows the generic error text.
                if (obj instanceof ResponseErrorMessage) {
                    ResponseErrorMessage responseError = (ResponseErrorMessage) obj;
                    ShowMessage.ShowToast(GroupBuyOrderDetailsActivity.this, responseError.getMessage());
                }
                else if (obj instanceof String) {
                    // 网络错误
                    String result = (String) obj;
                    if ("3001".equals(result)) {
    					ShowMessage.ShowToast(GroupBuyOrderDetailsActivity.this,
    							getString(R.string.error_network_msg));
    				} else if ("3002".equals(result)) {
    					ShowMessage.ShowToast(
    							GroupBuyOrderDetailsActivity.this,
    							getString(R.string.error_no_data));
                    }
                }
                else {
                	ShowMessage.ShowToast(GroupBuyOrderDetailsActivity.this,getString(R.string.error_word));
                }
				break;
	
		}
	}
	
	
//	判断id是否为空
	private boolean checkId(){
		boolean flag;
		// Returns true only when goods_id is non-null and non-empty; toApplyingShop is the only
		// caller.
		if (!"".equals(goods_id) && goods_id != null) {
			flag = true;
		}
		else flag = false;
		return flag;
	}
	/**
	 * 跳转到消费记录界面
	 * @param type 
	 */
	private void toSearch(int type){
			Intent intent = new Intent();
	        intent.setClass(GroupBuyOrderDetailsActivity.this,GroupBuySeachActivity.class);
	        // Sends the row's type code together with goods_id.
	        intent.putExtra("goods_type", type);
	        intent.putExtra("goods_id",goods_id);
	        startActivity(intent);
	}
	
	/**
	 *　跳转到此团购商家申请入驻的界面
	 */
	private void toApplyingShop(){
		if(checkId()){
			Intent intent = new Intent();
	        intent.setClass(GroupBuyOrderDetailsActivity.this,GroupBuyApplyingShopActivity.class);
	        intent.putExtra("goods_id",goods_id);
	        startActivity(intent);
		}
	}
	
	/**
	 *　跳转到用户评论的界面
	 */
	private void toRating(){
			Intent intent = new Intent();
	        intent.setClass(GroupBuyOrderDetailsActivity.this,UserEvaluationActivity.class);
	        intent.putExtra("goods_id",goods_id);
	        // The role comes from the session's sp type, and status is always "1" whatever this
	        // screen's status is.
	        intent.putExtra("role", appSession.getSpType());
	        intent.putExtra("status", "1");
	        startActivity(intent);
	        
	}
	
	/**
	 * Http请求数据
	 * 
     */
    private void getData(){
    	// Forwards status along with goods_id; the reply is delivered to onSuccess or onError
    	// under ACTION_GROUPBUY_GOODS_DESC.
    	AppApi.GroupBuyGoodsInfo(this, this, goods_id,status);
    }
    
	/**
	 * 通过网页地址查看团购详情
	 */
	private void toGoodsDetail() {
		Intent contractIntent = new Intent();		
		
		// The address is simply base_url followed by goods_id, and AddActivity receives it as the
		// "url" extra.
		contractIntent.putExtra(
				"url", base_url+goods_id);
		contractIntent.setClass(this, AddActivity.class);
		startActivity(contractIntent);
	}
	/**
	 * 数据赋于控件
	 * @param info
	 */
	private void widget(GroupBuyGoodsInfo info) {
		LogUtils.d("---------"+info);
		// Each of the three amounts is shown with a ￥ prefix after handleAmount, and only when it
		// is non-empty. For example, "58.00" becomes "￥58" and "58.50" stays "￥58.50".
		String Consume = info.getValue();
		String Sell = info.getPrice();
		String Drawback = info.getCost_price();
		if (!"".equals(Consume) && Consume != null) {
			mConsume.setText("￥"+ handleAmount(Consume));
		}
		if (!"".equals(Sell) && Sell != null) {
			mSell.setText("￥"+ handleAmount(Sell));
		}
		if (!"".equals(Drawback) && Drawback != null) {
			mDrawback.setText("￥" + handleAmount(Drawback));
		}
		// Count fields are shown exactly as received, and only when they are non-empty; otherwise
		// the layout's text stays.
		if (!TextUtils.isEmpty(info.getAmount())) {
			mPayAll.setText(info.getAmount());
		}
		if (!TextUtils.isEmpty(info.getCamount())) {
			mSellAll.setText(info.getCamount());
		}
		if (!TextUtils.isEmpty(info.getRamount())) {
			mRebackAll.setText(info.getRamount());
		}
		if (!TextUtils.isEmpty(info.getUnconsumed_amount())) {
			mNonPayAll.setText(info.getUnconsumed_amount());
		}
		if (!TextUtils.isEmpty(info.getComment_num())) {
			mRatingNumber.setText(info.getComment_num());
		}
		if(!TextUtils.isEmpty(info.getProduct())){
			mShopName.setText(info.getProduct());
		}
		if(!TextUtils.isEmpty(info.getGoods_id())){
			mDetailId.setText("ID:"+info.getGoods_id());
		}
		// Uses the status from the Intent, not the reply: "1" shows online, and anything else
		// shows offline.
		if(status.equals("1")){
			mDetailStatus.setText("在线");
		}else{
			mDetailStatus.setText("已下线");
		}
		// total_avg feeds two widgets: it is parsed as a float for the star bar, and shown as text
		// with a 分 suffix below. For example, "4.5" gives 4.5 stars and the text "4.5分".
		if (!TextUtils.isEmpty(info.getTotal_avg())) {
			mRatingBar.setRating(Float.parseFloat(info.getTotal_avg()));
		}
		if (!TextUtils.isEmpty(info.getCollection())) {
			mCollectionNum.setText(info.getCollection());
		}
		if (!TextUtils.isEmpty(info.getTotal_avg())) {
			mRatingScore.setText(info.getTotal_avg()+"分");
		}
	}
	/**
	 * 金额以00结尾时去掉末尾的三个字符(如".00")
	 * @param amount 处理之前
	 * @return 处理之后
	 */
	public String handleAmount(String amount) {
		// Assumes a value with a dot and two decimal places. For "12.00", the length is 5 and the
		// last two characters are "00", so substring(0, 2) returns "12". For "12.50", the last two
		// characters are "50", so the value is returned unchanged.
		int length = amount.length();
		if (amount.substring(length - 2, length).equals("00")) {
			return amount.substring(0, amount.length() - 3);
		} else {
			return amount;
		}
	}

}
