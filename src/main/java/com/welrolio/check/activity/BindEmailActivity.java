/*
 * Lets the user enter, resend for, or replace the email bound to their account, with the screen's
 * mode set by two launch extras: the existing address and a "0"/"1" verified flag. onCreate builds
 * the views and listeners, then onResume applies the extras. No address leaves the field editable,
 * "0" locks it and offers to resend, and "1" locks it and hides the send button. The top-right
 * change button unlocks the field and sets status to 1, and a successful bind sets isUpdate;
 * either one stops onResume from reapplying the extras. Request results come back through
 * onSuccess and onError, which close the progress dialog and report the outcome.
 */
package com.welrolio.check.activity;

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

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.BindEmailResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

public class BindEmailActivity extends BaseActivity implements InitViews, View.OnClickListener, ApiRequestListener {
    private RelativeLayout topbar;
    private ImageButton backButton;
    private EditText emailInput;
    private TextView verifyIndicator;
    private Button bindEmailCommitBtn;
    private Button changeEmailButton;
    private ImageView btnMailDelete;
    private TextView tvTitle;
    private String pastEmail;
    private WelrolioDialog dialog;
    private String emailVerified;
    /**
     * 0 until the change button is pressed, then 1; nothing in this class sets it back, so the
     * screen stays in edit mode for the rest of the activity's life.
     */
    private int status = 0;
    private String email;

    /**
     * Shows the clear-text icon only while the field is editable, not empty and not showing a
     * locked existing address.
     */
    private TextWatcher mTextWather1 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (pastEmail != null && !pastEmail.trim().equals("") && status != 1 || TextUtils.isEmpty(s) || !emailInput.isEnabled()) {
                btnMailDelete.setVisibility(View.GONE);
            } else {
                btnMailDelete.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_email);
        getViews();
        setViews();
        setListeners();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BindEmailActivity");
        MobclickAgent.onResume(this);

        // Extras are reread on resume until change is pressed or a bind succeeds; after that the
        // current views and state are kept. status is never reset here.
        if (status == 1 || isUpdate) {
            return;
        }
        pastEmail = getIntent().getStringExtra("original_email");
        emailVerified = getIntent().getStringExtra("email_verified");
        if (pastEmail == null || pastEmail.trim().equals("")) {
            changeEmailButton.setVisibility(View.INVISIBLE);
            emailInput.setEnabled(true);
            emailInput.setFocusable(true);
            emailInput.setFocusableInTouchMode(true);
        } else {
            // A flag value other than "0" or "1" leaves the views as setViews set them.
            if (emailVerified.equals("0")) {
                changeEmailButton.setVisibility(View.VISIBLE);
                emailInput.setText(pastEmail);
                verifyIndicator.setVisibility(View.VISIBLE);
                emailInput.setEnabled(false);
                emailInput.setFocusable(false);
                verifyIndicator.setText("未验证");

                emailInput.setFocusableInTouchMode(false);
                // The commit button now acts as a resend button; onClick tells the two uses apart
                // by emailVerified, not by this label.
                bindEmailCommitBtn.setText(R.string.send_verify_email);
            } else if (emailVerified.equals("1")) {
                emailInput.setEnabled(false);
                emailInput.setFocusable(false);
                emailInput.setFocusableInTouchMode(false);
                verifyIndicator.setVisibility(View.VISIBLE);
                verifyIndicator.setText("已验证");
                emailInput.setText(pastEmail);
                changeEmailButton.setVisibility(View.VISIBLE);
                bindEmailCommitBtn.setVisibility(View.INVISIBLE);
            }
        }

    };

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BindEmailActivity");
        MobclickAgent.onPause(this);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_top_left:
                // After a successful bind, the typed address goes back to the caller as the
                // "email" extra with RESULT_OK; otherwise no result is set.
                if (isUpdate) {
                    isUpdate = false;
                    Intent intent = new Intent();
                    intent.putExtra("email", emailInput.getText().toString());
                    setResult(RESULT_OK, intent);
                }
                finish();
                // Back both closes this screen and opens a new AccountManagerActivity.
                startActivity(new Intent(this, AccountManagerActivity.class));
                break;

            case R.id.btn_top_right:
                emailInput.setEnabled(true);
                emailInput.setFocusable(true);
                status = 1;
                // Clearing the flag to "" routes the next commit click to the
                // verify-with-typed-address branch, and later makes onSuccess show the unverified
                // label.
                emailVerified = "";
                emailInput.setFocusableInTouchMode(true);
                verifyIndicator.setVisibility(View.GONE);
                bindEmailCommitBtn.setText(R.string.bind_email_commit);
                bindEmailCommitBtn.setVisibility(View.VISIBLE);
                changeEmailButton.setVisibility(View.INVISIBLE);
                break;

            case R.id.email_verify_button:
                email = emailInput.getText().toString();

                if (!TextUtils.isEmpty(pastEmail) && "0".equals(emailVerified)) {
                    ShowProgressDialog.ShowProgressOn(this, "提示", "发送中...");
                    AppApi.resendBindingEmail(this, "", this);
                } else if (TextUtils.isEmpty(pastEmail) && !TextUtils.isEmpty(email)) {
                    ShowProgressDialog.ShowProgressOn(this, "提示", "发送中...");
                    AppApi.verifyBindingEmail(this, email, this);
                } else if (!TextUtils.isEmpty(email) && "".equals(emailVerified)) {
                    ShowProgressDialog.ShowProgressOn(this, "提示", "发送中...");
                    AppApi.verifyBindingEmail(this, email, this);
                } else if (TextUtils.isEmpty(email)) {
                    ShowMessage.ShowToast(this, "邮箱不能为空");
                }
                break;
            case R.id.bind_email_img:
                emailInput.setText("");
                break;
        }
    }

    public void getViews() {
        topbar = (RelativeLayout) findViewById(R.id.top_bar);
        backButton = (ImageButton) topbar.findViewById(R.id.imgbtn_top_left);
        changeEmailButton = (Button) topbar.findViewById(R.id.btn_top_right);
        tvTitle = (TextView) topbar.findViewById(R.id.tv_title);
        emailInput = (EditText) findViewById(R.id.email_input);
        verifyIndicator = (TextView) findViewById(R.id.email_check_status);
        bindEmailCommitBtn = (Button) findViewById(R.id.email_verify_button);
        btnMailDelete = (ImageView) findViewById(R.id.bind_email_img);
    }

    public void setViews() {
        tvTitle.setText(R.string.bind_email);
        backButton.setImageResource(R.drawable.top_back_btn_selector);
        changeEmailButton.setText(R.string.change);
        bindEmailCommitBtn.setText(R.string.bind_email_commit);
        emailInput.addTextChangedListener(mTextWather1);
    }

    public void setListeners() {
        backButton.setOnClickListener(this);
        changeEmailButton.setOnClickListener(this);
        bindEmailCommitBtn.setOnClickListener(this);
        btnMailDelete.setOnClickListener(this);
    }

    /**
     * Set only by a successful bind. onResume reads it to skip reapplying extras, and the back
     * button reads it to return the address and then clears it.
     */
    private boolean isUpdate = false;

    @Override
    public void onSuccess(int method, Object obj) {
        // Closed before the switch, so the spinner also goes away for method codes this switch
        // ignores.
        ShowProgressDialog.ShowProgressOff();
        switch (method) {
            case AppApi.ACTION_CONFIRM_EMAIL_BINDING:
                if (obj != null && obj instanceof BindEmailResult) {
                    BindEmailResult result = (BindEmailResult) obj;
                    // Success needs both the code and the exact message to match the constants; a
                    // matching code with a different message still falls into the dialog branch.
                    if (BindEmailResult.successCode.equals(result.getCode()) && BindEmailResult.successMsg1.equals(result.getMessage())) {
                        ShowMessage.ShowToast(this, result.getMessage());
                        emailInput.setFocusable(false);
                        emailInput.setEnabled(false);
                        // The flag is "" only after the change button was pressed; otherwise the
                        // indicator keeps whatever text it already had.
                        if ("".equals(emailVerified)) {
                            verifyIndicator.setText("未验证");
                        }
                        emailInput.setFocusableInTouchMode(false);
                        verifyIndicator.setVisibility(View.VISIBLE);
                        btnMailDelete.setVisibility(View.GONE);
                        bindEmailCommitBtn.setText("发送验证邮件");
                        // Disabling the button blocks a second submit. With isUpdate set, onResume
                        // stops reloading the extras and the back button returns the address.
                        bindEmailCommitBtn.setEnabled(false);
                        bindEmailCommitBtn.setBackgroundResource(R.drawable.btn_grey_grey);
                        isUpdate = true;
                    } else {
                        dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), result.getMessage(), getString(R.string.IKnow));
                        dialog.show();
                    }
                }
                break;
            case AppApi.ACTION_RESEND_EMAIL:
                if (obj != null && obj instanceof BindEmailResult) {
                    BindEmailResult result = (BindEmailResult) obj;
                    if (BindEmailResult.successCode.equals(result.getCode()) && BindEmailResult.successMsg1.equals(result.getMessage())) {
                        ShowMessage.ShowToast(this, result.getMessage());
                    } else {
                        dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), result.getMessage(), getString(R.string.IKnow));
                        dialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int method, Object statusCode) {
        ShowProgressDialog.ShowProgressOff();
        switch (method) {
            case AppApi.ACTION_CONFIRM_EMAIL_BINDING:
                // An error delivered as ResponseErrorMessage shows its own text; any other object,
                // null included, shows the generic network message.
                if (statusCode instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
                    dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), errorResult.getMessage(), getString(R.string.IKnow));
                    dialog.show();
                } else {
                    dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), getString(R.string.error_network_msg), getString(R.string.IKnow));
                    dialog.show();
                }
                break;
            case AppApi.ACTION_RESEND_EMAIL:
                // Same handling as the binding case, applied to the resend action.
                if (statusCode instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errorResult = (ResponseErrorMessage) statusCode;
                    dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), errorResult.getMessage(), getString(R.string.IKnow));
                    dialog.show();
                } else {
                    dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), getString(R.string.error_network_msg), getString(R.string.IKnow));
                    dialog.show();
                }
                break;
        }
    }

}
