/*
 * Runs a store's home tab: a popup number pad builds a grouped code that is sent to be checked, a
 * grid of shortcuts opens other screens, and a repeating timer keeps a pending-request count on
 * screen. onCreateView inflates the layout, then runs getViews, initSession, setViews and
 * setListeners in that order, because each later step uses views that getViews looks up. onResume
 * checks the network and the login state, then starts the timer and requests the index content;
 * onPause stops the timer. The results of AppApi calls come back through onSuccess and onError,
 * keyed by an action constant, and update views or open dialogs and activities. Taps on the page
 * and on the pad share the single onClick switch.
 */
package com.welrolio.check.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.LogUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.melnodex.utils.TransParentStatusUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welrolio.check.R;
import com.welrolio.check.activity.AccountActivity;
import com.welrolio.check.activity.AccountManagerActivity;
import com.welrolio.check.activity.CheckCaptureActivity;
import com.welrolio.check.activity.CheckHistoryListActivity;
import com.welrolio.check.activity.CheckResultIndexActivity;
import com.welrolio.check.activity.CouponRequestListActivity;
import com.welrolio.check.activity.EvaluationManagementActivity;
import com.welrolio.check.activity.LoginActivity;
import com.welrolio.check.activity.MainTabTuanActivity;
import com.welrolio.check.activity.MessageCenterActivity;
import com.welrolio.check.activity.MoreMyshopListActivity;
import com.welrolio.check.activity.OperatingStatisticsActivity;
import com.welrolio.check.activity.ReimburseManageActivity;
import com.welrolio.check.adapter.TabIndexAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.CheckResult;
import com.welrolio.check.vo.CheckSelfCouponCountResult;
import com.welrolio.check.vo.IndexMessage;
import com.welrolio.check.vo.IndexMessageContent;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabCheckFragment extends Fragment implements View.OnClickListener,
		ApiRequestListener, InitViews ,AdapterView.OnItemClickListener{
	/**
	 * Message id posted by the timer task. mHandler does not read it, so any message triggers a
	 * count request.
	 */
	protected static final int UPDATE_COUPON_COUNT = 0;
	/**
	 * Digit ids 0 to 9 in order, with the check button last. showInputPassw relies on the check
	 * button being the last entry when it resizes it.
	 */
	private int[] mBtnIds = { R.id.digital_0, R.id.digital_1, R.id.digital_2,
			R.id.digital_3, R.id.digital_4, R.id.digital_5, R.id.digital_6,
			R.id.digital_7, R.id.digital_8, R.id.digital_9, R.id.check_btn };

	/**
	 * Parallel to mBtnIds. It is filled only when the pad popup is first built.
	 */
	private Button[] buttons = new Button[mBtnIds.length];

	private CheckResult checkResult;

	private Dialog dialog;
	/**
	 * The login prompt. It is reset to null once its button sends the user to the login screen.
	 */
	private WelrolioDialog dialog2 = null;
	private ImageView clearBtn = null;
	private View currentView = null;
	/** 左边按钮 */
	private LinearLayout btnTopLeft = null;
	/** 右边按钮 */
	private LinearLayout btnTopRight = null;
	/** title */
	private TextView tvTitle = null;
	/**输入手机密码*/
	private LinearLayout mInputTv;
	private TextView mPasswordTv;
	private GridView mGvCatagory;
	private TabIndexAdapter mIndexAdapter;
	private String [] catDatas;
	private int[]  iconIds;
	private Session appSession;
	private ImageView myAccount;
	private ImageView myShop;
	private PopupWindow mInputPop;
	private LinearLayout ll_myshop;
	private LinearLayout ll_myaccount;
	/**请求优惠券总数*/
	private TextView mCouponCountTv;
	/**
	 * Height of the top block, recorded by the global layout listener in setViews. The pad's popup
	 * height is computed from it.
	 */
	private int top_high;
	/**
	 * A quarter of the screen width, which sets the size of the icons and the pad keys. For
	 * example, a screen 1080 px wide gives 270.
	 */
	private int width;
	private int hight;
	private int statusBarHeight;
	private RelativeLayout topBar;
	private LinearLayout top_red_all;
	// 定时器
	private static final int mPeriod = 20000;
	/**
	 * Delay in milliseconds before the first refresh after the timer starts.
	 */
	private static final int mDelayTime = 1000;
	private Timer mTimer;
	private TimerTask mTimerTask;

    @Override
	 public void onAttach(Activity activity) {
		 super.onAttach(activity);
	 }
	 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TabCheckFragment");
		// Cancelling here ends the background polling while the tab is not visible. onResume
		// starts it again.
		stopTimer();
	}
	
	/**
	 * Cancels and nulls both objects. A cancelled Timer throws if it is scheduled again, so
	 * startTimer has to find null and build a new one.
	 */
	private void stopTimer(){
		if(mTimer != null){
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
		MobclickAgent.onPageStart("TabCheckFragment");
		// The clear button is hidden when the code field is empty, for example after a successful
		// check emptied the text while the user was on another screen.
		if (clearBtn != null) {
			String password = mPasswordTv.getText().toString();
			if (TextUtils.isEmpty(password)) {
				clearBtn.setVisibility(View.GONE);
			}
		}
		// Only a logged-in user with a network connection starts polling and loads the index.
		// Every other case only shows a dialog, and nothing is requested.
		if (AppUtils.isNetworkAvailable(getActivity())) {
			if (appSession.isLogin()) {
				startTimer();
				// The progress dialog stays up until onSuccess or onError turns it off for the
				// index response.
				ShowProgressDialog.ShowProgressOn(getActivity(), "提示", "正在加载...");
				AppApi.getIndexPageContent(getActivity(), this);
			}else{
				dialog2 = new WelrolioDialog(getActivity(), R.style.WelrolioDialog, "拉手提示", 
						"请先登录您的账户", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), LoginActivity.class));
						dialog2 = null;
					}
				});
				dialog2.show();
			}
		} else {
			dialog = new WelrolioDialog(getActivity(), R.style.WelrolioDialog, 
					 				  getString(R.string.prompt), "请检查您当前的网络状态", 
					 				  getString(R.string.IKnow));
			dialog.show();
		}
	}
	
	/**
	 * Reuses the existing Timer if there is one, but always builds a fresh task. The first count
	 * request fires 1000 ms after the call, then one follows every 20000 ms until stopTimer.
	 */
	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// The task runs on the Timer's background thread. It only posts a message, and
				// mHandler makes the API call on the thread that owns the handler.
				sendMessage(UPDATE_COUPON_COUNT);
			}
		};
		if (mTimer != null && mTimerTask != null) {
			mTimer.schedule(mTimerTask, mDelayTime, mPeriod);
		}
	}
	/**发送Message*/
	public void sendMessage(int id) {
		if (mHandler != null) {
			Message message = Message.obtain(mHandler, id);
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * Built with no explicit looper, so the handler is bound to the looper of the thread that
	 * creates the fragment. The message content is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			AppApi.getSelfCouponCount(getActivity(),TabCheckFragment.this);
		};
	};
	
	/**
	 * Issues the same count request that the handler issues.
	 */
	protected void getSelfCouponCount(){
		 Log.e("hzd","开始查询");
    	 AppApi.getSelfCouponCount(getActivity(),this);
     }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session is fetched here, before onCreateView, because initSession and setViews read
		// it.
		appSession = Session.get(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentView = inflater.inflate(R.layout.main_tab_check, null);
		getViews();
		initSession();
		setViews();
		setListeners();
		return currentView;
	}
	
	/**
	 * Session type 3 makes the shortcut grid INVISIBLE rather than GONE, so it still takes up its
	 * space. onSuccess then never attaches the adapter to it.
	 */
	private void initSession(){
		int spType = appSession.getSpType();
		if (3 == spType) {
			mGvCatagory.setVisibility(View.INVISIBLE);
		}else{
			mGvCatagory.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("CommitTransaction")
	@Override
	public void getViews() {
		top_red_all = (LinearLayout) currentView.findViewById(R.id.top_red_all);
		ll_myshop = (LinearLayout) currentView.findViewById(R.id.ll_myshop);
		ll_myaccount = (LinearLayout) currentView.findViewById(R.id.ll_myaccount);
		mInputTv = (LinearLayout) currentView.findViewById(R.id.input_layout);
		mPasswordTv = (TextView) currentView.findViewById(R.id.password_tv);
		mGvCatagory = (GridView) currentView.findViewById(R.id.gv_category);
		myAccount = (ImageView) currentView.findViewById(R.id.iv_myaccount);
		myShop = (ImageView) currentView.findViewById(R.id.iv_myshop);
		clearBtn = (ImageView) currentView.findViewById(R.id.clear_btn);
		topBar = (RelativeLayout) currentView.findViewById(R.id.top_bar);
		tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
		btnTopLeft = (LinearLayout) currentView.findViewById(R.id.imgbtn_top_left_scan);
		btnTopRight = (LinearLayout) currentView.findViewById(R.id.btn_top_right_check);
		// Placeholder prompt dialog. onResume, onSuccess and onError replace this field with new
		// dialogs that carry their own messages.
		dialog = new WelrolioDialog(getActivity(), R.style.WelrolioDialog,
								  getString(R.string.prompt), "", 
								  getString(R.string.IKnow));
		mCouponCountTv = (TextView) currentView.findViewById(R.id.tv_coupon_count_goto_list);
	}
	
	/**
	 * The six labels and six icons are positional. Index 0 to 5 must match the cases in
	 * onItemClick, because the grid position alone picks the screen to open.
	 */
	private void initCatagoryData() {
		catDatas = new String[]{"团购管理","评价管理","我的账本","退款管理","经营分析","消息中心"};
		mIndexAdapter = new TabIndexAdapter(getActivity());
		iconIds = new int[]{R.drawable.tab_tuan,R.drawable.tab_eva,R.drawable.tab_account,R.drawable.tab_backmoney,
				R.drawable.tab_oper,R.drawable.tab_msg};
		mIndexAdapter.setCatData(catDatas, iconIds);
	}

	@Override
	public void setViews() {
		// Shows the store name from the session, or the default title when that name is empty.
		tvTitle.setText(TextUtils.isEmpty(appSession.getStoreName()) ? 
				getString(R.string.check) : appSession.getStoreName());
		ViewTreeObserver vto = top_red_all.getViewTreeObserver();  
		// The height is read on every global layout pass, so top_high holds the laid-out height by
		// the time the pad is opened. Before the first pass it is 0.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
		    @Override  
		    public void onGlobalLayout() {  
		     top_high = top_red_all.getHeight();  
		    }  
		});
		statusBarHeight = TransParentStatusUtil.getStatusBarHeight(getActivity());
		width = getActivity().getWindowManager().getDefaultDisplay().getWidth()/4;
		hight = getActivity().getWindowManager().getDefaultDisplay().getHeight()/12;
		
		// The shop and account icons are squares of half a quarter of the screen width. For
		// example, width 1080 gives width 270 and icons of 135 px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width/2, width/2);
		myShop.setLayoutParams(layoutParams);
		myAccount.setLayoutParams(layoutParams);
		
	}

	@Override
	public void setListeners() {
		ll_myshop.setOnClickListener(this);
		ll_myaccount.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		// A long press empties the whole code, while a short click removes one character through
		// handleClearBtn. Returning false lets the view go on with its normal long-press handling.
		clearBtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mPasswordTv.setText("");
				return false;
			}
		});
		btnTopLeft.setOnClickListener(this);
		btnTopRight.setOnClickListener(this);
		mInputTv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The digit and check ids only belong to buttons on the pad popup, and
		// tv_coupon_count_goto_list only gets this listener once a positive count has arrived.
		switch (v.getId()) {
		case R.id.input_layout:
			MobclickAgent.onEvent(getActivity(), "check_input",getstatus());
			showInputPassw();
			break;
		case R.id.clear_btn:
			MobclickAgent.onEvent(getActivity(), "check_record",getstatus());
			handleClearBtn();
			break;
		case R.id.digital_1:
			handleDigital("1");
			break;
		case R.id.digital_2:
			handleDigital("2");
			break;
		case R.id.digital_3:
			handleDigital("3");
			break;
		case R.id.digital_4:
			handleDigital("4");
			break;
		case R.id.digital_5:
			handleDigital("5");
			break;
		case R.id.digital_6:
			handleDigital("6");
			break;
		case R.id.digital_7:
			handleDigital("7");
			break;
		case R.id.digital_8:
			handleDigital("8");
			break;
		case R.id.digital_9:
			handleDigital("9");
			break;
		case R.id.digital_0:
			handleDigital("0");
			break;
		case R.id.check_btn:
			handleCheck();
			break;
		case R.id.imgbtn_top_left_scan:
			MobclickAgent.onEvent(getActivity(), "check_qr",getstatus());
			handleCodeBtn();
			break;
		case R.id.btn_top_right_check:
			MobclickAgent.onEvent(getActivity(), "check_record",getstatus());
			handleHistoryBtn();
			break;
		case R.id.tv_coupon_count_goto_list:
			MobclickAgent.onEvent(getActivity(), "check_request",getstatus());
			showRequestList();
			break;
		case R.id.ll_myshop:
			MobclickAgent.onEvent(getActivity(), "my_shop",getstatus());
			gotoMyshop();
			break;
		case R.id.ll_myaccount:
			MobclickAgent.onEvent(getActivity(), "user_center",getstatus());
			gotoMyaccount();
			break;
		}
	}

	/**
	 * Returns a new single-entry map each time, used as the attributes of an analytics event.
	 */
	private HashMap<String, String> getstatus() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("status", "success");
		return map;
	}
	
	/**
	 * Reads Build.VERSION.INCREMENTAL, and falls back to Build.DISPLAY only when INCREMENTAL is
	 * empty. The result only picks the formula for the pad's height.
	 */
	private boolean isFlymeOs4x() {
		boolean isOs4x = false;
		String sysIncrement = Build.VERSION.INCREMENTAL;
		String sysDisPlay = Build.DISPLAY;
		if (!TextUtils.isEmpty(sysIncrement)) {
			isOs4x = sysIncrement.contains("Flyme");
		} else {
			isOs4x = sysDisPlay.contains("Flyme");
		}

		return isOs4x;
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	private void showInputPassw() {
		// The full screen height is reduced by the top block and the status bar to size the popup.
		// For example, with height 1920, top_high 600 and a status bar of 72, the usual formula
		// gives 1920 - 600 - 72 + 30 = 1278.
		int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		// The pad is built and shown only when no popup exists. The hint icon's handler dismisses
		// and nulls it, so the next tap builds a fresh one.
		if(mInputPop == null){
			View view = View.inflate(getActivity(), R.layout.check_keyset, null);
			if (isFlymeOs4x()) {
				mInputPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height - top_high - statusBarHeight*2 - 20, true);
			}else{
				mInputPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height - top_high - statusBarHeight + 30, true);
			}
			view.findViewById(R.id.iv_hint_check).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mInputPop != null && mInputPop.isShowing()) {
								mInputPop.dismiss();
								mInputPop = null;
							}
						}
					});
			// The loop also covers the check button as the last id, so each key, including that
			// one, routes its taps to this fragment's onClick.
			for(int i = 0; i < mBtnIds.length; i++){
				buttons[i] = (Button) view.findViewById(mBtnIds[i]);
				buttons[i].setOnClickListener(this);
				// Each key is a square of width - width/6. With width 270 that is 270 - 45 = 225
				// px.
				buttons[i].setLayoutParams(new LinearLayout.LayoutParams(width - width/6,width - width/6));
			}
			// The check button is widened to two keys plus two quarter-key gaps. With a 225 px key
			// that is 450 + 56 * 2 = 562 px, since 225 / 4 truncates to 56.
			view.findViewById(mBtnIds[mBtnIds.length - 1]).setLayoutParams(new LinearLayout.LayoutParams((width - width/6)*2+((width - width/6)/4)*2,width - width/6));
			mInputPop.setAnimationStyle(R.style.bottom_dialog);
			mInputPop.setFocusable(false);
			mInputPop.showAtLocation(myShop, Gravity.BOTTOM, 0, 0);
		}
	}

	@SuppressWarnings("deprecation")
	private void gotoMyaccount() {
		Intent intent = new Intent(getActivity(), AccountManagerActivity.class);
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	private void gotoMyshop() {
		Intent changePwdIntent = new Intent();
		changePwdIntent.setClass(getActivity(), MoreMyshopListActivity.class);
		startActivity(changePwdIntent);
	}
	
	/**显示提示列表*/
	private void showRequestList() {
		Intent intent = new Intent(getActivity(), CouponRequestListActivity.class);
		startActivity(intent);
	}

	/**
	 * Drops the last character and then trims. From "1234 5" this leaves "1234 ", which trims to
	 * "1234", so the group space goes along with the digit it preceded. The button hides once the
	 * text is empty.
	 */
	private void handleClearBtn() {
		String password = mPasswordTv.getText().toString();
		if (password.length() == 0) {
			clearBtn.setVisibility(View.GONE);
		} else {
			mPasswordTv.setText(password.substring(0, password.length() - 1)
					.trim());
			if (mPasswordTv.getText().toString().length() == 0) {
				clearBtn.setVisibility(View.GONE);
			}
		}
	}

	private void handleHistoryBtn() {
		MobclickAgent.onEvent(getActivity(),"check_history");
		Intent intent = new Intent();
		intent.setClass(getActivity(), CheckHistoryListActivity.class);
		startActivity(intent);
	}

	private void handleCodeBtn() {
		MobclickAgent.onEvent(getActivity().getApplicationContext(),"scan_code");
		Intent intent = new Intent();
		intent.setClass(getActivity(), CheckCaptureActivity.class);
		startActivity(intent);
	}

	// 获取请求密码和手机号码
	private void handleCheck() {
		String password = mPasswordTv.getText().toString();
		if (password == null) {
			return;
		} else {
			int passwordLength = 0;
			if (TextUtils.isEmpty(password)) {
				passwordLength = 0;
			} else {
				passwordLength = password.length();
			}

			// Empty input shows a toast, and any other length shows a length notice. Neither case
			// makes a request.
			if (passwordLength == 0) {
				ShowMessage.ShowToast(getActivity(),
						getString(R.string.check_password_empty_notice));
			} else {
				LogUtils.i("###############" + passwordLength);
				if (passwordLength == 9 || passwordLength == 14) {
					ShowProgressDialog.ShowProgressOn(getActivity(), "提示",
							"验证中", false);
					AppApi.checkCode(getActivity(), this, password, "get");
				} else {
					ShowMessage.ShowToast(getActivity(),
							getString(R.string.check_password_length_notice));
				}
			}
		}

	}

	/**
	 * Appends one digit and puts a space before it when the current length is 4 or 9, which groups
	 * the code as 4-4-4. Input stops at 14 characters: typing 12 digits gives "1234 5678 9012",
	 * and further taps change nothing.
	 */
	private void handleDigital(String btnStr) {
		String password = mPasswordTv.getText().toString();
		int passwordLength = 0;
		if (password == null || TextUtils.isEmpty(password.trim())) {
			passwordLength = 0;
		} else {
			passwordLength = password.length();
		}

		// 第4位和第9位后添加空格，长度达到14位时不再输入
		if (passwordLength != 14) {
			StringBuffer sb = new StringBuffer(password);
			if ((passwordLength == 4) || (passwordLength == 9)) {
				sb.append(" ");
			}
			sb.append(btnStr);
			mPasswordTv.setText(sb.toString());
			// Any typed digit makes the clear button visible again.
			clearBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only a CheckSelfCouponCountResult is handled, and any other object is ignored. A count of
	 * zero or less hides the banner and empties its text.
	 */
	private void updateSelfCouponCount(Object obj){
		if(obj instanceof CheckSelfCouponCountResult) {
			CheckSelfCouponCountResult checkSelfCouponCountResult = (CheckSelfCouponCountResult)obj;
			int couponCount = checkSelfCouponCountResult.getInfo().getCouponCount();
			Log.e("hzd","updateSelfCouponCount couponCount-->" + couponCount);
			if (couponCount > 0) {
				mCouponCountTv.setVisibility(View.VISIBLE);
				// The banner becomes clickable only once it has a positive count, and a click
				// opens the request list through onClick.
				mCouponCountTv.setOnClickListener(this);
				String couponCout = String.valueOf(couponCount);
				SpannableString sps = new SpannableString("您有"+couponCout+"条未处理的验券请求，点击查看");
				// The span begins at index 2, just after the two-character prefix, and covers
				// exactly the digits of the count. For a count of 12, "12" is colored at
				// characters 2 to 4.
				sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_button_color1)), 2, couponCout.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mCouponCountTv.setText(sps);
			}else {
				mCouponCountTv.setVisibility(View.GONE);
				mCouponCountTv.setText("");
			}
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// Turns off the progress dialog for every action before dispatching, including count
		// refreshes that never turned it on.
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_CHECK:
			if (obj instanceof CheckResult) {
				checkResult = (CheckResult) obj;
				if (checkResult != null) {
					String responseCode = checkResult.getCode();
					// Only code "200" opens the result screen, passing the CheckResult under "obj"
					// and CheckType "INPUT", and clears the typed code. Any other code shows its
					// message in a dialog.
					if ("200".equals(responseCode)) {
						HashMap<String, String> map = getstatus();
						MobclickAgent.onEvent(getActivity(), "check", map);
						Intent intent = new Intent(getActivity(),
								CheckResultIndexActivity.class);
						Bundle nBundle = new Bundle();
						nBundle.putSerializable("obj", checkResult);
						intent.putExtra("CheckType", "INPUT");
						intent.putExtras(nBundle);
						startActivity(intent);
						mPasswordTv.setText("");
					}else {
						dialog = new WelrolioDialog(getActivity(), R.style.WelrolioDialog,
								 				  getString(R.string.prompt), checkResult.getMessage(),
								 				  getString(R.string.IKnow));
						dialog.show();
					}
				}

			}
			break;
		case AppApi.ACTION_QUERY_SELF_COUPON_COUNT:
			Log.e("hzd","obj-->" + obj.toString());
			updateSelfCouponCount(obj);
			Log.e("hzd","success-->" + obj.toString());
			break;
		//获取主界面消息数量
		case AppApi.ACTION_INDEX:
			// A fresh adapter is built on every index response and given the per-entry message
			// counts. It is attached to the grid and wired to onItemClick only while initSession
			// left the grid visible.
			if (obj != null && obj instanceof IndexMessage) {
				IndexMessage message = (IndexMessage) obj;
				List<IndexMessageContent> info = message.getInfo();
				initCatagoryData();
				
				mIndexAdapter.setMsgNums(info);
				if (mGvCatagory.getVisibility() == View.VISIBLE) {
					mGvCatagory.setAdapter(mIndexAdapter);
					mGvCatagory.setOnItemClickListener(this);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, Object error) {
		// The progress dialog is always closed first, whatever the failure.
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_CHECK:
			// Every failed check is recorded as an analytics event with status "fail" before the
			// kind of error is examined.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("status", "fail");
			MobclickAgent.onEvent(getActivity(),"check",map);
			// The error strings "3001" and "3002" get short toasts. Any other error that is not a
			// ResponseErrorMessage, including null, falls back to a generic network dialog.
			if ("3001".equals(error)) {
				ShowMessage.ShowToast(getActivity(), "网络异常");
				return;
			}
			if ("3002".equals(error)) {
				ShowMessage.ShowToast(getActivity(), "服务器连接超时");
				return;
			}
			if (error == null || !(error instanceof ResponseErrorMessage)) {
				dialog = new WelrolioDialog(getActivity(), R.style.WelrolioDialog,
										  getString(R.string.prompt),
										  getString(R.string.error_network_msg),
										  getString(R.string.IKnow));
				dialog.show();
				return;
			}
			ResponseErrorMessage errorResult = (ResponseErrorMessage) error;
			String responseCode = errorResult.getCode();
			try {
				Gson gson;
				GsonBuilder builder = new GsonBuilder();
				gson = builder.create();
				// The error body is parsed as a CheckResult so that the server's message or
				// details can be shown.
				CheckResult checkResultError = gson.fromJson(
						errorResult.getJson(),
						new TypeToken<CheckResult>() {
						}.getType());
			
				// Code "502" fills the already-checked message with the consume time and the name
				// from the parsed info. Any other code shows the parsed message.
				if ("502".equals(responseCode)) {
					String checkedTime = checkResultError.getInfo().getConsume_time();
					String checkedAdd = checkResultError.getInfo().getName();
					dialog = new WelrolioDialog(getActivity(), R.style.WelrolioDialog,
							  getString(R.string.prompt), 
							  getString(R.string.check_result_checked, checkedTime,checkedAdd),
							  getString(R.string.IKnow));
					dialog.show();
				}else {
					dialog = new WelrolioDialog(getActivity(), R.style.WelrolioDialog,
							  getString(R.string.prompt), 
							  checkResultError.getMessage(),
							  getString(R.string.IKnow));
					dialog.show();
				}
				
			} catch (Exception e) {
				LogUtils.d("TabCheckFragment : ", e);

				dialog = new WelrolioDialog(getActivity(), R.style.WelrolioDialog,
						  getString(R.string.prompt), 
						  getString(R.string.error_msg, error, "验券"),
						  getString(R.string.IKnow));
				dialog.show();
			}
			break;
		case AppApi.ACTION_QUERY_SELF_COUPON_COUNT:
			// Count refresh failures are only logged. The timer keeps polling.
			Log.e("hzd","erro-->" + error.toString());
			break;
		case AppApi.ACTION_INDEX:
			if ("3001".equals(error)) {
				ShowMessage.ShowToast(getActivity(), "网络异常");
				return;
			}
			if ("3002".equals(error)) {
				ShowMessage.ShowToast(getActivity(), "服务器连接超时");
				return;
			}
			// Errors on the index request that are not ResponseErrorMessage are dropped without
			// any feedback. The others show the server message in a toast.
			if (error == null || !(error instanceof ResponseErrorMessage)) {
				return;
			}
			ResponseErrorMessage errorResult1 = (ResponseErrorMessage) error;
			ShowMessage.ShowToast(getActivity(), errorResult1.getMessage());
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The positions follow the order of catDatas and iconIds in initCatagoryData. Each one
		// logs its own analytics event and then opens the matching screen.
		switch (position)
		{
		case 0:
			MobclickAgent.onEvent(getActivity(), "sku_manage",getstatus());
			startActivity(new Intent(getActivity(), MainTabTuanActivity.class));
			break;
		case  1:
			MobclickAgent.onEvent(getActivity(), "comment_manage",getstatus());
			startActivity(new Intent(getActivity(), EvaluationManagementActivity.class));
			break;
		case 2:
			MobclickAgent.onEvent(getActivity(), "my_account",getstatus());
			startActivity(new Intent(getActivity(), AccountActivity.class));
			break;
		case 3:
			MobclickAgent.onEvent(getActivity(), "refund_manage",getstatus());
			startActivity(new Intent(getActivity(), ReimburseManageActivity.class));
			break;
		case 4:
			MobclickAgent.onEvent(getActivity(), "operating_statistics",getstatus());
			startActivity(new Intent(getActivity(), OperatingStatisticsActivity.class));
			break;
		case 5:
			MobclickAgent.onEvent(getActivity(), "msg_center",getstatus());
			startActivity(new Intent(getActivity(), MessageCenterActivity.class));
			break;
		default:
			break;
		}

	}
}
