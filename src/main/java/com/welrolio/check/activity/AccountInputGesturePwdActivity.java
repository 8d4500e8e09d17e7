/*
 * Shows the screen where the user enters a gesture password: a NinePointLine2View added into
 * nine_layout. appSession is marked as in gesture input, with the modify and setup flags cleared.
 * Leaving through the top-left button or the Back key marks input as unfinished and not
 * successful, sets result 10001 and finishes. "Forget password" opens MoreChangeHandPwdActivity
 * instead and closes this screen.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.InitViews;
import com.welrolio.check.R;
import com.welrolio.check.view.NinePointLine2View;
import com.umeng.analytics.MobclickAgent;

/**
 * 输入手势密码
 */
public class AccountInputGesturePwdActivity extends BaseActivity implements InitViews, View.OnClickListener {
    
    private NinePointLine2View ninePointLineView;
    private LinearLayout linearLayout;
    private RelativeLayout topBar;
    private TextView mTitle;
    private ImageButton mBack;
    private Context mContext;
    private TextView forget_pwd;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext =this;
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_input_gesture_pwd);
        getViews();
        setViews();
        setListeners();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountInputGesturePwdActivity");
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AccountInputGesturePwdActivity");
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void getViews() {
        // Set before the gesture view is built; both exit paths reset it to false.
        appSession.setInputHand(true);
        
        // Built in code with this activity as its second argument, then appended to the
        // nine_layout container.
        ninePointLineView = new NinePointLine2View(mContext, this);
        linearLayout = (LinearLayout)findViewById(R.id.nine_layout);
        linearLayout.addView(ninePointLineView);
        topBar = (RelativeLayout)findViewById(R.id.top_bar);
        mTitle = (TextView)topBar.findViewById(R.id.tv_title);
        mBack = (ImageButton)topBar.findViewById(R.id.imgbtn_top_left);
        forget_pwd = (TextView)findViewById(R.id.forget_pwd);
    }
    
    @Override
    public void setViews() {
        mTitle.setText(getString(R.string.account_input_gesture));
        mBack.setImageResource(R.drawable.top_back_btn_selector);
        mBack.setVisibility(View.VISIBLE);
        // Of the session's hand flags, this screen leaves only the input flag set.
        appSession.setModifyHand(false);
        appSession.setSetupHand(false);
    }
    
    @Override
    public void setListeners() {
    	forget_pwd.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.forget_pwd:
        	Intent intent = new Intent(AccountInputGesturePwdActivity.this,MoreChangeHandPwdActivity.class);
			// This path finishes without setting a result or resetting the session's input flags.
			intent.putExtra("forgetPassword", true);
			startActivity(intent);
			AccountInputGesturePwdActivity.this.finish();
			break;
        case R.id.imgbtn_top_left:
            // Both session flags are cleared before the result is set.
            appSession.setInputHandSuccess(false);
            appSession.setInputHand(false);
            // result code: gesture input not completed
            setResult(10001);
            finish();
            break;
		}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back repeats the top-left button's exit: same flags, same result, then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            appSession.setInputHandSuccess(false);
            appSession.setInputHand(false);
            setResult(10001);
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Reached only after a Back press has finished the activity.
        return false;
    }
}
