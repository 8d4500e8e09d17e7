/*
 * Shows the rating summary and paged comment lists for one item passed in the intent, and lets the
 * user filter by store and reply to a comment. onCreate binds the views, reads the intent, then
 * requests page 1 of all comments and the matching store list. Every response comes back through
 * onSuccess or onError, keyed by the AppApi action constant. The string reply selects the active
 * list ("" for all comments, "noreply" for unreplied ones), and most methods read it to pick which
 * list view, adapter and page counter a request or response belongs to. The store filter fd_id and
 * the two page counters are shared by the tab buttons, the store popup and pull-to-refresh.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.BitmapUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.melnodex.widget.UpOrDownRefreshListView;
import com.melnodex.widget.UpOrDownRefreshListView.OnRefreshListener;
import com.melnodex.widget.UpOrDownRefreshListView.REFRESH_WHO;
import com.welrolio.check.R;
import com.welrolio.check.adapter.ShopSelectAdapter;
import com.welrolio.check.adapter.UserEvaluationAdapter;
import com.welrolio.check.adapter.UserEvaluationNoRepayAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.EvaluationComment;
import com.welrolio.check.vo.EvaluationManagementSpInfo;
import com.welrolio.check.vo.EvaluationRepay;
import com.welrolio.check.vo.EveryInfo;
import com.welrolio.check.vo.MatchShop;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.UserEvaluationInfo;
import com.welrolio.check.vo.UserEvaluationInfoContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评价去页面
 * 
 *
 */
public class UserEvaluationActivity extends BaseActivity implements ApiRequestListener,InitViews,OnClickListener,OnRefreshListener {

	private ImageButton mBack;
	private Button mEvProduct;
	private Button mNoRepeartProduct;
	private LinearLayout container;
	private String status = "";
	/**
	 * Active list mode: "" means the all-comments list, "noreply" the unreplied list; other values
	 * match neither branch in onSuccess or onRefresh.
	 */
	private String reply = "";
	private ImageView mshop_arrow;

	/**
	 * Id of the comment whose reply button was tapped last; onClick sends it with the reply text.
	 */
	private String id;
	private UpOrDownRefreshListView listView;
	private UpOrDownRefreshListView listViewUnrepay;
	private UserEvaluationAdapter adapter;
	private UserEvaluationNoRepayAdapter adapterNorepay;
	/**
	 * Last page requested for the all-comments list; currentPageNopay does the same for the
	 * unreplied list, so switching tabs keeps each counter separate.
	 */
	private int currentPage = 1;
	private int currentPageNopay = 1;
	private InputMethodManager manager;
	private InputMethodManager imm;
	/**
	 * True when the unreplied tab was chosen last; passed straight to setButtonEnbaled.
	 */
	private boolean isSystem;
	/**
	 * Body of the latest successful evaluation response; setButtonEnbaled reads its unreplied
	 * count, so it stays null until the first list arrives.
	 */
	private UserEvaluationInfoContent infoContent;
	private RelativeLayout rl_groupbuy;
	/**
	 * Item id sent with every request; it must parse as an int, or each
	 * Integer.parseInt(address_id) call throws.
	 */
	private String address_id;
	private LinearLayout ll_select_shop;
	/**
	 * Account type from the session; only type 1 keeps the store selector visible.
	 */
	private int role;
	private RelativeLayout rl_select_shop;
	/**
	 * Store filter; empty means all stores, otherwise the FD_ID chosen in the store popup.
	 */
	private String fd_id = "";
	private EvaluationManagementSpInfo sp_info;
	/**
	 * Stores returned for the item; null until that response arrives, and showPopSelect refuses to
	 * open while it is null.
	 */
	private ArrayList<EveryInfo> info;
	/**
	 * Store popup; set to null on every dismissal so showPopSelect can tell whether it is open.
	 */
	private PopupWindow popupWindow;
	/**
	 * Counts store-selector taps for setArrow's parity; reset to 0 whenever the store popup is
	 * dismissed.
	 */
	private int clickNum = 0;
	private TextView select_store;
	private TextView select_group;

	/**
	 * Set from the tapped unreplied row's getAddress_id when its reply button is pressed.
	 */
	private String goods_id;
	private TextView tv_userevma_score;
	private TextView tv_userevama_count;
	private TextView tv_rs_bai_5;
	private TextView tv_rs_bai_4;
	private TextView tv_rs_bai_3;
	private TextView tv_rs_bai_2;
	private TextView tv_rs_bai_1;
	private RatingBar rt_user_score;
	private ProgressBar pb_rs_5;
	private ProgressBar pb_rs_4;
	private ProgressBar pb_rs_3;
	private ProgressBar pb_rs_2;
	private ProgressBar pb_rs_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_evaluation);
		// Order matters: views must be bound before setViews and handleIntent touch them, and
		// handleIntent must set address_id before initData parses it.
		getViews();
		setViews();
		handleIntent();
		initData();
		setListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserEvaluationActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserEvaluationActivity");
		MobclickAgent.onPause(this);
	}

	private void handleIntent() {
		// The item id arrives under the extra key "goods_id" but is stored as address_id.
		address_id = getIntent().getStringExtra("goods_id");
		role = appSession.getSpType();
		// Accounts of any type other than 1 lose the store selector, so they always see all
		// stores.
		if(1 != role){
			ll_select_shop.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Both callbacks call ShowProgressOff first, so whichever of the two responses below
		// arrives first closes this dialog.
		ShowProgressDialog.ShowProgressOn(UserEvaluationActivity.this, "提示",
				"正在加载...");
		
		// Starts in all-comments mode, matching the list that onSuccess completes when reply is
		// empty.
		reply = "";
		AppApi.getUserEvaluation(UserEvaluationActivity.this, this, Integer.parseInt(address_id), reply, "", 1);
		
		// Fills info via ACTION_PIPEI_SHOP; until that response arrives, the store popup shows a
		// network toast instead.
		AppApi.getPipeiContent(this, this, address_id);
	
	}

	@Override
	public void getViews() {
		mBack = (ImageButton) findViewById(R.id.evma_back);
		mEvProduct = (Button) findViewById(R.id.msg_user_btn);
		mNoRepeartProduct = (Button) findViewById(R.id.msg_system_btn);
		rl_groupbuy = (RelativeLayout) findViewById(R.id.rl_groupbuy);
		rl_select_shop =  (RelativeLayout) findViewById(R.id.rl_select_shop);
		ll_select_shop =  (LinearLayout) findViewById(R.id.ll_select_shop);
		mshop_arrow = (ImageView) findViewById(R.id.mshop_arrow);
		listView = (UpOrDownRefreshListView) findViewById(R.id.user_repay_evamalist);
		listViewUnrepay = (UpOrDownRefreshListView) findViewById(R.id.user_unrepay_evamalist);
	    tv_userevma_score = (TextView) findViewById(R.id.tv_userevma_score);
	    tv_userevama_count = (TextView) findViewById(R.id.tv_userevama_count);
	    select_store = (TextView) findViewById(R.id.select_store);
	    select_group = (TextView) findViewById(R.id.select_group);
	    // Field numbers run opposite to the view ids: the view with suffix 1 is held as
	    // tv_rs_bai_5 and gets getFive(), and the progress bars below are bound the same way.
	    tv_rs_bai_5 = (TextView) findViewById(R.id.tv_rs_bai_1);
	    tv_rs_bai_4 = (TextView) findViewById(R.id.tv_rs_bai_2);
	    tv_rs_bai_3 = (TextView) findViewById(R.id.tv_rs_bai_3);
	    tv_rs_bai_2 = (TextView) findViewById(R.id.tv_rs_bai_4);
	    tv_rs_bai_1 = (TextView) findViewById(R.id.tv_rs_bai_5);
	    rt_user_score = (RatingBar) findViewById(R.id.rt_user_score);
	    pb_rs_5 = (ProgressBar) findViewById(R.id.pb_rs_1);
	    pb_rs_4 = (ProgressBar) findViewById(R.id.pb_rs_2);
	    pb_rs_3 = (ProgressBar) findViewById(R.id.pb_rs_3);
	    pb_rs_2 = (ProgressBar) findViewById(R.id.pb_rs_4);
	    pb_rs_1 = (ProgressBar) findViewById(R.id.pb_rs_5);
	    
	    
	    
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		container = (LinearLayout) findViewById(R.id.container);
	}

	private void popupInputMethodWindow() {

		// Posting with zero delay runs the toggle on a later pass of the main looper, after
		// showPopup has put the reply window up.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imm = (InputMethodManager) container
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard state rather than forcing it open, so it
				// shows only if the keyboard was hidden beforehand.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}

	/**
	 * Created while the activity is being constructed, so its Runnables run on the main thread
	 * that owns the views.
	 */
	private Handler handler = new Handler();
	/**
	 * 弹出回复窗口
	 */
	private EditText repay_et;
	private Button send;
	/**
	 * Reply popup; built once and reused until a reply result dismisses it and sets it to null, so
	 * the next reply starts with an empty text field.
	 */
	private PopupWindow repayPopWindow;
	
	
	private void showPopup(View v) {
		// Only the first call inflates the layout; later calls reuse the same EditText, which
		// still holds any unsent text.
		if (repayPopWindow == null) {
			LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = factory.inflate(R.layout.repay_pop, null);
			repay_et = (EditText) view.findViewById(R.id.pinglun);
			send = (Button) view.findViewById(R.id.fabiao);
			send.setOnClickListener(this);
			// Full width and 100 pixels tall; the true flag makes it focusable so the EditText can
			// take keyboard input.
			repayPopWindow = new PopupWindow(view,
					LayoutParams.FILL_PARENT, 100, true);
		}
		repayPopWindow.setFocusable(true);
		repayPopWindow.setOutsideTouchable(false);
		
		// A fresh background and fresh listeners are set on every show, even when the window is
		// reused.
		repayPopWindow.setBackgroundDrawable(new BitmapDrawable());

		//软键盘弹出时调整窗口大小
		repayPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//设置显示位置
		repayPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		repayPopWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				 // 当PopupWindow消失时调用 
				
			}
		});
	
		// Returning false lets every touch go on to the popup's own handling.
		repayPopWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return false;
			}
		});
	}

	@Override
	public void setViews() {
		mBack.setImageResource(R.drawable.top_back_btn_selector);
		mBack.setVisibility(View.VISIBLE);
		// The group-buy area is always hidden on this screen.
		rl_groupbuy.setVisibility(View.GONE);
		
	}

	@Override
	public void setListeners() {
		mEvProduct.setOnClickListener(this);
		mNoRepeartProduct.setOnClickListener(this);
		mBack.setOnClickListener(this);
		rl_select_shop.setOnClickListener(this);
		// Both lists send pull events to onRefresh, which uses reply to decide which list and
		// counter they apply to.
		listView.setRefreshListener(this, true, true, new BitmapUtils(this));
		listViewUnrepay.setRefreshListener(this, true, true, new BitmapUtils(this));
	}

	@Override
	public void onSuccess(int method, Object obj) {
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_USER_EVALUATION://获取评价列表
			if (obj != null && obj instanceof UserEvaluationInfo) {
				//获取评论列表
				if("".equals(reply)){
					listView.onComplateFresh(REFRESH_WHO.HEAD);
				}else{
					listViewUnrepay.onComplateFresh(REFRESH_WHO.HEAD);
				}
				UserEvaluationInfo info = (UserEvaluationInfo) obj;
				infoContent  = info.getInfo();
				sp_info = info.getInfo().getSp_info();
				mNoRepeartProduct.setText("未回复"+infoContent.getNoreply_count());
				
				
				tv_userevma_score.setText(infoContent.getHead_score().getTotal_avg());
				String total_avg = infoContent.getHead_score().getTotal_avg();
				// An empty average shows zero stars; otherwise the text must parse as a float.
				if(TextUtils.isEmpty(total_avg)){
					rt_user_score.setRating(0.0f);
				}else{
					rt_user_score.setRating(Float.parseFloat(total_avg));
				}
				tv_userevama_count.setText(infoContent.getHead_score().getComment_num());//共多少条评论
				
				//五个评论的占比比例
				tv_rs_bai_1.setText(infoContent.getHead_score().getScore_percent().getOne());
				tv_rs_bai_2.setText(infoContent.getHead_score().getScore_percent().getTwo());
				tv_rs_bai_3.setText(infoContent.getHead_score().getScore_percent().getThree());
				tv_rs_bai_4.setText(infoContent.getHead_score().getScore_percent().getFour());
				tv_rs_bai_5.setText(infoContent.getHead_score().getScore_percent().getFive());
				
				//设置后边精度为解析后的百分比剔除字符串
			    String one = infoContent.getHead_score().getScore_percent().getOne().split("%")[0];
			    String two = infoContent.getHead_score().getScore_percent().getTwo().split("%")[0];
			    String three = infoContent.getHead_score().getScore_percent().getThree().split("%")[0];
			    String four = infoContent.getHead_score().getScore_percent().getFour().split("%")[0];
			    String five = infoContent.getHead_score().getScore_percent().getFive().split("%")[0];
				//设置后边精度
			   
			    pb_rs_1.setProgress(Integer.parseInt(one));
			    pb_rs_2.setProgress(Integer.parseInt(two));
			    pb_rs_3.setProgress(Integer.parseInt(three));
			    pb_rs_4.setProgress(Integer.parseInt(four));
			    pb_rs_5.setProgress(Integer.parseInt(five));
				// 判断是哪个列表
				List<EvaluationComment> comment_list = infoContent.getComment_list();
				if ("".equals(reply)) {
					// Adapters are made only on the first response for their list; later pages
					// reuse them.
					if (adapter == null) {
						adapter = new UserEvaluationAdapter(this);
						adapter.setListener(new UserEvaluationAdapter.ClickListener() {
							
							@Override
							public void click(int position) {
								// The row id is read from the adapter's data at tap time, so it
								// follows whatever rows are loaded then.
								id = adapter.getmData().get(position).getId();
								showPopup(container);
								popupInputMethodWindow();
							}
						});
						listView.setAdapter(adapter);
						
					}
					//如果是第一页就先清除数据然后在重新加载数据
					if("1".equals(infoContent.getCurrent_page())){
						adapter.getmData().clear();
					}
					adapter.setmData(comment_list);
				} else if ("noreply".equals(reply)) {
					if (adapterNorepay == null) {
						adapterNorepay = new UserEvaluationNoRepayAdapter(this);
						adapterNorepay.setListener(new UserEvaluationNoRepayAdapter.ClickListener() {
							
							@Override
							public void click(int position) {
								id = adapterNorepay.getmData().get(position).getId();
								// Only this list also records the row's address id when a reply is
								// started.
								goods_id = adapterNorepay.getmData().get(position).getAddress_id();
								showPopup(container);
								popupInputMethodWindow();
							}
						});
						listViewUnrepay.setAdapter(adapterNorepay);
					}
					//如果是第一页就先清除数据然后在重新加载数据
					if("1".equals(infoContent.getCurrent_page())){
						adapterNorepay.getmData().clear();
					}
					adapterNorepay.setmData(comment_list);
				}
				
				// An empty first page shows a toast; a later page with fewer than 20 rows ends
				// footer loading and reports that there is no more, so 20 is the assumed page
				// size.
				if (infoContent.getCurrent_page().equals("1")
						&& comment_list.size() == 0) {
					ShowMessage.ShowToast(UserEvaluationActivity.this, "暂无商品信息");
				} else if (!infoContent.getCurrent_page().equals("1")
						&& comment_list.size() < 20) {
					if("".equals(reply))
						listView.onComplateFresh(REFRESH_WHO.FOOTER);
					else
						listViewUnrepay.onComplateFresh(REFRESH_WHO.FOOTER);
					ShowMessage.ShowToast(UserEvaluationActivity.this, "没有更多商品信息了");
				}
				
			}
			break;
		case AppApi.ACTION_USER_EVALUATION_REPAY://回复评价
			// The reply window is dropped before the result is checked, so the next reply builds a
			// new one.
			if(repayPopWindow != null && repayPopWindow.isShowing()){
				repayPopWindow.dismiss();
				repayPopWindow = null;
			}
			if(obj != null && obj instanceof EvaluationRepay){
				EvaluationRepay repay = (EvaluationRepay) obj;
				ShowMessage.ShowToast(UserEvaluationActivity.this, repay.getMessage());
				
				// After a reply is posted, the list on show reloads its first page with its own
				// filters, so the replied comment and the unreplied count update.
				onRefresh(REFRESH_WHO.HEAD);
				
			}
			break;
		case AppApi.ACTION_PIPEI_SHOP://匹配的店铺
			if(obj != null && obj instanceof MatchShop){
				MatchShop matchShop = (MatchShop) obj;
				// The cast assumes getData returns an ArrayList; this list backs the rows of the
				// store popup.
				info = (ArrayList<EveryInfo>) matchShop.getInfo().getData();
			}
			break;
		
		default:
			break;
		}

	}

	@Override
	public void onError(int method, Object statusCode) {
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_MY_STORE_SELECT_MENU:
			// A ResponseErrorMessage shows the server's text; otherwise statusCode is compared
			// with two string codes, each with its own toast, and any other value shows nothing.
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorMessage = (ResponseErrorMessage) statusCode;
				ShowMessage.ShowToast(this, errorMessage.getMessage());
			} else if ("3001".equals(statusCode)) {
				
				ShowMessage.ShowToast(this,
						"网络请求超时");
				
			} else if ("3002".equals(statusCode)) {
				
				ShowMessage.ShowToast(this,
						"适用门店请求异常，请稍后再试");
				
			}
			
			break;
		case AppApi.ACTION_USER_EVALUATION://获取评价列表
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorMessage = (ResponseErrorMessage) statusCode;
				ShowMessage.ShowToast(this, errorMessage.getMessage());
				// A message containing "没有评论" resets the whole summary to zero and empties only
				// the list for the current mode.
				if(errorMessage.getMessage().contains("没有评论")){
					mNoRepeartProduct.setText("未回复0");
					tv_userevma_score.setText("0");
					rt_user_score.setRating(0.0f);
					tv_userevama_count.setText("0");//共多少条评论
					
					//五个评论的占比比例
					tv_rs_bai_1.setText("0%");
					tv_rs_bai_2.setText("0%");
					tv_rs_bai_3.setText("0%");
					tv_rs_bai_4.setText("0%");
					tv_rs_bai_5.setText("0%");
					//设置后边精度
				    pb_rs_1.setProgress(0);
				    pb_rs_2.setProgress(0);
				    pb_rs_3.setProgress(0);
				    pb_rs_4.setProgress(0);
				    pb_rs_5.setProgress(0);
					
					if("".equals(reply)){
						if(adapter != null){
							adapter.getmData().clear();
							adapter.notifyDataSetChanged();
						}
					}else{
						if(adapterNorepay != null){
							adapterNorepay.getmData().clear();
							adapterNorepay.notifyDataSetChanged();
						}
					}
				}
			} else if ("3001".equals(statusCode)) {
				
				ShowMessage.ShowToast(this,
						"网络请求超时");
				
			} else if ("3002".equals(statusCode)) {
				
				ShowMessage.ShowToast(this,
						"服务器异常，请稍后再试");
				
			}
			
			// A failed page is asked for again on the next pull.
			if("".equals(reply)){
				// Example: a footer pull raised currentPage from 2 to 3; on failure it drops back
				// to 2, so the next pull asks for 3 again. Page 1 is never lowered.
				if(currentPage > 1) currentPage--;
				// Both indicators are closed because the failed request may have come from either
				// a head or a footer pull.
				listView.onComplateFresh(REFRESH_WHO.FOOTER);
				listView.onComplateFresh(REFRESH_WHO.HEAD);
			}else{
				if(currentPageNopay > 1) currentPageNopay--;
				listViewUnrepay.onComplateFresh(REFRESH_WHO.FOOTER);
				listViewUnrepay.onComplateFresh(REFRESH_WHO.HEAD);
			}
			break;
		case AppApi.ACTION_USER_EVALUATION_REPAY://回复评价
			// On failure the popup is also discarded, so the typed reply text is lost.
			if(repayPopWindow != null && repayPopWindow.isShowing()){
				repayPopWindow.dismiss();
				repayPopWindow = null;
			}
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorMessage = (ResponseErrorMessage) statusCode;
				ShowMessage.ShowToast(this, errorMessage.getMessage());
			} else if ("3001".equals(statusCode)) {
				
				ShowMessage.ShowToast(this,
						"网络请求超时");
				
			} else if ("3002".equals(statusCode)) {
				
				ShowMessage.ShowToast(this,
						"回复评价异常，请稍后再试");
				
			}
			
			
			// Stops any spinner on the visible list, since onSuccess's refresh does not run for a
			// failed reply.
			if("".equals(reply)){
				listView.onComplateFresh(REFRESH_WHO.FOOTER);
				listView.onComplateFresh(REFRESH_WHO.HEAD);
			}else{
				listViewUnrepay.onComplateFresh(REFRESH_WHO.FOOTER);
				listViewUnrepay.onComplateFresh(REFRESH_WHO.HEAD);
			}
			break;
		
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_select_shop:
			// Only role 1 can reach this, since handleIntent hides the selector for other roles.
			initPopSelect();
			break;
		case R.id.evma_back:
			finish();
			break;
		case R.id.msg_user_btn:
			isSystem = false;
			// Switches the tab and reloads page 1 for that mode with the current store filter.
			setButtonEnbaled(isSystem);
			break;
		case R.id.msg_system_btn:
			isSystem = true;
			setButtonEnbaled(isSystem);
			break;
		case R.id.fabiao:// 发表回复 评论
			// Trimmed text is sent even when empty; the server result comes back as
			// ACTION_USER_EVALUATION_REPAY.
			String reply_content = repay_et.getText().toString().trim();
			AppApi.repayEvaluation(this, address_id, this, id, reply_content);
			
			break;
		
		default:
			break;
		}
	}
	/**
	 * 选择门店
	 */
	private void initPopSelect() {
		// The arrow is flipped before the popup opens or closes, so its state tracks clickNum
		// parity.
		setArrow();
		showPopSelect();
	}

	private void showPopSelect() {
		if(info != null){
			// Acts as a toggle: it builds and shows a new popup when none is open, and dismisses
			// the open one otherwise.
			if (popupWindow == null || !popupWindow.isShowing()) {
				View popShop = View.inflate(this, R.layout.evaluation_shopselect,
						null);
				ImageView iv_bottom = (ImageView) popShop.findViewById(R.id.iv_bottom);
				View dimiss_pop = popShop.findViewById(R.id.dimiss_pop);
				popupWindow = new PopupWindow(popShop, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				// A transparent background lets the full-screen popup show the page below it.
				popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
				popupWindow.setFocusable(true);
				ListView listview = (ListView) popShop.findViewById(R.id.list_pop);
	
				
				// Row 0 is the fixed "全部门店" (all stores) entry, so store rows are shifted down by
				// one against info.
				List<String> data = new ArrayList<String>();
				data.clear();
				data.add("全部门店");
				for (EveryInfo everyInfo : info) {
					data.add(everyInfo.getFD_NAME());
				}
				
				// The bottom image shows only when there are 3 or more stores.
				if(info !=null && info.size()>=3){
					iv_bottom.setVisibility(View.VISIBLE);
				}
				ShopSelectAdapter adapter = new ShopSelectAdapter(UserEvaluationActivity.this);
				adapter.setListener(new ShopSelectAdapter.ClickListener() {
					
					@Override
					public void onItemClick(int position) {
						// Dismissing runs onDismiss, which resets the arrow and clickNum before
						// the reload starts.
						popupWindow.dismiss();
						popupWindow = null;
						ShowProgressDialog.ShowProgressOn(UserEvaluationActivity.this, "提示",
								"正在加载...");
						
						// Choosing a store resets the current list's counter to 1 so the reload
						// replaces its rows rather than extending them.
						if(position == 0){//全部门店
							select_store.setText("全部门店");
							fd_id = "";
							if("".equals(reply)){
								currentPage = 1;
								AppApi.getUserEvaluation(UserEvaluationActivity.this, UserEvaluationActivity.this,
										Integer.parseInt(address_id), reply, "", currentPage);
							}else if("noreply".equals(reply)){
								currentPageNopay = 1;
								AppApi.getUserEvaluation(UserEvaluationActivity.this, UserEvaluationActivity.this,
										Integer.parseInt(address_id), reply, "", currentPageNopay);
							}
							
						}else{
							// Position p maps to info.get(p-1); e.g. position 1 is the first
							// store.
							select_store.setText(info.get(position-1).getFD_NAME());
							fd_id = info.get(position-1).getFD_ID();
							if("".equals(reply)){
								currentPage = 1;
								AppApi.getUserEvaluation(UserEvaluationActivity.this, UserEvaluationActivity.this,
										Integer.parseInt(address_id), reply, fd_id, currentPage);
							}else if("noreply".equals(reply)){
								currentPageNopay = 1;
								AppApi.getUserEvaluation(UserEvaluationActivity.this, UserEvaluationActivity.this,
										Integer.parseInt(address_id), reply, fd_id, currentPageNopay);
							}
						}
						
						
					}
				});
				// data always holds at least the all-stores entry, so the adapter is always
				// attached.
				if(data !=null && data.size()>0){
					adapter.setData(data);
					listview.setAdapter(adapter);
				}
				
				// Touching the area outside the list closes the popup; returning false still
				// passes the touch on.
				dimiss_pop.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}
				});
				// Runs on every dismissal, whether by item choice, outside touch or the toggle,
				// restoring the closed look.
				popupWindow.setOnDismissListener(new OnDismissListener() {
	
					
					@Override
					public void onDismiss() {
						select_store
								.setTextColor(getResources().getColor(R.color.shopselect_color));
						mshop_arrow
								.setBackgroundResource(R.drawable.arrow_bottom);
						popupWindow = null;
						// Reset so the next setArrow call sees an even count and shows the open
						// look.
						clickNum = 0;
					}
				});
				popupWindow.showAsDropDown(ll_select_shop);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
			}
		}else{
			ShowMessage.ShowToast(this, "请检查网络");
		}
		
	}

	private void setArrow() {
		// Even counts show the open look (highlighted text, arrow up), odd counts the closed look;
		// e.g. clickNum 0 gives arrow up, then becomes 1.
		if (clickNum % 2 == 0) {
			select_store.setTextColor(getResources().getColor(R.color.titile_color));
			mshop_arrow.setBackgroundResource(R.drawable.arrow_top);
		} else {
			select_store
					.setTextColor(getResources().getColor(R.color.shopselect_color));
			mshop_arrow.setBackgroundResource(R.drawable.arrow_bottom);
		}
		clickNum++;
	}

	private void setButtonEnbaled(boolean isSystem2) {
		if(isSystem2){
			// The unreplied tab opens unless the last response reported "0" unreplied; before any
			// response arrives, infoContent is null and the tab opens anyway.
			if(infoContent !=null && "0".equals(infoContent.getNoreply_count())){
				ShowMessage.ShowToast(this, "没有未回复评价");
			}else{
				reply = "noreply";
				currentPageNopay = 1;
				// The active tab's button is disabled so it cannot be pressed again, and the other
				// one is enabled.
				mEvProduct.setEnabled(true);
				mNoRepeartProduct.setEnabled(false);
				listView.setVisibility(View.GONE);
				listViewUnrepay.setVisibility(View.VISIBLE);
				//加载
				ShowProgressDialog.ShowProgressOn(UserEvaluationActivity.this, "提示",
						"加载中...");
				
				// Always page 1 with the current store filter, matching the counter reset above.
				AppApi.getUserEvaluation(this, this, Integer.parseInt(address_id), reply, fd_id, 1);
			}
		}else{
			reply = "";
			currentPage = 1;
			mEvProduct.setEnabled(false);
			mNoRepeartProduct.setEnabled(true);
			listView.setVisibility(View.VISIBLE);
			listViewUnrepay.setVisibility(View.GONE);
			//加载
			ShowProgressDialog.ShowProgressOn(UserEvaluationActivity.this, "提示",
					"加载中...");
			
			AppApi.getUserEvaluation(this, this, Integer.parseInt(address_id), reply, fd_id,1);
		}
		
	}

	

	@Override
	public void onRefresh(REFRESH_WHO who) {
		switch (who) {
		case HEAD://刷新
			// A head pull resets the active list's counter to 1, so onSuccess clears that adapter
			// when the page comes back.
			if("".equals(reply)){
				currentPage = 1;
				AppApi.getUserEvaluation(this, this, Integer.parseInt(address_id), reply, fd_id, currentPage);
			}else if("noreply".equals(reply)){
				currentPageNopay = 1;
				AppApi.getUserEvaluation(this, this, Integer.parseInt(address_id), reply, fd_id, currentPageNopay);
			}
			break;
		case FOOTER://加载更多
			
			if("".equals(reply)){
				// The counter is raised before the request; e.g. currentPage 2 requests page 3,
				// and onError lowers it again if that request fails.
				AppApi.getUserEvaluation(this, this, Integer.parseInt(address_id), reply, fd_id, ++currentPage);
			}else if("noreply".equals(reply)){
				AppApi.getUserEvaluation(this, this, Integer.parseInt(address_id), reply, fd_id, ++currentPageNopay);
			}
			
			break;

		default:
			break;
		}
		
	}

}
