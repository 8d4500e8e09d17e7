/*
 * Checks the account name and password typed by the user against the values held in the inherited
 * appSession before a gesture password may be set again. Commit compares both fields; a mismatch
 * shows a toast, a match sets the session's setup flag, opens AccountGesturePwdActivity and closes
 * this screen. No request is sent, so the listener callbacks do nothing.
 */
package com.welrolio.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.welrolio.check.R;
import com.umeng.analytics.MobclickAgent;

public class AccountResetHandpwdActivity extends BaseActivity implements InitViews,ApiRequestListener,View.OnClickListener{
	private RelativeLayout topBar;
	private TextView tvTitle = null;
	private ImageButton btnTopLeft = null;
	private Button btnTopRight = null;
	private EditText resethandUname;
	private EditText resethandPwd;
	private Button button_commit;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.account_reset_hand_pwd);
        getViews();
        setViews();
        setListeners();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
		MobclickAgent.onPageEnd("AccountResetHandpwdActivity");//统计页面
		MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
		MobclickAgent.onPageStart("AccountResetHandpwdActivity");
		MobclickAgent.onResume(this);
    }
    
	@Override
	public void getViews() {
		topBar = (RelativeLayout)findViewById(R.id.top_bar);
		tvTitle = (TextView)topBar.findViewById(R.id.tv_title);
		btnTopLeft = (ImageButton)topBar.findViewById(R.id.imgbtn_top_left);
		btnTopRight = (Button)topBar.findViewById(R.id.btn_top_right);
		resethandUname = (EditText)findViewById(R.id.account_resethand_uname);
		resethandPwd = (EditText)findViewById(R.id.account_resethand_pwd);
		button_commit = (Button)findViewById(R.id.button_commit);
	}

	@Override
	public void setViews() {
		tvTitle.setText(getString(R.string.account_reset_hand_pwd));
        btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
        btnTopLeft.setVisibility(View.VISIBLE);
        
	}

	@Override
	public void setListeners() {
		btnTopLeft.setOnClickListener(this);
		button_commit.setOnClickListener(this);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		
	}

	@Override
	public void onError(int method, Object statusCode) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			handleBack();
			break;
		case R.id.button_commit:
			handleCommit();
			break;
		default:
			break;
		}
	}
	
	 private void handleBack(){
     	finish();
	 }
	 private void handleCommit(){
		 String uname = resethandUname.getText().toString();
		 String pwd = resethandPwd.getText().toString();
		 // Comparison is exact and case-sensitive; the name is checked first, so with both wrong
		 // only the account message shows. If the session holds no name, equals returns false and
		 // that message shows.
		 if(!uname.equals(appSession.getUserName())){
			 ShowMessage.ShowToast(AccountResetHandpwdActivity.this, "您输入的账号不对");
		 }else if(!pwd.equals(appSession.getPassword())){
			 ShowMessage.ShowToast(AccountResetHandpwdActivity.this, "您输入的密码不对");
		 }else{
			 // The flag is set before the gesture screen starts, so that screen can read it.
			 appSession.setSetupHand(true);
			 Intent intent = new Intent();
				intent.setClass(AccountResetHandpwdActivity.this, AccountGesturePwdActivity.class);
				startActivity(intent);
				// Finishing removes this screen, so Back from the gesture screen does not return
				// here.
				finish();
		 }
		
	 }
}
