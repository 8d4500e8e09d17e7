/*
 * Settings screen for the gesture lock: a switch row showing whether the gesture is on, and a row
 * for changing the gesture. onResume refreshes the switch and the settings row from the session,
 * so changes made on screens started from here show up on return. Turning the lock off, and the
 * first tap on the switch when a gesture exists, go through MoreChangeHandPwdActivity's credential
 * check using intent flags. Turning it on from off is applied directly. With no gesture stored,
 * the switch opens AccountGesturePwdActivity to create one.
 */
package com.welrolio.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.welrolio.check.R;
import com.umeng.analytics.MobclickAgent;

public class MoreHandSettingActivity extends BaseActivity implements InitViews, ApiRequestListener,
        View.OnClickListener {

    private RelativeLayout topBar;
    private ImageButton btnTopLeft = null;
    private Button btnTopRight = null;
    private TextView tvTitle = null;

    private RelativeLayout morehLayoutHandonoff;
    private RelativeLayout morehLayoutSetting;

    private TextView more_handpwd_setting_lable;

    private ImageView morehImgOnoff;
    
    /**
     * Mirrors the session's hand-off flag; switchGesture keeps it in step.
     */
    private boolean handOn=true ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_handonoff_setting);
        getViews();
        setViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MoreHandSettingActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
        // Called here rather than in onCreate so the switch reflects changes made on screens
        // started from this one.
        switchGesture();
    }

    /**
     * Reads only session state. With the lock on, the settings row appears only if a non-empty
     * gesture is stored; with it off, the row is always hidden.
     */
    private void switchGesture() {
        if(appSession.isHandoff()){
            morehImgOnoff.setImageResource(R.drawable.onoff_on);
            handOn =true;
            if(!TextUtils.isEmpty(appSession.getHandValue())){
                morehLayoutSetting.setVisibility(View.VISIBLE);
               
            }else{
                morehLayoutSetting.setVisibility(View.GONE);
            }
            
        }else{
          morehImgOnoff.setImageResource(R.drawable.onoff_off);
          morehLayoutSetting.setVisibility(View.GONE);
          handOn=false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoreHandSettingActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void getViews() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
        btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
        btnTopRight = (Button) findViewById(R.id.btn_top_right);
        morehLayoutHandonoff = (RelativeLayout) findViewById(R.id.moreh_layout_handonoff);
        morehLayoutSetting = (RelativeLayout) findViewById(R.id.moreh_layout_setting);
        morehImgOnoff = (ImageView) findViewById(R.id.moreh_img_onoff);
        
        more_handpwd_setting_lable = (TextView) findViewById(R.id.more_handpwd_setting_lable);
    }

    @Override
    public void setViews() {
        tvTitle.setText(getString(R.string.more_handpwd));
        btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
        btnTopLeft.setVisibility(View.VISIBLE);
        
    }

    @Override
    public void setListeners() {
        morehLayoutHandonoff.setOnClickListener(this);
        morehLayoutSetting.setOnClickListener(this);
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
        switch (v.getId()) {
            case R.id.imgbtn_top_left:
                handleBack();
                break;
            case R.id.moreh_layout_handonoff:
                // A null gesture value leads to gesture creation. An empty string is not null, so
                // it takes the else path.
                String hand = appSession.getHandValue();
                if(hand==null){
                    handleHandOnoff();
                }else {
                    // Until the first close has been confirmed, any tap opens the credential
                    // screen with closeSwitch, which turns the lock off and sets that flag.
                    if(!appSession.getNotFirstClosePassword()){
                        Intent intent=new Intent(this, MoreChangeHandPwdActivity.class);
                        intent.putExtra("closeSwitch", true);
                        startActivity(intent);
                        return ;
                    }
                    boolean handoff = appSession.isHandoff();
                    // Turning the lock off needs the credential check; turning it on is applied at
                    // once and the view is refreshed.
                    if(handoff){
                        Intent intent=new Intent(this, MoreChangeHandPwdActivity.class);
                        intent.putExtra("closePassword", true);
                        startActivity(intent);
                    }else{
                        appSession.setHandoff(true);
                        switchGesture();
                    }
                }
                break;
            case R.id.moreh_layout_setting:
                MobclickAgent.onEvent(this, "account_set_handsetting");
                // Modify-hand marks an existing non-empty gesture. The updatePassword extra makes
                // the credential screen open the gesture screen after a successful check.
                if (appSession.getHandValue()!= null && !"".equals(appSession.getHandValue())) {
                    appSession.setModifyHand(true);
                }
                appSession.setSetupHand(true);
                Intent intent = new Intent();
                intent.putExtra("updatePassword", true);
                intent.setClass(this, MoreChangeHandPwdActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void handleBack() {
        finish();
    }

    /**
     * 开启关闭手势操作
     */
    private void handleHandOnoff() {
        // Marks the session the same way as the settings row, but opens the gesture screen
        // directly without a credential check.
        if (appSession.getHandValue() != null && !"".equals(appSession.getHandValue())) {
            appSession.setModifyHand(true);
        }
        appSession.setSetupHand(true);
        Intent intent = new Intent();
        intent.setClass(MoreHandSettingActivity.this, AccountGesturePwdActivity.class);
        startActivity(intent);
    }

    private void DetailShrink() {
    }

}
