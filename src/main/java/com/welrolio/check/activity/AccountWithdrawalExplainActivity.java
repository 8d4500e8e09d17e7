/*
 * Loads and shows the details of one withdrawal order. getViews reads the "orderSerialNumber" and
 * "fd_id" extras and finds the views; setViews must run after it, because it shows the progress
 * dialog and calls AppApi.getAccountWithdrawalExplain with those two values, passing this activity
 * as the listener. The reply comes back in onSuccess, which fills the text views only when the
 * result code is "200", or in onError, which toasts the server's message for codes 1001 to 1004.
 * onSuccess closes the progress dialog only for the explain action, onError for any failure.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.AccountWithdrawalExplainResult;
import com.welrolio.check.vo.AccountWithdrawalExplainResultInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountWithdrawalExplainActivity extends BaseActivity implements
        ApiRequestListener, InitViews, View.OnClickListener {
    private RelativeLayout topBar;
    private ImageButton back;
    private TextView title;

    private TextView withdrawal_money;
    private TextView recorded_bank;
    private TextView record_person;
    private TextView bank_card;
    private TextView bank_city;
    private TextView bank_name;
    private TextView remind_phone;
    private TextView fee_money;
    private TextView operate_time;
    private TextView withdrawal_status;

    private Context mContext;

    private String orderSerialNumber;
    private int fd_id;

    /**
     * Both keep the last reply and are set only in onSuccess.
     */
    private AccountWithdrawalExplainResult result;
    private AccountWithdrawalExplainResultInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.account_withdrawal_explain);

        getViews();
        setViews();
        setListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        /** 友盟分析 */
        MobclickAgent.onPageEnd("AccountWithdrawalExplainActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** 友盟分析 */
        MobclickAgent.onPageStart("AccountWithdrawalExplainActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void getViews() {
        // 获取传过来的数据
        Intent intent = getIntent();
        // A missing extra gives null here and 0 for fd_id below; both are passed to the request as
        // they are.
        orderSerialNumber = intent.getStringExtra("orderSerialNumber");
        fd_id = intent.getIntExtra("fd_id", 0);

        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        back = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
        title = (TextView) topBar.findViewById(R.id.tv_title);

        withdrawal_money = (TextView) findViewById(R.id.withdrawal_money);
        recorded_bank = (TextView) findViewById(R.id.recorded_bank);
        record_person = (TextView) findViewById(R.id.record_person);
        bank_card = (TextView) findViewById(R.id.bank_card);
        bank_city = (TextView) findViewById(R.id.bank_city);
        bank_name = (TextView) findViewById(R.id.bank_name);
        remind_phone = (TextView) findViewById(R.id.remind_phone);
        fee_money = (TextView) findViewById(R.id.fee_money);
        operate_time = (TextView) findViewById(R.id.operate_time);
        withdrawal_status = (TextView) findViewById(R.id.withdrawal_status);
    }

    @Override
    public void setViews() {
        back.setImageResource(R.drawable.top_back_btn_selector);
        back.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.account_withdrawal_explain));

        // Opened before the request and closed in onSuccess for this action or in onError for any
        // failure.
        ShowProgressDialog.ShowProgressOn(mContext, "提示", "信息读取中");
        // This activity is both the context and the listener that receives the reply.
        AppApi.getAccountWithdrawalExplain(this, this,
                orderSerialNumber, fd_id);
    }

    @Override
    public void setListeners() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 顶部
            case R.id.imgbtn_top_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(int method, Object obj) {
        switch (method) {
            case AppApi.ACTION_ACCOUNT_WITHDRAWAL_EXPLAIN:
                ShowProgressDialog.ShowProgressOff();
                // instanceof is false for null, so a null reply or any other type leaves the views
                // unchanged with no message.
                if (obj instanceof AccountWithdrawalExplainResult) {
                    result = (AccountWithdrawalExplainResult) obj;
                    if (result != null) {
                        String responseCode = result.getCode();
                        // Any code other than "200" leaves the views with their layout defaults
                        // and shows nothing.
                        if ("200".equals(responseCode)) {
                            info = result.getInfo();
                            if (info != null) {
                                // Money shows with only the "￥" prefix, e.g. "500" as "￥500",
                                // while the fee below also gets "元", e.g. "2" as "￥2元".
                                withdrawal_money
                                        .setText("￥" + info.getMoney());
                                recorded_bank.setText(info.getBankName());
                                record_person.setText(info
                                        .getBankAccountName());
                                bank_card.setText(info.getBankAccountNumber());
                                bank_city.setText(info.getBankCity());
                                bank_name.setText(info.getBank());
                                remind_phone.setText(info.getRemindMobile());
                                fee_money.setText("￥" + info.getHandlingFee()
                                        + "元");
                                operate_time.setText(info.getOrderTime());
                                withdrawal_status.setText(info.getOrderState());
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int method, Object error) {
        ShowProgressDialog.ShowProgressOff();
        // The method argument is not checked, so every failed request is handled the same way.
        if (error != null && error instanceof ResponseErrorMessage) {
            ResponseErrorMessage errorResult = (ResponseErrorMessage) error;
            try {
                // Reads "code" and "message" from the raw JSON; if either key is missing or the
                // JSON is invalid, the exception is only printed and nothing is shown.
                JSONObject jsonObject = new JSONObject(errorResult.getJson());
                String status = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                // Only codes 1001 to 1004 show a long toast, and only when the message is
                // non-empty; any other code shows nothing.
                if ("1001".equals(status)) {
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG)
                                .show();
                    }
                } else if ("1002".equals(status)) {
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG)
                                .show();
                    }
                } else if ("1003".equals(status)) {
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG)
                                .show();
                    }
                } else if ("1004".equals(status)) {
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
