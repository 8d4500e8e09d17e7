/*
 * Shows the comment counts for a merchant's goods in two refreshable lists, online goods (status
 * 1) and offline goods (status 0), each with its own page counter. Every request calls
 * AppApi.getCommentManagement with the current status and a page number. The answers arrive in
 * onSuccess and onError, which pick the list to update from status as it is when the answer comes
 * in, so status must be set before each request. Page 1 replaces a list's rows, and footer
 * refreshes fetch the following pages. Tapping a row that has comments opens
 * UserEvaluationActivity.
 */
package com.welrolio.check.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.BitmapUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.melnodex.widget.UpOrDownRefreshListView;
import com.melnodex.widget.UpOrDownRefreshListView.REFRESH_WHO;
import com.welrolio.check.R;
import com.welrolio.check.adapter.EvaluationManagementOfflineAdapter;
import com.welrolio.check.adapter.EvaluationManagementOnlineAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.EvaluationManagementBean;
import com.welrolio.check.vo.EvaluationManagementGoodsInfo;
import com.welrolio.check.vo.EvaluationManagementInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 评价管理
 * 
 */
public class EvaluationManagementActivity extends BaseActivity implements View.OnClickListener, ApiRequestListener, InitViews, UpOrDownRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

	private UpOrDownRefreshListView mEvaOnline;
	private UpOrDownRefreshListView mEvaOffline;
	
	private EvaluationManagementOnlineAdapter onlineAdapter;
	private EvaluationManagementOfflineAdapter offlineAdapter;

	private Button mOnlineProduct;
	private Button mOffineProduct;
	
	/**
	 * Set from the row tapped last and read at once in onItemClick to decide whether to open the
	 * detail screen.
	 */
	private String comment_num;
	
	private TextView mTitile;
	private ImageButton button;
	
	private String goods_id;//每个条目的goods_id
	
	private RelativeLayout topbar;
	
	private LinearLayout mBarLoading;
	
	private LinearLayout mHomeNetFailed;
	
	private boolean isSystem;
	/**
	 * 上线，下线的标志 status 上线 默认1 下线 0
	 */
	private int status = 1;
	
	/**
	 * 上线的页数,下滑刷新的
	 */
	private int onLinePage = 1;
	
	/**
	 * 下线的页数,下滑刷新的
	 */
	private int offLinePage = 1;
	
	/**
	 * Taken from the latest successful answer and passed on to UserEvaluationActivity when a row
	 * is opened.
	 */
	private String role;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evmanagement);
		
		getViews();
		setViews();
		setListeners();
		// Runs last because the request's callbacks use the views and adapters that the calls
		// above set up.
		initData();
	}
	
	private void initData(){
		status = 1;//默认获取上线商品
		ShowProgressDialog.ShowProgressOn(this, "提示", "加载中");
		// The first load always asks for page 1 of the online goods, matching the online list that
		// setViews shows.
		AppApi.getCommentManagement(this, this, status, 1);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EvaluationManagementActivity"); //统计页面
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EvaluationManagementActivity"); //统计页面
		MobclickAgent.onResume(this); //统计时长
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//添加点击事件屏蔽网络
		case R.id.home_net_failed_layout:
			// Tapping the failure view retries page 1 of whichever tab is active and resets that
			// tab's page counter, so later footer loads continue from page 2.
			mBarLoading.setVisibility(View.VISIBLE);
			if(status == 1){
				onLinePage = 1;
				AppApi.getCommentManagement(this, this, status, 1);
			}else if(status == 0){
				offLinePage = 1;
				AppApi.getCommentManagement(this, this, status, 1);
			}
			break;
		case R.id.msg_user_btn:
			isSystem = false;
			// The online button passes false, which selects status 1 and reloads the online list.
			setButtonEnbaled(isSystem);
			break;
		case R.id.imgbtn_top_left:
			finish();
			break;
		case R.id.msg_system_btn:
			isSystem = true;
			setButtonEnbaled(isSystem);
			break;

		default:
			break;
		}
	}

	/**
	 * 在线、已下线列表的切换
	 * @param isSystem true 显示已下线，false 显示在线
	 */
	private void setButtonEnbaled(boolean isSystem){
		// true switches to the offline tab: it enables the other button, swaps the text colors and
		// visibility, sets status 0, resets offLinePage and requests page 1. The false branch
		// mirrors this for the online tab.
		if(isSystem){
			mOnlineProduct.setEnabled(true);
			mOffineProduct.setEnabled(false);
			mOnlineProduct.setTextColor(getResources().getColor(R.color.text_color_pj));
			mOffineProduct.setTextColor(Color.WHITE);
			mEvaOnline.setVisibility(View.GONE);
			mEvaOffline.setVisibility(View.VISIBLE);
			// status is set before the request so that the answer is routed to the offline list.
			status = 0;
			offLinePage = 1;
			ShowProgressDialog.ShowProgressOn(this, "提示", "加载中");
			AppApi.getCommentManagement(this, this, status, 1);
		}else{
			status = 1;
			onLinePage = 1;
			mOnlineProduct.setEnabled(false);
			mOffineProduct.setEnabled(true);
			mOnlineProduct.setTextColor(Color.WHITE);
			mOffineProduct.setTextColor(getResources().getColor(R.color.text_color_pj));
			mEvaOnline.setVisibility(View.VISIBLE);
			mEvaOffline.setVisibility(View.GONE);
			ShowProgressDialog.ShowProgressOn(this, "提示", "加载中");
			AppApi.getCommentManagement(this, this, status, 1);
		}
		
	}
	
	@Override
	public void getViews() {
		topbar = (RelativeLayout) findViewById(R.id.eva_topbar);
		button = (ImageButton) topbar.findViewById(R.id.imgbtn_top_left);
		button.setVisibility(View.VISIBLE);
		mOnlineProduct = (Button) findViewById(R.id.msg_user_btn);
		mOffineProduct = (Button) findViewById(R.id.msg_system_btn);
		
		mTitile = (TextView) topbar.findViewById(R.id.tv_title);
		mEvaOnline = (UpOrDownRefreshListView) findViewById(R.id.evaluation_online);
		mEvaOffline = (UpOrDownRefreshListView) findViewById(R.id.evaluation_offline);
		mHomeNetFailed = (LinearLayout) findViewById(R.id.home_net_failed_layout);
		mBarLoading = (LinearLayout) findViewById(R.id.layout_loading);
	}

	@Override
	public void setViews() {
		button.setImageResource(R.drawable.top_back_btn_selector);
		mTitile.setText("评价管理");
		mOnlineProduct.setText("在线");
		mOffineProduct.setText("已下线");
		mEvaOnline.setVisibility(View.VISIBLE);
		mEvaOffline.setVisibility(View.GONE);
		mEvaOnline.setOnItemClickListener(this);
		mEvaOffline.setOnItemClickListener(this);
	}

	@Override
	public void setListeners() {
		button.setOnClickListener(this);
		mOnlineProduct.setOnClickListener(this);
		mOffineProduct.setOnClickListener(this);
		mHomeNetFailed.setOnClickListener(this);
		//设置上下刷新监听
		mEvaOnline.setRefreshListener(this, true, true,new BitmapUtils(this));
		mEvaOffline.setRefreshListener(this, true, true,new BitmapUtils(this));
	}

	@Override
	public void onSuccess(int method, Object statusCode) {
		// The progress and failure views are cleared for every answer, whichever request it
		// belongs to.
		ShowProgressDialog.ShowProgressOff();
		mHomeNetFailed.setVisibility(View.GONE);
		mBarLoading.setVisibility(View.GONE);
		if(status==1){
			mEvaOnline.setVisibility(View.VISIBLE);
		}else{
			mEvaOffline.setVisibility(View.VISIBLE);
		}
		// Method 52 is the comment-management request. Any other id only hides the progress and
		// failure views and shows the active list. Case 52 falls through into default, which only breaks.
		switch (method) {
		case AppApi.ACTION_EVA_COMMENT_JSON:
			if(statusCode!=null&&statusCode instanceof EvaluationManagementBean){
				if(status==1){
					// Ends the pull-down animation of the active list before its rows are updated.
					mEvaOnline.onComplateFresh(REFRESH_WHO.HEAD);
				}else{
					mEvaOffline.onComplateFresh(REFRESH_WHO.HEAD);
				}
				
				EvaluationManagementBean evaluationManagementBean = (EvaluationManagementBean) statusCode;
				EvaluationManagementInfo evaluationManagementInfo = evaluationManagementBean.getInfo();
				// Keeps the role from each answer so a later row tap can send it on.
				role = evaluationManagementInfo.getSp_info().getRole();
				List<EvaluationManagementGoodsInfo> goods_list = evaluationManagementInfo.getGoods_list();
				// An empty first page means the tab has no goods: the toast is shown and the list
				// keeps its previous rows.
				if(evaluationManagementInfo.getCurrent_page().equals("1")&&goods_list.size()==0){//第一次加载如果无数据返回
					ShowMessage.ShowToast(this, "暂无商品信息");
					return;
				}else if(!evaluationManagementInfo.getCurrent_page().equals("1")&&goods_list.size()<20){
					if(status==1){
						mEvaOnline.onComplateFresh(REFRESH_WHO.FOOTER);
					}else{
						mEvaOffline.onComplateFresh(REFRESH_WHO.FOOTER);
					}
					ShowMessage.ShowToast(this, "没有更多商品信息了");
				}
				if(goods_list!=null&&goods_list.size()>0){
					if (status == 1) {
						// Each adapter is created lazily on the first non-empty answer for its tab
						// and reused after that.
						if (onlineAdapter == null) {
							onlineAdapter = new EvaluationManagementOnlineAdapter(this);
							mEvaOnline.setAdapter(onlineAdapter);
						}
						//如果是首页数据加载则清空原始的
						if(evaluationManagementInfo.getCurrent_page().equals("1")){
							onlineAdapter.getmData().clear();
						}
						onlineAdapter.setmData(goods_list);
					}else if(status==0){
						if (offlineAdapter == null) { 
							offlineAdapter = new EvaluationManagementOfflineAdapter(this);
							mEvaOffline.setAdapter(offlineAdapter);
						}
						//如果是首页数据加载则清空原始的
						if(evaluationManagementInfo.getCurrent_page().equals("1")){
							offlineAdapter.getmData().clear();
						}
						offlineAdapter.setmData(goods_list);
					}
				}
				
			}
		default:
			break;
		}	
	
	}
	@Override
	public void onError(int method, Object statusCode) {
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_EVA_COMMENT_JSON:
			// A failed comment request hides both lists and the loading bar and shows the failure
			// view, which can be tapped to retry.
			mBarLoading.setVisibility(View.GONE);
			mEvaOffline.setVisibility(View.GONE);
			mEvaOnline.setVisibility(View.GONE);
			mHomeNetFailed.setVisibility(View.VISIBLE);
			if(status==1){
				// Both refresh indicators of the active list are closed, because the failure could
				// have come from either a pull-down or a pull-up.
				mEvaOnline.onComplateFresh(REFRESH_WHO.FOOTER);
				mEvaOnline.onComplateFresh(REFRESH_WHO.HEAD);
			}else if(status==0){
				mEvaOffline.onComplateFresh(REFRESH_WHO.HEAD);
				mEvaOffline.onComplateFresh(REFRESH_WHO.FOOTER);
			}
			
			// String codes pick the toast: "3002" shows the server-error text, "3001" shows the
			// network-error text, and a ResponseErrorMessage shows its own message. Any other
			// value shows no toast.
			if ("3002".equals(statusCode)) {
				ShowMessage.ShowToast(this, "服务器异常");
			}else if (statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage obj = (ResponseErrorMessage) statusCode;
				ShowMessage.ShowToast(this, obj.getMessage());
			}else if("3001".equals(statusCode)){
				ShowMessage.ShowToast(this, "网络连接异常");
			}
			
			default:
			break;
		}	
	}

	@Override
	public void onRefresh(REFRESH_WHO who) {
		switch (who) {
		case HEAD:
			if(status==1){
				// A pull-down always reloads page 1 of the active tab and resets its counter.
				onLinePage =1;
				AppApi.getCommentManagement(this, this, status, onLinePage);
			}else if(status==0){
				offLinePage =1;
				AppApi.getCommentManagement(this, this, status, offLinePage);
			}
			break;

		case FOOTER:
			if(status==1){
				// The counter is increased before the call, so a counter at 1 asks for page 2 and
				// keeps the value 2.
				AppApi.getCommentManagement(this, this, status, ++onLinePage);
			}else if(status==0){
				//加载下一页
				AppApi.getCommentManagement(this, this, status, ++offLinePage);
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(status == 0){
			List<EvaluationManagementGoodsInfo> mData = offlineAdapter.getmData();
			// The clicked position is reduced by one before it indexes the adapter data, so
			// position 1 reads item 0.
			comment_num = mData.get(position-1).getComment_num();
			goods_id = mData.get(position-1).getGoods_id();
		}else if(status == 1){
			goods_id = ((EvaluationManagementGoodsInfo) onlineAdapter.getmData().get(position-1)).getGoods_id();
			comment_num = ((EvaluationManagementGoodsInfo) onlineAdapter.getmData().get(position-1)).getComment_num();
		}
		//根据评价数确定是否进行跳转
		if(comment_num==null||"0".equals(comment_num)||"".equals(comment_num)){
			ShowMessage.ShowToast(this, "此团购暂无评分");
			return;
		}else{
			Intent intent = new Intent(this, UserEvaluationActivity.class);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("role", role);
			startActivity(intent);
		}
	}
	
}
