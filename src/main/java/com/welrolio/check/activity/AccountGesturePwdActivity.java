/*
 * Runs a gesture-password screen in one of three modes chosen from session and intent state:
 * checking the old pattern when the session's modify flag is set, confirming a pattern passed in
 * the "pwd" extra, or capturing a new one. NinePointLineView reports each drawn pattern to
 * valueChange, which moves the flow on by launching this same activity again and finishing the
 * current one. A matching old pattern leads to set mode, a new pattern goes to a confirm instance,
 * and a matching confirmation is written to the session.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.welrolio.check.R;
import com.welrolio.check.view.NinePointLineView;
import com.umeng.analytics.MobclickAgent;

public class AccountGesturePwdActivity extends BaseActivity implements InitViews, View.OnClickListener, NinePointLineView.DrawLineValueChangeListener {
	/** Context */
	private Context mContext;
	/** Title Bar */
	private RelativeLayout topBar;
	private ImageButton mBack;
	private TextView mTitle;
	private LinearLayout linearLayout;
	private NinePointLineView ninePointLineView;
	/**
	 * First pattern carried over from set mode; a non-empty value puts this instance in confirm
	 * mode.
	 */
	private String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_gesture_pwd);
		getViews();
		setViews();
		setListeners(); // 设置监听器
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("AccountGesturePwdActivity");
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("AccountGesturePwdActivity");
	    MobclickAgent.onResume(this);
	}

	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		mTitle = (TextView) topBar.findViewById(R.id.tv_title);
		mBack = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		mBack.setImageResource(R.drawable.top_back_btn_selector); // 设置返回按钮资源
		mBack.setVisibility(View.VISIBLE);
		ninePointLineView = (NinePointLineView) findViewById(R.id.ninePointLineView);
		pwd = getIntent().getStringExtra("pwd");
	}

	@Override
	public void setViews() {
		// The modify flag wins over the "pwd" extra when choosing the title.
		if (appSession.isModifyHand()) {
			mTitle.setText(getString(R.string.account_input_old));
		} else {
			if (pwd != null && !"".equals(pwd)) {
				mTitle.setText(getString(R.string.account_confirm_gesture));
			}else {
				mTitle.setText(getString(R.string.account_set_gesture));
			}
		}
	}

	@Override
	public void setListeners() {
		mBack.setOnClickListener(this);
		ninePointLineView.setDrawLineValueChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存手势密码
	 */
	private void savePwd(String pwd) {
		// Stores the pattern as the session's hand value, empties the temp head, and sets the
		// setup and handoff flags to false and true.
		appSession.setTempHead("");
		appSession.setHandValue(pwd);
		appSession.setSetupHand(false);
		appSession.setHandoff(true);
	}

	@Override
	public void valueChange(String lockingValue) {
		// Patterns of fewer than 4 points, e.g. a 3-point line, are wiped and rejected; a null
		// value skips this check.
		if (lockingValue != null && lockingValue.length() < 4) {
			ninePointLineView.refreshCanvas();
			ShowMessage.ShowToast(this, "至少连接4个点");
		} else {
			if (appSession.isModifyHand()) {
				if (appSession.getHandValue() != null && appSession.getHandValue().equals(lockingValue)) {
					Intent intent = new Intent();
					intent.setClass(mContext, AccountGesturePwdActivity.class);
					startActivity(intent);
					// Cleared in this same handler, before the new instance runs setViews, so that
					// instance opens in set mode.
					appSession.setModifyHand(false);
					finish();
				} else {
					ninePointLineView.refreshCanvas();
					ShowMessage.ShowToast(mContext, "您输入的原始密码不对");
				}
			}else {
				
				if (pwd != null && !"".equals(pwd)) {
					if (!pwd.equals(lockingValue)) {
						ninePointLineView.refreshCanvas();
						Toast.makeText(mContext, "两次输入密码不一致", Toast.LENGTH_LONG).show();
					}else {
						savePwd(pwd);
						// When the stored value reads back non-empty, the modify and setup flags
						// are set, so the next visit starts by asking for the old pattern.
						if(!TextUtils.isEmpty(appSession.getHandValue())){
							appSession.setModifyHand(true);
							appSession.setSetupHand(true);
						}
						finish();
					}
				}else {
					Intent intent = new Intent();
					intent.setClass(mContext, AccountGesturePwdActivity.class);
					// Passes the first pattern to a fresh instance, which then shows the confirm
					// title and compares the second drawing with it.
					intent.putExtra("pwd", lockingValue);
					startActivity(intent);
					finish();
				}
			}
		}
	}
}
