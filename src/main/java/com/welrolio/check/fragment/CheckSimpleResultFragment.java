/*
 * Reads the code and its deal from the fragment arguments and fills the text views. On confirm, it
 * opens a progress dialog and sends one check request with this fragment as the listener.
 * onSuccess and onError both close the progress dialog first and then pick the layout and dialog
 * to show. Each reply that onSuccess handles is also sent as an analytics event whose status is
 * success or fail.
 */
package com.welrolio.check.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.LogUtils;
import com.melnodex.utils.ShowProgressDialog;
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
 * Screen for a code with one use left: it shows the code and its deal, and confirming checks that
 * one use (a typed code with act "super_check", a scanned one through its QR number with act
 * "check"). The input layout is then swapped for the success or the failure layout.
 */
public class CheckSimpleResultFragment extends Fragment implements View.OnClickListener, InitViews, ApiRequestListener {
	/**
	 * Root of the inflated layout; every lookup in getViews searches under it, so it must be set
	 * before getViews runs.
	 */
	private View currentView = null;

	private TextView tvWelrolioPwd;			// 团购券密码
	private TextView tvGroupPrice;			// 团购价格
	private TextView tvGroupName;			// 团购标题
	private TextView tvGroupLeave;			// 团购剩余
	private TextView checkSuccessLashoucode;

	private LinearLayout checkInputLayout;
	private LinearLayout checkResultLayout;
	private LinearLayout checkResultFailLayout;
	private LinearLayout checkResultSuccessLayout;

	private Button buttonCheck;
	private Button buttonGoonCheck;

	private Dialog dialog;
	private CheckResultInfo checkResultInfo;
	/**
	 * Either "SCAN" or any other value, which means a typed code; it decides both the request sent
	 * and what the continue button does.
	 */
	private String checkType;
	/** Filled only for the "SCAN" check type. */
	String orderId = "";
	String tradeNo = "";
	String qrcodeNo = "";

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CheckSimpleResultFragment");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CheckSimpleResultFragment");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		currentView = inflater.inflate(R.layout.check_simple_result, null);
		getViews();
		setViews();
		setListeners();
		return currentView;
	}

	public void getViews() {
		tvWelrolioPwd = (TextView) currentView.findViewById(R.id.tv_welrolio_pwd);
		tvGroupPrice = (TextView) currentView.findViewById(R.id.tv_group_price);
		tvGroupName = (TextView) currentView.findViewById(R.id.tv_group_name);
		tvGroupLeave = (TextView) currentView.findViewById(R.id.tv_group_leave);
		checkSuccessLashoucode = (TextView) currentView.findViewById(R.id.check_success_lashoucode);
		buttonCheck = (Button) currentView.findViewById(R.id.button_check);
		buttonGoonCheck = (Button) currentView.findViewById(R.id.button_goon_check);
		checkInputLayout = (LinearLayout) currentView.findViewById(R.id.check_input_layout);
		checkResultLayout = (LinearLayout) currentView.findViewById(R.id.check_result_layout);
		checkResultFailLayout = (LinearLayout) currentView.findViewById(R.id.check_result_fail_layout);
		checkResultSuccessLayout = (LinearLayout) currentView.findViewById(R.id.check_result_success_layout);
	}

	/** Needs arguments holding "CheckType" and a CheckResult under "obj", as CheckResultIndexActivity gives them. */
	public void setViews() {
		Bundle mBundle = getArguments();
		checkType = mBundle.getString("CheckType");
		checkResultInfo = ((CheckResult) mBundle.get("obj")).getInfo();
		// For scans the code row is hidden and the order, trade and QR numbers are kept from the
		// arguments; a typed code shows its certification instead.
		if ("SCAN".equals(checkType)) {
			tvWelrolioPwd.setVisibility(View.GONE);
			orderId = mBundle.getString("orderId");
			tradeNo = mBundle.getString("tradeNo");
			qrcodeNo = mBundle.getString("qrcodeNo");
		} else {
			tvWelrolioPwd.setText(getString(R.string.check_welrolio_pwd, checkResultInfo.getCertification()));
		}
		tvGroupName.setText(getString(R.string.check_group_name, checkResultInfo.getProduct()));
		tvGroupLeave.setText(getString(R.string.check_group_leave, checkResultInfo.getOrder_info().getUnconsume_code_count()));
		// A null or empty price is shown as "0".
		tvGroupPrice.setText(getString(R.string.check_group_price, (checkResultInfo.getPrice() != null
				&& !"".equals(checkResultInfo.getPrice())) ? checkResultInfo.getPrice() : "0"));
	}

	public void setListeners() {
		buttonCheck.setOnClickListener(this);
		buttonGoonCheck.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_check:
			// Closed only in onSuccess and onError, so every request must end in one of them.
			ShowProgressDialog.ShowProgressOn(getActivity(), "提示", "验证中", false);
			if ("SCAN".equals(checkType)) {
				AppApi.checkQrCode(getActivity(), this, qrcodeNo, checkResultInfo.getTrade_no(), "check");
			} else {
				AppApi.checkCode(getActivity(), this, checkResultInfo.getCertification(), "super_check");
			}
			break;
		case R.id.button_goon_check:
			// After a scan the capture screen opens again for the next code.
			if ("SCAN".equals(checkType)) {
				startActivity(new Intent(getActivity(), CheckCaptureActivity.class));
			}
			// Runs in both modes, so a typed-code check returns to the previous screen.
			getActivity().finish();
			break;
		}
	}

	public void onSuccess(int method, Object obj) {
		ShowProgressDialog.ShowProgressOff();
		// Replies for other methods or of other types are ignored, but the progress dialog has
		// already been closed above.
		if ((method == AppApi.ACTION_CHECK || method == AppApi.ACTION_CHECKQRCODE) && obj instanceof CheckResult) {
			CheckResult checkResult = (CheckResult) obj;
			HashMap<String, String> map = new HashMap<String, String>();
			// The code is compared as a string, so a null code counts as a failure.
			if ("200".equals(checkResult.getCode())) {
				map.put("status", "success");
				// For example, used passwords A and B are joined as "A ; B"; a null list gives an
				// empty string.
				StringBuffer successCodeBuffer = new StringBuffer();
				List<CheckResultSuccess> codeSuccessList = checkResult.getInfo().getCode_success();
				if (codeSuccessList != null) {
					for (int i = 0; i < codeSuccessList.size(); i++) {
						if (i > 0) {
							successCodeBuffer.append(" ; ");
						}
						successCodeBuffer.append(codeSuccessList.get(i).getPassword());
					}
				}
				showResultLayout(true);
				checkSuccessLashoucode.setText(getString(R.string.check_result_success_code, successCodeBuffer.toString()));
				// The remaining count comes from this reply, not from the result passed in the
				// arguments.
				tvGroupLeave.setText(getString(R.string.check_group_leave,
						checkResult.getInfo().getOrder_info().getUnconsume_code_count()));
			} else {
				map.put("status", "fail");
				dialog = new WelrolioDialog(getActivity(), R.style.WelrolioDialog, getString(R.string.prompt),
						checkResult.getMessage(), getString(R.string.IKnow));
				dialog.show();
				showResultLayout(false);
			}
			// Sent for both outcomes, with the status set above.
			MobclickAgent.onEvent(getActivity(), "simple_check", map);
		}
	}

	/** Success shows the checked code; failure the failure layout. Both hide the input layout. */
	private void showResultLayout(boolean success) {
		checkInputLayout.setVisibility(View.GONE);
		checkResultLayout.setVisibility(View.VISIBLE);
		// Both inner layouts are set on every call, so a later call fully replaces an earlier
		// outcome.
		checkResultSuccessLayout.setVisibility(success ? View.VISIBLE : View.GONE);
		checkResultFailLayout.setVisibility(success ? View.GONE : View.VISIBLE);
	}

	/**
	 * A ResponseErrorMessage has its JSON parsed into a CheckResult: "502" tells when and where the
	 * code was used, "507" (scan) and other codes show the server message. Anything else is a
	 * network error.
	 */
	public void onError(int method, Object error) {
		ShowProgressDialog.ShowProgressOff();
		String message;
		if (error instanceof ResponseErrorMessage) {
			// A server error counts as a failed check and replaces the input layout, while a
			// network error leaves the input layout in place so the user can retry.
			message = errorMessage(getActivity(), (ResponseErrorMessage) error);
			showResultLayout(false);
		} else {
			message = getString(R.string.error_network_msg);
		}
		dialog = new WelrolioDialog(getActivity(), R.style.WelrolioDialog, getString(R.string.prompt),
				message, getString(R.string.IKnow));
		dialog.show();
	}

	/** The server's message; for "502" the CheckResult in its JSON tells when and where the code was used. */
	public static String errorMessage(Context context, ResponseErrorMessage errorResult) {
		String message = errorResult.getMessage();
		// Only "502" is parsed; any other code keeps the server message as it is.
		if ("502".equals(errorResult.getCode())) {
			try {
				Gson gson = new GsonBuilder().create();
				// A parse failure or a missing info object throws inside the try, is logged, and
				// leaves the plain server message.
				CheckResult checkResultError = gson.fromJson(errorResult.getJson(), new TypeToken<CheckResult>() {
				}.getType());
				message = context.getString(R.string.check_result_checked, checkResultError.getInfo().getConsume_time(),
						checkResultError.getInfo().getName());
			} catch (Exception e) {
				LogUtils.d("CheckSimpleResultFragment : ", e);
			}
		}
		return message;
	}
}
