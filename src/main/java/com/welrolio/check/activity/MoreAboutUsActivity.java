/*
 * Shows the app's about screen: a title bar with a back button, the version name from the session,
 * and three rows that open a web page, a second web page and the phone dialer. onCreate looks up
 * views, fills them and then attaches listeners in that order, because setViews and setListeners
 * both use fields that getViews assigns. One onClick dispatches by view id to a handler for each
 * row. Each handler catches any exception from starting the target activity and shows a toast
 * instead. Umeng page and duration tracking starts in onResume and ends in onPause.
 */
package com.welrolio.check.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.LogUtils;
import com.melnodex.utils.ShowMessage;
import com.welrolio.check.R;
import com.welrolio.check.core.Session;
import com.umeng.analytics.MobclickAgent;

public class MoreAboutUsActivity extends BaseActivity implements InitViews, ApiRequestListener,
		View.OnClickListener {

	private RelativeLayout topBar;
	private ImageButton btnTopLeft = null;
	private TextView tvTitle = null;

	private RelativeLayout moreaLayoutName;
	private RelativeLayout moreaLayoutWeburl;
	private RelativeLayout moreaLayoutCallnum;

	/**
	 * Fetched in getViews; supplies the version name that setViews displays.
	 */
	private Session appSession;

	private TextView tvVersioncode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_us);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MoreAboutUsActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MoreAboutUsActivity"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public void getViews() {
		// The session must be fetched here, before setViews reads the version name from it.
		appSession = Session.get(MoreAboutUsActivity.this);
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		// Title and back button are looked up inside the top bar layout rather than the whole
		// window, so they resolve to the bar's own children.
		tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
		btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		
		tvVersioncode = (TextView) findViewById(R.id.tv_version_code);

		moreaLayoutName = (RelativeLayout) findViewById(R.id.morea_layout_name);
		moreaLayoutWeburl = (RelativeLayout) findViewById(R.id.morea_layout_weburl);
		moreaLayoutCallnum = (RelativeLayout) findViewById(R.id.morea_layout_callnum);
	}

	@Override
	public void setViews() {
		tvTitle.setText(getString(R.string.more_aboutus));
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);

		// A version name of 2.1, for example, is displayed as V2.1.
		tvVersioncode.setText("V" + appSession.getVersionName());
		
	}

	@Override
	public void setListeners() {
		moreaLayoutName.setOnClickListener(this);
		moreaLayoutWeburl.setOnClickListener(this);
		moreaLayoutCallnum.setOnClickListener(this);
		btnTopLeft.setOnClickListener(this);
	}

	@Override
	public void onSuccess(int method, Object obj) {
	}

	@Override
	public void onError(int method, Object statusCode) {

	}

	@Override
	public void onClick(View v) {
		// Only the four views registered in setListeners reach this method; any other id falls
		// through without action.
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			handleBack();
			break;
		case R.id.morea_layout_name:
			handleWelrolioNet();
			break;
		case R.id.morea_layout_weburl:
			handleWelrolioCheckNet();
			break;
		case R.id.morea_layout_callnum:
			handleCallnum();
			break;
		}
	}

	private void handleBack() {
		finish();
	}

	private void handleWelrolioNet() {
		// The event is counted before the browser is launched, so it is recorded even if launching
		// fails.
		MobclickAgent.onEvent(MoreAboutUsActivity.this, "welrolio_net");
		// startActivity throws when no installed app can handle the view intent; the catch turns
		// that into a toast.
		try {
			Uri uri = Uri.parse(getString(R.string.welrolio_url));
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
			ShowMessage.ShowToast(MoreAboutUsActivity.this, getString(R.string.morea_welrolio_neterror));
			LogUtils.d("handleWelrolioNet error->", e);
		}
	}

	private void handleWelrolioCheckNet() {
		MobclickAgent.onEvent(MoreAboutUsActivity.this, "welrolio_check_net");
		try {
			Uri uri = Uri.parse(getString(R.string.lashoucheck_url));
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
			ShowMessage.ShowToast(MoreAboutUsActivity.this, getString(R.string.morea_lashoucheck_neterror));
			LogUtils.d("handleWelrolioCheckNet error->", e);
		}
	}

	private void handleCallnum() {
		try {
			// ACTION_DIAL only puts the number into the dialer and does not place the call, so it
			// needs no call permission.
			Uri uri = Uri.parse("tel:" + getString(R.string.welrolio_callnum));
			Intent call = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(call);
		} catch (Exception e) {
			ShowMessage.ShowToast(MoreAboutUsActivity.this, getString(R.string.morea_welrolio_callerror));
			LogUtils.d("handleWelrolioCheckNet error->", e);
		}
	}
}
