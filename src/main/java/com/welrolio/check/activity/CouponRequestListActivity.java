/*
 * Shows the list of pending coupon-check requests and keeps the pending count current. onCreate
 * reads the push flag, then requests the list through AppApi; onSuccess passes the result to
 * initRequestList, which sets the count badge. Only refreshes started by the user rebuild the list
 * adapter. While the screen is resumed, a Timer posts to mHandler, which repeats the same request
 * in the background. That refresh updates only the count, because onSuccess and onError clear
 * isToast after each reply.
 */
package com.welrolio.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.melnodex.widget.ScrollListView;
import com.welrolio.check.R;
import com.welrolio.check.adapter.CouponRequestListAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.vo.CheckSelfCouponListInfo;
import com.welrolio.check.vo.CheckSelfCouponListResult;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CouponRequestListActivity extends BaseActivity implements
		ApiRequestListener, View.OnClickListener {
	/**
	 * The only id ever posted to mHandler; handleMessage ignores the id and always refreshes.
	 */
	protected static final int UPDATE_COUPON_COUNT = 0; // 定时刷新消息
	/**
	 * The first timer tick comes 1000 ms after onResume, then every 20000 ms until onPause.
	 */
	private static final int mDelayTime = 1000;
	private static final int mPeriod = 20000;
	/** 顶部 返回 按钮 **/
	private ImageButton mBackBtn;
	private ImageButton mRefreshBtn;
	/** 消息 listview **/
	private ScrollListView mCouponRequestLv;

	private LinearLayout ll_request_descrption;
	/** 请求描述 **/
	private TextView mRequestDescriptionTv;
	
	private CouponRequestListAdapter adapter;
	
	private  CheckSelfCouponListResult mCouponListResult;

	private Timer mTimer;
	private TimerTask mTimerTask;

	/**
	 * True only for a refresh started through getCouponRequestList; it gates both the "no
	 * requests" toast and the adapter rebuild.
	 */
	private boolean isToast;
	
	private Session appSession;
	
	private String mPushFalg;
	
	/**
	 * Pending count from the latest reply, lowered locally by the adapter's validate callback
	 * until the next reply overwrites it.
	 */
	private int mRequestCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_list);
		initViews();
		initListenres();
		handlIntent();
		// onDestroy reads appSession, so it must be set before the activity can finish.
		appSession = Session.get(this);
		getCouponRequestList(true);
	}
	
	private void handlIntent()
	{
		if(getIntent()!=null&&getIntent().getExtras()!=null)
		{
			Bundle extras=getIntent().getExtras();
			mPushFalg = extras.getString("flag_push");
		}
	}

	private void initViews() {
		initActionBar();
		ll_request_descrption = (LinearLayout) findViewById(R.id.ll_request_descrption);
		mCouponRequestLv = (ScrollListView) findViewById(R.id.lv_coupon_request_list);
		mRequestDescriptionTv = (TextView) findViewById(R.id.tv_request_descrption);
		mBackBtn = (ImageButton) findViewById(R.id.imgbtn_top_left);
		mRefreshBtn = (ImageButton) findViewById(R.id.imgbtn_top_right);
	}

	private void initListenres() {
		mBackBtn.setClickable(true);
		mBackBtn.setOnClickListener(this);
		mRefreshBtn.setClickable(true);
		mRefreshBtn.setOnClickListener(this);
		ll_request_descrption.setOnClickListener(this);
	}

	/**
	 *  验单请求列表
	 */
	public void getCouponRequestList(boolean isToast) {
		// The same API call as the timer, but with a progress dialog and isToast set, so the reply
		// also rebuilds the list.
		ShowProgressDialog.ShowProgressOn(this, getString(R.string.prompt),
				getString(R.string.request_refresh_ing));
		AppApi.getSelfCouponList(this, this);
		this.isToast = isToast;
	}

	private void initActionBar() {
		RelativeLayout topBarLayout = (RelativeLayout) this
				.findViewById(R.id.top_bar);
		ImageButton topLeftBtn = (ImageButton) topBarLayout
				.findViewById(R.id.imgbtn_top_left);
		ImageButton topRightBtn = (ImageButton) topBarLayout
				.findViewById(R.id.imgbtn_top_right);
		topLeftBtn.setImageResource(R.drawable.top_back_btn_selector);
		topLeftBtn.setVisibility(View.VISIBLE);
		topRightBtn.setImageResource(R.drawable.btn_refresh_btn_selector);
		topRightBtn.setVisibility(View.VISIBLE);
		TextView tvTitle = (TextView) topBarLayout.findViewById(R.id.tv_title);
		tvTitle.setText(R.string.coupon_request);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_QUERY_SELF_COUPON_LIST:

			if (obj != null && obj instanceof CheckSelfCouponListResult) {
				mCouponListResult = (CheckSelfCouponListResult) obj;
				initRequestList(mCouponListResult);
			}
			break;
		}
		isToast = false;
	}
	
	private void initRequestList(CheckSelfCouponListResult result) {
		if (result == null) {
			ShowMessage.ShowToast(this,
					getString(R.string.error_network_msg));
			return;
		}

		// The count drives the badge: above zero shows it, zero hides it and toasts only on a user
		// refresh.
		mRequestCount=result.getInfo().getCount();
		if(mRequestCount>0){
			ll_request_descrption.setVisibility(View.VISIBLE);
			mRequestDescriptionTv.setVisibility(View.VISIBLE);
		}else{
			ll_request_descrption.setVisibility(View.GONE);
			mRequestDescriptionTv.setVisibility(View.GONE);
			if (isToast) {
				ShowMessage.ShowToast(this, "暂无验劵请求！");
			}
		}
		mRequestDescriptionTv.setText(new StringBuilder().append(mRequestCount).toString());
		
		// Timer replies skip this, so an open list keeps its rows and only the badge changes.
		if(isToast){
			List<CheckSelfCouponListInfo> couponRequestList = result
					.getInfo().getList();
			adapter = new CouponRequestListAdapter(this, couponRequestList,new CouponRequestListAdapter.OnValidateSuccess() {
				@Override
				public void onValidateSuccess() {
					// 验单成功后更新请求数
					if(mRequestCount>0){
						// Example: with 3 pending, a validation leaves 2 and the badge shows "2";
						// with 1, it leaves 0 and the badge row is hidden.
						mRequestCount=mRequestCount-1;
					}
					if(mRequestCount==0){
						ll_request_descrption.setVisibility(View.GONE);
						mRequestDescriptionTv.setVisibility(View.GONE);
					}else{
						ll_request_descrption.setVisibility(View.VISIBLE);
						mRequestDescriptionTv.setText(String.valueOf(mRequestCount));
					}
				}
			});
			mCouponRequestLv.setAdapter(adapter);
		}
	}

	@Override
	public void onError(int method, Object statusCode) {
		ShowProgressDialog.ShowProgressOff();
		isToast = false;
		ShowMessage.ShowToast(this, getString(R.string.error_network_msg));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_request_descrption:
			getCouponRequestList(true);
			break;
		case R.id.imgbtn_top_left:
			finish();
			break;
		case R.id.imgbtn_top_right:
			getCouponRequestList(true);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// A screen opened with "flag_push" launches SplashActivity on close when the session's
		// isRunning() is false.
		if ("flag_push".equals(mPushFalg) && !appSession.isRunning()) {
			Log.e("hzd", "flag_push.equals(mPushFalg)");
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TabCheckFragment");
		stopTimer();
	}

	/**
	 * A cancelled Timer cannot schedule again, so it is nulled to make startTimer build a new one.
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startTimer();
	}

	private void startTimer() {
			if (mTimer == null) {
				mTimer = new Timer();
			}

			// A TimerTask can be scheduled only once, so each resume makes a new one.
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// This runs on the Timer's thread; posting to mHandler moves the API call onto
					// the thread that built the handler.
					sendMessage(UPDATE_COUPON_COUNT);
				}
			};

			if (mTimer != null && mTimerTask != null)
				mTimer.schedule(mTimerTask, mDelayTime, mPeriod);
	}

	public void sendMessage(int id) {
		if (mHandler != null) {
			Message message = Message.obtain(mHandler, id);
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Created during construction, so it is bound to that thread's Looper.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			AppApi.getSelfCouponList(CouponRequestListActivity.this,
					CouponRequestListActivity.this);
		};
	};
}
