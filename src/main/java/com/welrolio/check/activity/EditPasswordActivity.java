/*
 * Lets a logged-in user change the password and then logs in again with the new one. On submit,
 * onClick checks the three fields against the password held in Session and against each other, and
 * only then calls AppApi.changePwd. A success reply saves the new password and shows a dialog.
 * That dialog's button calls AppApi.login with the same newPwd; a valid login reply refreshes the
 * Session account fields, opens AccountManagerActivity and finishes this screen. Each password
 * field has a clear icon. Its text watcher and the shared focus listener show the icon only while
 * the field has text.
 */
package com.welrolio.check.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.core.Session;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.LoginResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.ResponseStringMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 修改登录密码
 *
 */
public class EditPasswordActivity extends BaseActivity implements InitViews,
        ApiRequestListener, View.OnClickListener, View.OnFocusChangeListener {

    private ImageButton btnTopLeft = null;
    private TextView tvTitle = null;
    private Button buttonCommit = null;
    private EditText oldPassword = null, newPassword = null,
            renewPassword = null;
    /**
     * Holds the most recent WelrolioDialog; a successful login dismisses it if it is still
     * showing.
     */
    private Dialog dialog = null;
    /**
     * Trimmed values captured at submit; newPwd is read again later by dialogListener and the
     * login reply, so it must keep the submitted value until login finishes.
     */
    private String oldPwd = null, newPwd = null, renewPwd = null;

    private RelativeLayout topBar;
    private ImageView btnOldDelete;
    private ImageView btnNewDelete;
    private ImageView btnConfirmDelete;
    private Session appSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_password);

        // getViews must run first, because setViews and setListeners dereference the views it
        // looks up, and onClick relies on the appSession it sets.
        getViews();
        setViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EditPasswordActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditPasswordActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.edit_password_old_img:
                oldPassword.setText("");
                break;
            case R.id.edit_password_new_img:
                newPassword.setText("");
                break;
            case R.id.edit_password_confirm_img:
                renewPassword.setText("");
                break;
            case R.id.button_confirm_password:
                // The old password is checked against the Session copy before any request is sent,
                // so an empty stored password blocks the change.
                String password = appSession.getPassword();
                if(password == null || "".equals(password)) {
                    Toast.makeText(this,"登录状态异常", Toast.LENGTH_LONG).show();
                    break;
                }

                // The checks below compare trimmed text, so surrounding spaces are neither
                // validated nor sent.
                oldPwd = oldPassword.getText().toString().trim();
                newPwd = newPassword.getText().toString().trim();
                renewPwd = renewPassword.getText().toString().trim();

                // The checks run in order and only the first failure is shown. Example: stored
                // "abc123", old "abc123", new "abc12" passes the first three and stops at the
                // six-character minimum.
                if ("".equals(oldPwd)) {
                    Toast.makeText(this,
                            "请输入当前密码", Toast.LENGTH_LONG).show();
                } else if (!password.equals(oldPwd)) {
                    Toast.makeText(this,
                            "当前密码错误", Toast.LENGTH_LONG).show();
                } else if ("".equals(newPwd)) {
                    Toast.makeText(this,
                            "请输入新密码", Toast.LENGTH_LONG).show();
                } else if (newPwd.length() < 6) {
                    Toast.makeText(this,
                            "密码最少6位", Toast.LENGTH_LONG).show();
                } else if ("".equals(renewPwd)) {
                    Toast.makeText(this,
                            "请再次输入新密码", Toast.LENGTH_LONG).show();
                } else if (!newPwd.equals(renewPwd)) {
                    Toast.makeText(this,
                            "两次密码输入不一致", Toast.LENGTH_LONG).show();
                } else if(password.equals(newPwd)) {
                    Toast.makeText(this, "请输入与当前密码不一致的新密码",
                            Toast.LENGTH_LONG).show();
                } else {
                    ShowProgressDialog.ShowProgressOn(this, "提示", "密码修改中...", false);
                    AppApi.changePwd(this, this, oldPwd, newPwd);
                }
                break;
            case R.id.imgbtn_top_left:
                finish();
                break;
        }
    }

    /**
     * Shared by the success dialog's button; it re-logs in with the stored user name and the
     * newPwd captured at submit.
     */
    private View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppApi.login(getApplicationContext(), EditPasswordActivity.this, appSession.getUserName() , newPwd);
        }
    };

    @Override
    public void onSuccess(int method, Object obj) {
        ShowProgressDialog.ShowProgressOff();
        switch (method) {
            case AppApi.ACTION_MORE_CHANGEPWD:
                if (obj != null && obj instanceof ResponseStringMessage) {
                    ResponseStringMessage result = (ResponseStringMessage) obj;
                    String responseCode = result.getCode();
                    // Success needs both code "200" and this exact message text; any other reply
                    // shows the server's message and no re-login is offered.
                    if ("200".equals(responseCode) && "修改密码成功".equals(result.getMessage())) {
                        // Saved before re-login, so Session holds the new password even if the
                        // login below fails.
                        appSession.setPassword(newPwd);
                        dialog = new WelrolioDialog(this,
                                R.style.WelrolioDialog,
                                getString(R.string.prompt),
                                getString(R.string.more_changepwd_success),
                                getString(R.string.IKnow),
                                dialogListener);
                        dialog.show();
                    } else {
                        dialog = new WelrolioDialog(this,
                                R.style.WelrolioDialog,
                                getString(R.string.prompt),
                                result.getMessage(),
                                getString(R.string.IKnow));
                        dialog.show();
                    }
                }
                break;
            case AppApi.ACTION_LOGIN:
                // instanceof is false for null, so a null reply also ends here. The dialog stays
                // open and no message is shown.
                if(!(obj instanceof LoginResult)) {
                    break;
                }
                LoginResult loginResult = (LoginResult) obj;
                // A reply without info or with a code other than "200" is ignored in the same way,
                // and the user stays on this screen.
                if (loginResult == null || loginResult.getInfo() == null
                        || !"200".equals(loginResult.getCode())) {
                    break;
                }
                // Logs a "login" analytics event with status "success"; the error path logs
                // "fail".
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("status"/*eventName*/, "success"/*eventValue*/);
                MobclickAgent.onEvent(this, "login", map);
                //更新账号信息
                appSession.setUserName(loginResult.getInfo().getLogin_name());
                appSession.setPassword(newPwd);
                appSession.setLogin(true);
                appSession.setSpType(loginResult.getInfo().getRole());
                appSession.setStoreName(loginResult.getInfo().getName());
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // AccountManagerActivity is opened before this screen closes, and the dialog is
                // dismissed first so it is not left attached to a finishing activity.
                startActivity(new Intent(this, AccountManagerActivity.class));
                finish();
                break;
            // A reply for any other action gets the generic network error dialog.
            default:
                dialog = new WelrolioDialog(this,
                        R.style.WelrolioDialog,
                        getString(R.string.prompt),
                        getString(R.string.error_network_msg),
                        getString(R.string.IKnow));
                dialog.show();
                break;
        }
    }

    @Override
    public void onError(int method, Object statusCode) {
        ShowProgressDialog.ShowProgressOff();
        switch (method) {
            case AppApi.ACTION_MORE_CHANGEPWD:
                // A structured error shows the server's message in a dialog; anything else,
                // including null, gets the generic network error.
                if (statusCode != null
                        && statusCode instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
                    dialog = new WelrolioDialog(this,
                            R.style.WelrolioDialog,
                            getString(R.string.prompt),
                            errorResult.getMessage(),
                            getString(R.string.IKnow));
                    dialog.show();

                } else {
                    dialog = new WelrolioDialog(this,
                            R.style.WelrolioDialog,
                            getString(R.string.prompt),
                            getString(R.string.error_network_msg),
                            getString(R.string.IKnow));
                    dialog.show();
                }
                break;
            // Login failures show toasts, not dialogs, and the success dialog from the password
            // change may still be on screen.
            case AppApi.ACTION_LOGIN:
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("status"/*eventName*/, "fail"/*eventValue*/);
                MobclickAgent.onEvent(this, "login", map);

                ShowProgressDialog.ShowProgressOff();
                if (statusCode != null &&
                        statusCode instanceof ResponseErrorMessage) {
                    ResponseErrorMessage msg = (ResponseErrorMessage) statusCode;
                    // Code "400" maps to a fixed wrong-credentials toast; other codes show the
                    // server's message.
                    if ("400".equals(msg.getCode())) {
                        ShowMessage.ShowToast(this,
                                "用户名或密码错误");
                    } else {
                        ShowMessage.ShowToast(this, msg.getMessage());
                    }
                } else {
                    ShowMessage.ShowToast(this,
                            getString(R.string.error_network_msg));
                }
                break;
            default:
                dialog = new WelrolioDialog(this,
                        R.style.WelrolioDialog,
                        getString(R.string.prompt),
                        getString(R.string.error_network_msg),
                        getString(R.string.IKnow));
                dialog.show();
                break;
        }
    }

    @Override
    public void getViews() {
        // Session is fetched here rather than in onCreate, so getViews must run before any click
        // is handled.
        appSession = Session.get(this);
        topBar=(RelativeLayout)findViewById(R.id.top_bar);
        tvTitle=(TextView)topBar.findViewById(R.id.tv_title);
        btnTopLeft=(ImageButton)topBar.findViewById(R.id.imgbtn_top_left);
        oldPassword = (EditText) findViewById(R.id.old_password_input);
        newPassword = (EditText) findViewById(R.id.new_password_input);
        renewPassword = (EditText) findViewById(R.id.double_check_password_input);
        buttonCommit = (Button) findViewById(R.id.button_confirm_password);
        btnOldDelete = (ImageView) findViewById(R.id.edit_password_old_img);
        btnNewDelete = (ImageView) findViewById(R.id.edit_password_new_img);
        btnConfirmDelete = (ImageView) findViewById(R.id.edit_password_confirm_img);
    }

    @Override
    public void setViews() {
        tvTitle.setText(getString(R.string.more_changepwd));
        btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
        btnTopLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListeners() {
        btnTopLeft.setOnClickListener(this);
        buttonCommit.setOnClickListener(this);
        oldPassword.addTextChangedListener(mTextWatcher1);
        newPassword.addTextChangedListener(mTextWatcher2);
        renewPassword.addTextChangedListener(mTextWatcher3);
        btnOldDelete.setOnClickListener(this);
        btnNewDelete.setOnClickListener(this);
        btnConfirmDelete.setOnClickListener(this);
        oldPassword.setOnFocusChangeListener(this);
        newPassword.setOnFocusChangeListener(this);
        renewPassword.setOnFocusChangeListener(this);
    }

    /**
     * 输入框焦点变换监听器
     */
    @Override
    public void onFocusChange(View v, boolean f) {
        // Losing focus always hides the field's clear icon; gaining focus shows it only if the
        // trimmed text is non-empty, so a field of spaces shows no icon on refocus.
        switch (v.getId()) {
            case R.id.old_password_input:
                if (!f) {
                    btnOldDelete.setVisibility(View.GONE);
                }
                else {
                    if(!TextUtils.isEmpty(oldPassword.getText().toString().trim())) {
                        btnOldDelete.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.new_password_input:
                if (!f) {
                    btnNewDelete.setVisibility(View.GONE);
                } else {
                    if(!TextUtils.isEmpty(newPassword.getText().toString().trim())) {
                        btnNewDelete.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.double_check_password_input:
                if (!f) {
                    btnConfirmDelete.setVisibility(View.GONE);
                } else {
                    if(!TextUtils.isEmpty(renewPassword.getText().toString().trim())) {
                        btnConfirmDelete.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * 输入框编辑监听器
     */
    private TextWatcher mTextWatcher1 = new TextWatcher() {
        // Checks the untrimmed text, so typing only spaces still shows the clear icon.
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                btnOldDelete.setVisibility(View.VISIBLE);
            } else {
                btnOldDelete.setVisibility(View.GONE);
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Same rule as mTextWatcher1, for the new-password field and its clear icon.
     */
    private TextWatcher mTextWatcher2 = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                btnNewDelete.setVisibility(View.VISIBLE);
            } else {
                btnNewDelete.setVisibility(View.GONE);
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Same rule, for the confirm field and btnConfirmDelete.
     */
    private TextWatcher mTextWatcher3 = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                btnConfirmDelete.setVisibility(View.VISIBLE);
            } else {
                btnConfirmDelete.setVisibility(View.GONE);
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
}
