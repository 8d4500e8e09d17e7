/*
 * Shows a store account's balance with links to the withdrawal, record and billing-instruction
 * screens, plus an optional drop-down for choosing a branch. onCreate builds the views, then
 * MyAccountHome asks AppApi for the main account or, after a branch is chosen, that branch's
 * balance. Results come back through onSuccess or onError, keyed by the AppApi action constant.
 * When the session's sp type is 1, the store list is fetched at start into storeLists, which the
 * drop-down shows; choosing an entry updates city_id, fd_id and the title and requests that
 * branch's balance. city_id and fd_id start at "0" and are passed on to the screens this one
 * opens.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.adapter.LeftPopListAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.utils.ToastUtil;
import com.welrolio.check.vo.AccountHome;
import com.welrolio.check.vo.AccountInfo;
import com.welrolio.check.vo.AccountList;
import com.welrolio.check.vo.MyAccountBranch;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.StoreList;
import com.welrolio.check.vo.StoreMenu;

import java.util.ArrayList;

public class AccountActivity extends BaseActivity implements View.OnClickListener,ApiRequestListener{
	private Context mContext;
	private ImageView filter_iv;
	private ListView leftPopListView;
	private PopupWindow filterPopup,storeFilterPopwindow;
	private TextView title_tv,tixian_title,money_tv,audit_title,recorded_record_tv,status_notes,home_tv,withdrawal_tv;
	private Button withdraw_bt;
	private RelativeLayout bank_account,recorded_record,withdrawal_record,billing_instructions;
	private static final int WITHDRAW = 0x00;
	// 面板宽度
	private int popWinWidth, popWinHeight;
	private int myposition;	//选中的分店“地址item”
	/**
	 * Null until the store-menu response arrives with code 200. It then holds the server's list
	 * with an extra first entry for the main store, and is passed to the record screens as an
	 * extra.
	 */
	private ArrayList<StoreList> storeLists;
	private Session session;
	/**
	 * Read from the session in initView. Only the value 1 enables the store list request and the
	 * branch drop-down.
	 */
	private int spType;
	/**
	 * Set only by the account-home response. onClick uses its code to decide whether the record
	 * screens may open, so a branch balance response leaves it unchanged.
	 */
	private AccountInfo accountInfo;
	private String city_id = "0";		//分店名字所对应的id
	/**
	 * The value "0" makes MyAccountHome send the main account request instead of the branch
	 * request.
	 */
	private String fd_id = "0";			//分店名字所对应的分店id
	private String name;
	private StoreMenu storeMenu;
	private String errorCode;
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.my_account_book_activity);
		// initView must run before MyAccountHome, because the response handlers write into the
		// views it binds and close the dialog it opens.
		initView();
		MyAccountHome();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		// Shown once for the page. onSuccess 56, the onError branches and MyAccountHome without a network close it.
		ShowProgressDialog.ShowProgressOn(mContext, "提示", "加载中...");
		ImageButton mBack = (ImageButton) findViewById(R.id.imgbtn_top_left);
		mBack.setImageResource(R.drawable.top_back_btn_selector);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		RelativeLayout billing_instructions = (RelativeLayout)findViewById(R.id.billing_instructions);
		billing_instructions.setOnClickListener(this);
		session = Session.get(mContext);
		spType = session.getSpType();
		recorded_record_tv = (TextView)findViewById(R.id.textView2);
		filter_iv = (ImageView)findViewById(R.id.filter_iv);
		title_tv = (TextView)findViewById(R.id.title_tv);
		title_tv.setText(session.getStoreName().toString());
		// Only sp type 1 gets a store list. For any other type the filter icon is hidden and no
		// title click listener is set, so the drop-down cannot be opened.
		if (spType == 1) {
			getStoreMenuList();		//店铺列表请求
			title_tv.setOnClickListener(this);
			filter_iv.setOnClickListener(this);
		}else {
			filter_iv.setVisibility(View.GONE);
		}
		tixian_title = (TextView)findViewById(R.id.tixian_title);
		money_tv = (TextView)findViewById(R.id.money_tv);
		withdraw_bt = (Button)findViewById(R.id.withdraw_bt);
		withdraw_bt.setOnClickListener(this);
		bank_account = (RelativeLayout)findViewById(R.id.bank_account);
		recorded_record = (RelativeLayout)findViewById(R.id.recorded_record);
		recorded_record.setOnClickListener(this);
		withdrawal_record = (RelativeLayout)findViewById(R.id.withdrawal_record);
		withdrawal_tv = (TextView)findViewById(R.id.textView3);
		withdrawal_record.setOnClickListener(this);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.billing_instructions);
		audit_title = (TextView)findViewById(R.id.audit_title);
		status_notes = (TextView)findViewById(R.id.status_notes);
	}

	/**
	 * Requests the balance of one branch. The answer arrives in onSuccess or onError under
	 * ACTION_MY_ACCOUNT_BRANCH.
	 */
	private void BranchMoney(String fd_id){
		AppApi.getAccountBranch(mContext, this, fd_id);
	}

	/**
	 * Chooses the request by fd_id: "0" asks for the account home with the session user name, and
	 * any other id asks for that branch. Without a network it closes the dialog and shows a toast
	 * instead of sending anything.
	 */
	private void MyAccountHome() {
		if(AppUtils.isNetworkAvailable(mContext)){
			String username = session.getUserName();
			if (fd_id.equals("0")) 
				AppApi.getAccountHome(mContext, this, username);
			else
				BranchMoney(fd_id);
		}else{
			ShowProgressDialog.ShowProgressOff();
			ToastUtil.showToast(mContext, "网络连接超时", 2000);
		}
	}

	private void getStoreMenuList() {
		AppApi.getStoreMenu(this, this);
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgbtn_top_left:
			finish();
			break;
		case R.id.title_tv:
			showBuyTypePopup(v);
			break;
		case R.id.filter_iv:
			showBuyTypePopup(v);
			break;
		// The withdrawal screen gets the current fd_id, so it acts on the branch chosen in the
		// drop-down, or on "0" for the main store.
		case R.id.withdraw_bt:
			Intent intentWithdraw = new Intent(mContext, WithdrawActivity.class);
			intentWithdraw.putExtra("fd_id", fd_id);
			startActivity(intentWithdraw);
			break;
		case R.id.recorded_record:
			// If the home response's code is "1001", a pending-review toast is shown instead of
			// opening the screen. If no home response has arrived yet, accountInfo is null and the
			// click does nothing.
			if (accountInfo != null&&!accountInfo.getCode().equals("1001")) {
				Intent intent = new Intent(mContext, RecordedRecordActivity.class);
				intent.putExtra("storeLists", storeLists);
				intent.putExtra("city_id", city_id);
				intent.putExtra("fd_id", fd_id);
				intent.putExtra("name", title_tv.getText().toString());
				startActivity(intent);
			}else if(accountInfo != null&&accountInfo.getCode().equals("1001")){
				ToastUtil.showToast(mContext, "财务审核中，请稍后...", 1000);
			}
			break;
		case R.id.withdrawal_record:
			// Same gate as the record entry above: a null accountInfo does nothing, and code
			// "1001" shows the review toast.
			if (accountInfo != null&&!accountInfo.getCode().equals("1001")) {
				Intent intentWithdrawRecord = new Intent(mContext, WithdrawRecordActivity.class);
				intentWithdrawRecord.putExtra("fd_id", fd_id);
				intentWithdrawRecord.putExtra("storeLists", storeLists);
				intentWithdrawRecord.putExtra("name", title_tv.getText().toString());
				startActivity(intentWithdrawRecord);
			}else if(accountInfo != null&&accountInfo.getCode().equals("1001")){
				ToastUtil.showToast(mContext, "财务审核中，请稍后...", 1000);
			}
			break;
		case R.id.billing_instructions:
			Intent billingIntent = new Intent(mContext, BillingInstructionsActivity.class);
			startActivity(billingIntent);
			break;
		}
	}

	/**
	 * Builds a full-width drop-down under the clicked view that lists storeLists. Each call
	 * creates a new PopupWindow and stores it in storeFilterPopwindow, which the item and
	 * background click handlers later dismiss.
	 */
	private void showBuyTypePopup(View v) {
		View buyTypePopView = View.inflate(this, R.layout.pop_expandable, null);
		// A click on the popup's own root view, outside the list rows, closes it.
		buyTypePopView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				storeFilterPopwindow.dismiss();
			}
		});

		View PopView = View.inflate(this, R.layout.popup_transparent, null);
		leftPopListView = (ListView) buyTypePopView.findViewById(R.id.list_level_first);
		// If the store list has not arrived yet, the list gets no adapter and shows empty.
		if (storeLists != null) {
			// Six or more entries (for example, the main store plus five branches) make the
			// directing view visible.
			if (storeLists.size()>=6) {
				buyTypePopView.findViewById(R.id.directing).setVisibility(android.view.View.VISIBLE);
			}
			LeftPopListAdapter leftPopListAdapter = new LeftPopListAdapter(mContext, storeLists);// 取得店铺列表
			leftPopListView.setAdapter(leftPopListAdapter);
		}
		leftPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting row p copies that entry's ids and name into the fields, retitles the
				// page and requests its balance. Row 0, the added main-store entry, sends fd_id
				// "0" to the branch request.
				myposition = position;
				city_id = storeLists.get(position).getCity_id();
				fd_id = storeLists.get(position).getFd_id();
				name = storeLists.get(position).getName();
				title_tv.setText(name);
				BranchMoney(fd_id);
				storeFilterPopwindow.dismiss();
			}
		});

		View buyTypePopWinBottomDismissView = PopView.findViewById(R.id.view_transparent);
		popWinWidth = getWindowManager().getDefaultDisplay().getWidth();
		popWinHeight = getWindowManager().getDefaultDisplay().getHeight()
				- buyTypePopWinBottomDismissView.getHeight();
		// The popup is as wide as the display, wraps its content in height and is focusable, so it
		// takes input until it is dismissed.
		storeFilterPopwindow = new PopupWindow(buyTypePopView, popWinWidth, LayoutParams.WRAP_CONTENT, true);
		storeFilterPopwindow.setTouchable(true);
		// A background drawable is set so that touches outside the popup dismiss it.
		storeFilterPopwindow.setBackgroundDrawable(new BitmapDrawable());
		storeFilterPopwindow.update();
		// Anchored below v, shifted 10 pixels down.
		storeFilterPopwindow.showAsDropDown(v, 0, 10);
	}

	/**
	 * 网络成功返回
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		// Each branch checks the result type before casting, so an unexpected object is ignored
		// for that action.
		switch (method) {
		case AppApi.ACTION_MY_ACCOUNT_HOME:	//门店账户首页接口
			if (obj instanceof AccountHome) {
				ShowProgressDialog.ShowProgressOff();
				AccountHome accountHome = (AccountHome) obj;
				accountInfo = accountHome.getInfo();
				// Code "200" shows the money of the first account in the list. Codes "1001",
				// "1002" and "1003" hide the amount and the withdraw button and show a status text
				// instead.
				if (accountInfo.getCode().equals("200")) {
					ArrayList<AccountList> account = accountInfo.getAccount();
					AccountList accountList = account.get(0);
					String money = accountList.getMoney();
					// Only the exact text "0.00" counts as empty and hides the withdraw button.
					// Any other amount, such as "12.50", shows it.
					if (money.equals("0.00")) {
						tixian_title.setVisibility(View.VISIBLE);
						withdraw_bt.setVisibility(View.GONE);
						money_tv.setText("￥"+money);
					} else {
						money_tv.setText("￥"+money);
						withdraw_bt.setVisibility(View.VISIBLE);
						tixian_title.setVisibility(View.VISIBLE);
					}
				}else if(accountInfo.getCode().equals("1001")){
					audit_title.setText("财务审核中，请稍后...");
					audit_title.setVisibility(View.VISIBLE);
					status_notes.setVisibility(View.VISIBLE);
					withdraw_bt.setVisibility(View.GONE);
					money_tv.setVisibility(View.GONE);
					tixian_title.setVisibility(View.GONE);
				}else if(accountInfo.getCode().equals("1002")){
					tixian_title.setVisibility(View.GONE);
					audit_title.setText("系统升级中");
					audit_title.setVisibility(View.VISIBLE);
					withdraw_bt.setVisibility(View.GONE);
					money_tv.setVisibility(View.GONE);
				}else if(accountInfo.getCode().equals("1003")){
					tixian_title.setVisibility(View.GONE);
					audit_title.setVisibility(View.VISIBLE);
					audit_title.setText("系统请求错误");
					withdraw_bt.setVisibility(View.GONE);
					money_tv.setVisibility(View.GONE);
					tixian_title.setVisibility(View.GONE);
				}
			}
			break;
		case AppApi.ACTION_MY_STORE_SELECT_MENU:	//店铺列表
			if (obj instanceof StoreMenu) {
				storeMenu = (StoreMenu) obj;
				// On code 200 the server list gets a first entry with city and fd ids "0" and the
				// session's store name, so the drop-down offers the main store ahead of the
				// branches.
				if (storeMenu != null && storeMenu.getCode().equals("200")) {
					StoreList sList = new StoreList();
					sList.setCity_id("0");
					sList.setFd_id("0");
					sList.setName(session.getStoreName().toString());
					storeLists = storeMenu.getInfo();
					storeLists.add(0, sList);
				}
			}
			break;
		case AppApi.ACTION_MY_ACCOUNT_BRANCH:	//分店余额
			if (obj instanceof MyAccountBranch) {
				MyAccountBranch myAccountBranch = (MyAccountBranch)obj;
				MyAccountBranch.Branch branch = myAccountBranch.getInfo();
				status = branch.getStatus();
				String money = branch.getMoney();
				// A branch response first clears any status text left by an earlier review or
				// error result and shows the amount again. It then applies the same "0.00" rule as
				// the home response.
				money_tv.setVisibility(View.VISIBLE);
				audit_title.setVisibility(View.GONE);
				status_notes.setVisibility(View.GONE);
				if (money.equals("0.00")) {
					tixian_title.setVisibility(View.VISIBLE);
					withdraw_bt.setVisibility(View.GONE);
					money_tv.setText("￥"+money);
				}else {
					money_tv.setText("￥"+money);
					tixian_title.setVisibility(View.VISIBLE);
					withdraw_bt.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	/**
	 * 网络错误返回
	 */
	@Override
	public void onError(int method, Object statusCode) {
		// Every action closes the dialog. Only a ResponseErrorMessage carries a code or message to
		// show.
		switch (method) {
		case AppApi.ACTION_MY_ACCOUNT_BRANCH:	//分店余额
			ShowProgressDialog.ShowProgressOff();
			// Branch error codes "1001" to "1005" each hide the amount and withdraw button and set
			// a status message. Any other code leaves the screen as it was.
			if(statusCode != null && statusCode instanceof ResponseErrorMessage){
				ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
				if (errorResult.getCode().equals("1001")) {
					audit_title.setText("财务审核中，请稍后...");
					status_notes.setVisibility(View.VISIBLE);
					audit_title.setVisibility(View.VISIBLE);
					withdraw_bt.setVisibility(View.GONE);
					money_tv.setVisibility(View.GONE);
					tixian_title.setVisibility(View.GONE);
				}else if(errorResult.getCode().equals("1002")){
					audit_title.setText("系统升级中");
					audit_title.setVisibility(View.VISIBLE);
					withdraw_bt.setVisibility(View.GONE);
					audit_title.setVisibility(View.VISIBLE);
					money_tv.setVisibility(View.GONE);
					tixian_title.setVisibility(View.GONE);
				}else if(errorResult.getCode().equals("1003")){
					audit_title.setText("系统请求错误");
					withdraw_bt.setVisibility(View.GONE);
					audit_title.setVisibility(View.VISIBLE);
					money_tv.setVisibility(View.GONE);
					tixian_title.setVisibility(View.GONE);
				}else if(errorResult.getCode().equals("1004")){
					audit_title.setText("请求失败");
					audit_title.setVisibility(View.VISIBLE);
					withdraw_bt.setVisibility(View.GONE);
					money_tv.setVisibility(View.GONE);
					tixian_title.setVisibility(View.GONE);
				}else if(errorResult.getCode().equals("1005")){
					audit_title.setText("无记录");
					tixian_title.setVisibility(View.GONE);
					audit_title.setVisibility(View.VISIBLE);
					withdraw_bt.setVisibility(View.GONE);
					money_tv.setVisibility(View.GONE);
				}
			}
			break;
		case AppApi.ACTION_MY_STORE_SELECT_MENU:	//店铺列表
			ShowProgressDialog.ShowProgressOff();
			if(statusCode != null && statusCode instanceof ResponseErrorMessage){
				ResponseErrorMessage errorResult = (ResponseErrorMessage)statusCode;
				Toast.makeText(mContext, errorResult.getMessage(), Toast.LENGTH_SHORT).show();
			}else if(statusCode.toString().equals("3001")){
				errorCode = statusCode.toString();
				Toast.makeText(mContext, "网络无法连接，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			break;
		case AppApi.ACTION_MY_ACCOUNT_HOME:	//门店账户首页接口
			ShowProgressDialog.ShowProgressOff();
			// Home errors only toast the server message. The views keep their current state.
			if(statusCode != null && statusCode instanceof ResponseErrorMessage){
				ResponseErrorMessage errorResult = (ResponseErrorMessage)statusCode;
				Toast.makeText(mContext, errorResult.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
