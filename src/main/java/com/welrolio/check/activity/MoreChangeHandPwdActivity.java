/*
 * Asks the user to re-enter the stored user name and password before the gesture lock is changed,
 * reset or turned off. Boolean extras from the launching intent decide what a successful check
 * does. closeSwitch and closePassword turn the gesture off in the session. updatePassword and
 * forgetPassword mark a new gesture setup and open AccountGesturePwdActivity. The credentials are
 * compared against the session on the device; no network request is made.
 */
package com.welrolio.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.welrolio.check.R;

public class MoreChangeHandPwdActivity extends BaseActivity implements InitViews,
        ApiRequestListener, View.OnClickListener {

    private ImageButton imgbtn_top_left;
    private TextView tv_title;
    private EditText usernameEditText;
    private EditText passwordEditText;
    private Button commitButton;
    /**
     * These four flags are read from intent extras of the same names in handleIntent and default
     * to false when an extra is absent. They may be combined; after a successful check, each true
     * flag adds its own action.
     */
    private boolean closeSwitch;
    private boolean updatePassword;
    private boolean forgetPassword;
    private boolean closePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_change_handpwd);
        // The flags must be read before setViews, which chooses the title and button text from
        // them.
        handleIntent();
        getViews();
        setListeners();
        setViews();
    }

    private void handleIntent() {
        closeSwitch = getIntent().getBooleanExtra("closeSwitch", false);
        updatePassword = getIntent().getBooleanExtra("updatePassword", false);
        forgetPassword = getIntent().getBooleanExtra("forgetPassword", false);
        closePassword = getIntent().getBooleanExtra("closePassword", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commitButton:
                // Both inputs are trimmed, so input made only of spaces counts as empty.
                String userName = usernameEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ShowMessage.ShowToast(this, "用户名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ShowMessage.ShowToast(this, "密码不能为空");
                    return;
                }

                if (!TextUtils.isEmpty(password)) {
                    // Both the password and the user name must equal the values stored in the
                    // session; the comparison is exact and case-sensitive.
                    if (password.equals(appSession.getPassword())
                            && userName.equals(appSession.getUserName())) {

                        // Closing from the switch also sets setNotFirstClosePassword(true), which
                        // MoreHandSettingActivity checks so that later toggles use the
                        // closePassword path instead.
                        if (closeSwitch) {
                            // 关闭手势
                            appSession.setHandoff(false);
                            appSession.setNotFirstClosePassword(true);

                        }

                        // 修改手势
                        if (updatePassword) {

                            // Modify-hand is cleared only when a gesture is already stored;
                            // setup-hand is set either way before the gesture screen opens.
                            if (appSession.getHandValue() != null
                                    && !"".equals(appSession.getHandValue())) {
                                appSession.setModifyHand(false);
                            }
                            appSession.setSetupHand(true);
                            Intent intent = new Intent(MoreChangeHandPwdActivity.this,
                                    AccountGesturePwdActivity.class);

                            startActivity(intent);

                        }

                        // 忘记手势
                        if (forgetPassword) {
                            appSession.setSetupHand(true);
                            Intent intent = new Intent();
                            intent.setClass(MoreChangeHandPwdActivity.this,
                                    AccountGesturePwdActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        if (closePassword) {
                            // 关闭手势
                            appSession.setHandoff(false);

                        }
                        // Every successful check closes this screen whatever flags were set; a
                        // failed check keeps it open and shows a toast.
                        finish();
                    } else {
                        ShowMessage.ShowToast(this, "用户名或者密码不正确");
                    }

                }

                break;

            case R.id.imgbtn_top_left:
                onBackPressed();
                break;

            default:
                break;
        }

    }

    @Override
    public void onSuccess(int method, Object obj) {

    }

    @Override
    public void onError(int method, Object statusCode) {
    }

    @Override
    public void getViews() {
        imgbtn_top_left = (ImageButton) findViewById(R.id.imgbtn_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        usernameEditText = (EditText) findViewById(R.id.usernameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        commitButton = (Button) findViewById(R.id.commitButton);
    }

    @Override
    public void setViews() {
        imgbtn_top_left.setVisibility(View.VISIBLE);
        imgbtn_top_left.setImageResource(R.drawable.top_back_btn_selector);
        tv_title.setText(R.string.changehandpwd_title);
        // The user name is prefilled from the session, so normally only the password has to be
        // typed.
        usernameEditText.setText(appSession.getUserName());
        // Either close flag replaces the default change title and relabels the button as a close
        // confirmation.
        if (closePassword || closeSwitch) {
            tv_title.setText(R.string.changehandpwd_close_password);
            commitButton.setText(R.string.changehandpwd_confirm_close_password);

        }

    }

    @Override
    public void setListeners() {
        imgbtn_top_left.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

}
