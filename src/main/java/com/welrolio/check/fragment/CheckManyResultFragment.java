/*
 * Lets the user validate several coupon codes from one order at once and shows how many passed and
 * failed. onCreateView inflates the layout and then calls getViews, setViews and setListeners, in
 * that order: setViews reads the fragment arguments (the "CheckType" string and an "obj"
 * CheckResult) and fills views that getViews has already looked up. Pressing the check button
 * reads a count that is bounded by the order's unconsumed code count. It then calls AppApi through
 * either the QR-code path (when CheckType is "SCAN") or the certification path, passing this
 * fragment as the listener. AppApi answers through onSuccess or onError, which pick one of three
 * result layouts through ShowResultLayout or show a WelrolioDialog.
 */
package com.welrolio.check.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.LogUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.melnodex.widget.CustomEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welrolio.check.R;
import com.welrolio.check.activity.CheckCaptureActivity;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.CheckResult;
import com.welrolio.check.vo.CheckResultInfo;
import com.welrolio.check.vo.CheckResultSuccess;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Implements ApiRequestListener so that it can pass itself to AppApi and receive the onSuccess and
 * onError callbacks; the InitViews methods are called only from onCreateView.
 */
public class CheckManyResultFragment extends Fragment implements View.OnClickListener,InitViews, ApiRequestListener{
	/**
	 * Root of the inflated layout; every findViewById in getViews goes through it, so it must be
	 * set before getViews runs.
	 */
	private View currentView = null;
	
	private TextView tvWelrolioPwd;			// 辣兽密码
	private TextView tvGroupPrice;			// 团购价格
	private TextView tvGroupName;			// 团购标题
	private TextView tvGroupLeave;			// 团购剩余
	
	private TextView checkSuccessLashoucode;
	private TextView checkFailNum;
	private TextView checkFailsuccessNum;
	private TextView checkFailsuccessLashoucode;
	
	private LinearLayout checkInputLayout;
	private LinearLayout checkResultLayout;
	private LinearLayout checkResultHasfailLayout;
	private LinearLayout checkResultFailLayout;
	private LinearLayout checkResultSuccessLayout;
	
	private Button buttonCheck;
	private Button buttonGoonCheck;
	
	
	/**
	 * Count picker whose range setViews sets to 1 through the unconsumed code count; onClick
	 * parses its text into checkNum.
	 */
	private CustomEditText caculate_view;
	
	/**
	 * Reused for every prompt; each new dialog replaces the reference to the one before.
	 */
	private Dialog dialog;
	/**
	 * Taken from the argument CheckResult and used for the count bound, certification and trade
	 * number; onSuccess stores its responses in checkResult and does not replace this.
	 */
	private CheckResultInfo checkResultInfo;
	private CheckResult checkResult;
	/**
	 * The value "SCAN" picks the QR-code path in setViews, in the check request and in the
	 * continue button.
	 */
	private String checkType;
	/**
	 * These three are filled from the arguments only when checkType is "SCAN"; of them, only
	 * qrcodeNo is sent, in the checkQrCode request.
	 */
	String orderId = "";
	String tradeNo = "";
	String qrcodeNo = "";
	/**
	 * Count from the last press of the check button; onSuccess and onError also report it in
	 * analytics events, so it must still hold the submitted value when the callback arrives.
	 */
	int checkNum = 0;
	
	public void onAttach(Activity activity) { 
		super.onAttach(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd under the same page name in onPause, so MobclickAgent can time
		// this page.
		MobclickAgent.onPageStart("CheckManyResultFragment");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CheckManyResultFragment");
		
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		currentView = inflater.inflate(R.layout.check_many_result, null);
		// Order matters: setViews writes into views that getViews looks up, and setListeners needs
		// the buttons.
		getViews();
		setViews();
		setListeners();
		return currentView;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_check:
			try{
				// Empty or non-numeric text throws NumberFormatException, and checkNum becomes 0,
				// which the zero branch below rejects.
				checkNum = Integer.parseInt(caculate_view.getEditTextValue());
			}catch(Exception ex){
				checkNum = 0;
			}
			// Upper bound check; with 3 unconsumed codes, an input of 5 shows
			// check_insert_numerror and sends nothing.
			if(checkNum > checkResultInfo.getOrder_info().getUnconsume_code_count()){
				dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
						getString(R.string.check_insert_numerror),getString(R.string.IKnow));
				dialog.show();
			}else if(checkNum == 0){
				dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
						getString(R.string.check_insert_error),getString(R.string.IKnow));
				dialog.show();
			}else{
				// Non-cancelable progress dialog; onSuccess and onError turn it off when AppApi
				// answers.
				ShowProgressDialog.ShowProgressOn(getActivity(), "提示", "验证中", false);
				// SCAN sends the scanned qrcodeNo with the trade number from the info and "check".
				// Any other type sends the certification with "super_check". Both send checkNum.
				if("SCAN".equals(checkType)){
					AppApi.checkQrCode(getActivity(), CheckManyResultFragment.this, 
							qrcodeNo, checkResultInfo.getTrade_no(), "check",checkNum);
					
				}else{
					AppApi.checkCode(getActivity(), CheckManyResultFragment.this, 
							checkResultInfo.getCertification(), "super_check",checkNum);
				}
			}
			
			break;
		case R.id.button_goon_check:
			// For SCAN this opens the capture activity again before finishing, so the user can
			// scan the next code. Otherwise finishing returns to the previous screen.
			if("SCAN".equals(checkType)){
				Intent intent = new Intent();
				intent.setClass(getActivity(), CheckCaptureActivity.class);
				startActivity(intent);
				getActivity().finish();
			}else{
				getActivity().finish();
			}
			break;
		}
	}

	public void getViews() {
		caculate_view = (CustomEditText)currentView.findViewById(R.id.caculate_view);
		// The edit text cannot take focus until it is first touched, so the keyboard does not open
		// when the page appears. The touch listener then lets it take focus, and returning false
		// leaves normal touch handling to the edit text.
		caculate_view.getEditText().setFocusable(false);
		caculate_view.getEditText().setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				caculate_view.getEditText().setFocusableInTouchMode(true);
				caculate_view.getEditText().requestFocus();
				return  false;
			}
		});
		tvWelrolioPwd = (TextView) currentView.findViewById(R.id.tv_welrolio_pwd);
		tvGroupPrice = (TextView) currentView.findViewById(R.id.tv_group_price);
		tvGroupName = (TextView) currentView.findViewById(R.id.tv_group_name);
		tvGroupLeave = (TextView) currentView.findViewById(R.id.tv_group_leave);
		
		checkSuccessLashoucode = (TextView) currentView.findViewById(R.id.check_success_lashoucode);
		checkFailNum = (TextView) currentView.findViewById(R.id.check_fail_num);
		checkFailsuccessNum = (TextView) currentView.findViewById(R.id.check_failsuccess_num);
		checkFailsuccessLashoucode = (TextView) currentView.findViewById(R.id.check_failsuccess_lashoucode);
		
		buttonCheck = (Button) currentView.findViewById(R.id.button_check);
		buttonGoonCheck = (Button) currentView.findViewById(R.id.button_goon_check);
		checkInputLayout = (LinearLayout) currentView.findViewById(R.id.check_input_layout);
		checkResultLayout = (LinearLayout) currentView.findViewById(R.id.check_result_layout);
		checkResultHasfailLayout = (LinearLayout) currentView.findViewById(R.id.check_result_hasfail_layout);
		checkResultFailLayout = (LinearLayout) currentView.findViewById(R.id.check_result_fail_layout);
		checkResultSuccessLayout = (LinearLayout) currentView.findViewById(R.id.check_result_success_layout);
		
	}

	public void setViews() {
		// Requires arguments with "CheckType" and "obj". Without them getArguments returns null,
		// and this method throws.
		Bundle mBundle = getArguments();
		checkType = mBundle.getString("CheckType");
		CheckResult checkResulttemp = (CheckResult) mBundle.get("obj");
		checkResultInfo = checkResulttemp.getInfo();
		
		caculate_view.setMinValue("1");
		caculate_view.setMaxValue(checkResultInfo.getOrder_info().getUnconsume_code_count()+"");
		// The Handler binds to the calling thread's looper; onCreateView runs on the UI thread.
		caculate_view.setHandler(new Handler());
		caculate_view.setInitValue("1");
		
		if("SCAN".equals(checkType)){
			// For SCAN the password line is hidden. The setText below still fills it, but it stays
			// GONE.
			tvWelrolioPwd.setVisibility(View.GONE);
			orderId = mBundle.getString("orderId");
			tradeNo = mBundle.getString("tradeNo");
			qrcodeNo = mBundle.getString("qrcodeNo");
		}else{
			tvWelrolioPwd.setText(getString(R.string.check_welrolio_pwd,checkResultInfo.getCertification()));
		}
		tvWelrolioPwd.setText(getString(R.string.check_welrolio_pwd,checkResultInfo.getCertification()));
		tvGroupName.setText(getString(R.string.check_group_name,checkResultInfo.getProduct()));
		tvGroupLeave.setText(getString(R.string.check_group_leave,checkResultInfo.getOrder_info().getUnconsume_code_count()));
		// A null or empty price is shown as "0".
		tvGroupPrice.setText(getString(R.string.check_group_price,(checkResultInfo.getPrice() != null 
				&& !"".equals(checkResultInfo.getPrice()))?checkResultInfo.getPrice():"0"));
	}

	public void setListeners() {
		// Both buttons share onClick, which tells them apart by view id.
		buttonCheck.setOnClickListener(this);
		buttonGoonCheck.setOnClickListener(this);
	}

	public void onSuccess(int method, Object obj) {
		// The progress dialog is closed before anything else, whatever the result.
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_CHECK:
			// 扫码验券结果
			if(obj instanceof CheckResult){
				checkResult = (CheckResult)obj;
				if(checkResult != null){
					String responseCode = checkResult.getCode();
					// Only code "200" counts as a result. Any other code shows the server message
					// and the all-failed layout.
					if("200".equals(responseCode)){
						StringBuffer successCodeBuffer = new StringBuffer();
						List<CheckResultSuccess> codeSuccessList = checkResult.getInfo().getCode_success();
						if(codeSuccessList != null && codeSuccessList.size()>0){
							for(int i=0;i<codeSuccessList.size();i++){
								successCodeBuffer.append(codeSuccessList.get(i).getPassword());
								// Separators depend on list size, not position: one code gives
								// "A", while two give "A ; B ; ", since " ; " follows every code
								// once the list holds more than one.
								if(codeSuccessList.size()>1){
									successCodeBuffer.append(" ; ");
								}
							}
						}
						HashMap<String,String> map = new HashMap<String,String>();
						map.put("status","success");
						map.put("check_count",checkNum+"");
						// The same "super_check" event name is used for success here and in the
						// other success branch, and for failure in onError.
						MobclickAgent.onEvent(getActivity(), "super_check",map);
						int faildCount = checkResult.getInfo().getCode_failed_count();
						int checkCount = checkResult.getInfo().getCheck_num();
						// A failure count above zero picks the mixed layout. The passed count is
						// check_num minus failed, so 5 checked with 2 failed shows 3.
						if(faildCount > 0){
							// 失败且有成功
							ShowResultLayout(1);
							checkFailNum.setText(faildCount+"");
							int i = checkCount -faildCount;
							checkFailsuccessNum.setText((checkCount -faildCount)+"");
							checkFailsuccessLashoucode.setText(successCodeBuffer.toString());
						}else{
							// 全部通过
							ShowResultLayout(3);
							checkSuccessLashoucode.setText(getString(R.string.check_result_success_code,successCodeBuffer.toString()));
						}
						// The remaining count is refreshed from the response info, not from
						// checkResultInfo.
						tvGroupLeave.setText(getString(R.string.check_group_leave,checkResult.getInfo().getOrder_info().getUnconsume_code_count()));
					}else{
						
						dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
								checkResult.getMessage(),getString(R.string.IKnow));
						dialog.show();
						ShowResultLayout(2);
					}
				}
			}
			break;
		// Same handling as above, plus a toast and a relabelled check button.
		case AppApi.ACTION_CHECKQRCODE:
			if(obj instanceof CheckResult){
				checkResult = (CheckResult)obj;
				if(checkResult != null){
					String responseCode = checkResult.getCode();
					if("200".equals(responseCode)){
						ShowMessage.ShowToast(getActivity(), "验券成功");
						buttonCheck.setText("完成");
						// 每行三个券号
						StringBuffer successCodeBuffer = new StringBuffer();
						List<CheckResultSuccess> codeSuccessList = checkResult.getInfo().getCode_success();
						if(codeSuccessList != null && codeSuccessList.size()>0){
							for(int i=0;i<codeSuccessList.size();i++){
								successCodeBuffer.append(codeSuccessList.get(i).getPassword());
								successCodeBuffer.append(" ; ");
								if((i+1)%3 == 0){
									successCodeBuffer.append("\n");
								}
							}
						}
						HashMap<String,String> map = new HashMap<String,String>();
						map.put("status","success");
						map.put("check_count",checkNum+"");
						MobclickAgent.onEvent(getActivity(), "super_check",map);
						int faildCount = checkResult.getInfo().getCode_failed_count();
						int checkCount = checkResult.getInfo().getCheck_num();
						if(faildCount > 0){
							// 失败且有成功
							ShowResultLayout(1);
							checkFailNum.setText(faildCount+"");
							int i = checkCount -faildCount;
							checkFailsuccessNum.setText((checkCount -faildCount)+"");
							checkFailsuccessLashoucode.setText(successCodeBuffer.toString());
						}else{
							// 全部通过
							ShowResultLayout(3);
							checkSuccessLashoucode.setText(getString(R.string.check_result_success_code,successCodeBuffer.toString()));
						}
						tvGroupLeave.setText(getString(R.string.check_group_leave,checkResult.getInfo().getOrder_info().getUnconsume_code_count()));
						
					}else{
						dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
								checkResult.getMessage(),getString(R.string.IKnow));
						dialog.show();
						ShowResultLayout(2);
					}
				}
			}
			break;
		}
	}
		
	/*
	 * "resultType 1：有失败有成功   
	 *             2：全部失败
	 *             3：全部成功"
	 */
	public void ShowResultLayout(int resultType){
		// Every type hides the input layout, so the count cannot be sent again from this view, and
		// any value other than 1 or 2 is handled like 3. Type 1 hides the single success code line
		// and shows the passed codes in the mixed section instead.
		if(1 == resultType){
			checkInputLayout.setVisibility(View.GONE);
			checkResultLayout.setVisibility(View.VISIBLE);
			checkResultHasfailLayout.setVisibility(View.VISIBLE);
			checkResultFailLayout.setVisibility(View.GONE);
			checkResultSuccessLayout.setVisibility(View.VISIBLE);
			checkSuccessLashoucode.setVisibility(View.GONE);
		}else if(2 == resultType){
			checkInputLayout.setVisibility(View.GONE);
			checkResultLayout.setVisibility(View.VISIBLE);
			checkResultHasfailLayout.setVisibility(View.GONE);
			checkResultFailLayout.setVisibility(View.VISIBLE);
			checkResultSuccessLayout.setVisibility(View.GONE);
		}else{
			checkInputLayout.setVisibility(View.GONE);
			checkResultLayout.setVisibility(View.VISIBLE);
			checkResultHasfailLayout.setVisibility(View.GONE);
			checkResultFailLayout.setVisibility(View.GONE);
			checkResultSuccessLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onError(int method, Object error) {
		ShowProgressDialog.ShowProgressOff();
		switch (method) {
		case AppApi.ACTION_CHECK:
			//扫码验券
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("status","fail");
			map.put("check_count",checkNum+"");
			MobclickAgent.onEvent(getActivity(), "super_check",map);
			ShowProgressDialog.ShowProgressOff();
			// The error's raw JSON is parsed again as a CheckResult to reach its info fields. A
			// parse failure, or a null result or info while reading fields, lands in the catch,
			// which logs it and shows the generic error_msg built from the error object.
			if (error != null && error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) error;
				String responseCode = errorResult.getCode();
				try {
					GsonBuilder builder = new GsonBuilder();
					Gson gson = builder.create();
					CheckResult checkResultError = gson.fromJson(errorResult.getJson(),
							new TypeToken<CheckResult>(){}.getType());
					// For "502" the dialog shows the consume time and name from the parsed info;
					// any other code shows the parsed message.
					if("502".equals(responseCode)){
						String checkedTime = checkResultError.getInfo().getConsume_time();
						String checkedAdd = checkResultError.getInfo().getName();
						dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
								getString(R.string.check_result_checked,checkedTime,checkedAdd),getString(R.string.IKnow));
						dialog.show();
					}else{
						dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
								checkResultError.getMessage(),getString(R.string.IKnow));
						dialog.show();
					}	
				} catch (Exception e) {
					LogUtils.d("CheckManyResultFragment : ", e);
					dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
							getString(R.string.error_msg,error,"扫码验券"),getString(R.string.IKnow));
					dialog.show();
				}
			}else{
				// A null error or one of another type gets the generic network error message.
				dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
						getString(R.string.error_network_msg),getString(R.string.IKnow));
				dialog.show();
			}
			break;
		case AppApi.ACTION_CHECKQRCODE:
			ShowProgressDialog.ShowProgressOff();
			if (error != null && error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) error;
				String responseCode = errorResult.getCode();
				// "507" is handled before any JSON parsing: it shows the error object's own
				// message and returns.
				if("507".equals(responseCode)){
					dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
							errorResult.getMessage(),getString(R.string.IKnow));
					dialog.show();
					dialog.show();
					return;
				}
				try {
					GsonBuilder builder = new GsonBuilder();
					Gson gson = builder.create();
					CheckResult checkResultError = gson.fromJson(errorResult.getJson(),
							new TypeToken<CheckResult>(){}.getType());
					if("502".equals(responseCode)){
						String checkedTime = checkResultError.getInfo().getConsume_time();
						String checkedAdd = checkResultError.getInfo().getName();
						dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
								getString(R.string.check_result_checked,checkedTime,checkedAdd),getString(R.string.IKnow));
						dialog.show();
					}else{
						dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
								checkResultError.getMessage(),getString(R.string.IKnow));
						dialog.show();
					}	
				} catch (Exception e) {
					LogUtils.d("CheckManyResultFragment : ", e);
					dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
							getString(R.string.error_msg,error,"扫码验券"),getString(R.string.IKnow));
					dialog.show();
				}
			}else{
				dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
						getString(R.string.error_network_msg),getString(R.string.IKnow));
				dialog.show();
			}
			break;
		default:
			// Any other method id shows error_msg built from the error object.
			dialog = new WelrolioDialog(getActivity(),R.style.WelrolioDialog, getString(R.string.prompt),
					getString(R.string.error_msg,error,"验券"),getString(R.string.IKnow));
			dialog.show();
			break;
		}
	}

}
