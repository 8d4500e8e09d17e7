/*
 * Shows one goods item's quantity confirmation letter and lets the user confirm it. onCreate reads
 * goods_id and status from the launching Intent, binds and initializes the views, then getData
 * opens a progress dialog and calls one of two AppApi queries depending on status. Replies come
 * back through the ApiRequestListener callbacks. These close the dialog, then either fill the
 * widgets through setWidget or toast the server's error message. Pressing the confirm button
 * submits through makeConfirm, and a reply with code "200" toasts the server message and closes
 * the screen. Status must be read before setViews and getData, since both branch on it.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.LogUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.AccountConsumeNumberConfirmationInfo;
import com.welrolio.check.vo.AccountConsumeNumberConfirmationOkResult;
import com.welrolio.check.vo.AccountConsumeNumberConfirmationResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

/**
 * 消费详情页面
 */
public class AccountConsumeDetailsActivity extends BaseActivity implements InitViews, View.OnClickListener,
        ApiRequestListener {

    /**
     * The activity itself, kept so the API callbacks can show toasts.
     */
    private Context mContext;
    /**
     * Read from the Intent extras in getmIntent and null if the extra is absent; passed unchanged
     * to every AppApi call.
     */
    private String goods_id;
    /**
     * Only "1" and "2" are tested; any other value, null included, takes the else branch in both
     * setViews and getData.
     */
    private String status;

    // 返回信息
    private ImageButton mBack;
    private TextView mTitle;
    private RelativeLayout topBar;

    /**
     * Container for the bank views below, which are looked up inside it; it is hidden whenever
     * data is missing or any request fails.
     */
    private LinearLayout consume_detail_bankinfo;
    private TextView open_bank;
    private TextView holder_name;
    private TextView card_number;
    private TextView accounts_city;
    private TextView bank_name;
    private ImageView arrow_right_icon;

    private TextView business_name;
    private TextView product_name;
    private TextView product_id;
    private TextView balance_type;
    private TextView deadline_time;
    private TextView product_expire;
    private Button btn_confirm_consume;

    /**
     * Latest query reply; both query actions in onSuccess write into this same field.
     */
    private AccountConsumeNumberConfirmationResult mResult;
    /**
     * Latest reply to the confirm submission.
     */
    private AccountConsumeNumberConfirmationOkResult mResult2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.account_consume_details);
        // Must run before setViews and getData, which both read status.
        getmIntent();
        getViews();
        setViews();
        setListeners();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause, paired with the session resume
        // and pause calls.
        MobclickAgent.onPageStart("AccountConsumeDetailsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountConsumeDetailsActivity");
        MobclickAgent.onPause(this);
    }

    private void getmIntent() {
        Intent mIntent = getIntent();
        goods_id = mIntent.getStringExtra("goods_id");
        status = mIntent.getStringExtra("status");
    }

    @Override
    public void getViews() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        mTitle = (TextView) topBar.findViewById(R.id.tv_title);
        mBack = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
        consume_detail_bankinfo = (LinearLayout) findViewById(R.id.consume_detail_bankinfo);
        open_bank = (TextView) consume_detail_bankinfo.findViewById(R.id.open_bank);
        holder_name = (TextView) consume_detail_bankinfo.findViewById(R.id.holder_name);
        card_number = (TextView) consume_detail_bankinfo.findViewById(R.id.card_number);
        accounts_city = (TextView) consume_detail_bankinfo.findViewById(R.id.accounts_city);
        bank_name = (TextView) consume_detail_bankinfo.findViewById(R.id.bank_name);
        arrow_right_icon = (ImageView) consume_detail_bankinfo.findViewById(R.id.arrow_right_icon);
        business_name = (TextView) findViewById(R.id.business_name);
        product_name = (TextView) findViewById(R.id.product_name);
        product_id = (TextView) findViewById(R.id.product_id);
        balance_type = (TextView) findViewById(R.id.balance_type);
        deadline_time = (TextView) findViewById(R.id.deadline_time);
        product_expire = (TextView) findViewById(R.id.product_expire);
        btn_confirm_consume = (Button) findViewById(R.id.btn_confirm_consume);
    }

    @Override
    public void setViews() {

        // The bank-info layout carries a right arrow that this screen does not use.
        arrow_right_icon.setVisibility(View.GONE);

        mTitle.setText("示例平台数量确认函");
        mBack.setImageResource(R.drawable.top_back_btn_selector);
        mBack.setVisibility(View.VISIBLE);

        // For status "1" or "2" the button keeps whatever visibility the layout gives it; every
        // other status, null included, makes it visible.
        if ("1".equals(status) || "2".equals(status)) {
        } else {
            btn_confirm_consume.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListeners() {
        btn_confirm_consume.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onSuccess(int method, Object obj) {
        // Closes the dialog opened in getData on every reply, before checking which action
        // answered.
        ShowProgressDialog.ShowProgressOff();
        switch (method) {
            case AppApi.ACTION_ACCOUNT_CONSUME_SUBMIT:
                if (obj instanceof AccountConsumeNumberConfirmationOkResult) {
                    mResult2 = (AccountConsumeNumberConfirmationOkResult) obj;
                    // Only code "200" acts, toasting the server message and closing the screen;
                    // any other code leaves the page open with no feedback.
                    if (!"".equals(mResult2) && null != mResult2) {
                        String code = mResult2.getCode();
                        if ("200".equals(code)) {
                            ShowMessage.ShowToast(mContext, mResult2.getMessage());
                            finish();
                        }
                    }
                }
                break;
            // A "200" code with non-null info fills the widgets; a missing result, a non-200 code
            // or null info hides the bank block and leaves the other fields as laid out.
            case AppApi.ACTION_CONSUME_NUM_CONFIRMATION:
                if (obj instanceof AccountConsumeNumberConfirmationResult) {
                    mResult = (AccountConsumeNumberConfirmationResult) obj;
                    if (!"".equals(mResult) && null != mResult) {
                        String code = mResult.getCode();
                        if ("200".equals(code)) {
                            AccountConsumeNumberConfirmationInfo info = mResult.getInfo();
                            if (!"".equals(info) && null != info) {
                                setWidget(info);
                            } else {
                                consume_detail_bankinfo.setVisibility(View.GONE);
                            }
                        } else {
                            consume_detail_bankinfo.setVisibility(View.GONE);
                        }
                    } else {
                        consume_detail_bankinfo.setVisibility(View.GONE);
                    }
                }
                break;
            // Handled exactly like the query above and writes into the same mResult field.
            case AppApi.ACTION_ACCOUNT_CONSUME_UNOK_SUBMIT:
                if (obj instanceof AccountConsumeNumberConfirmationResult) {
                    mResult = (AccountConsumeNumberConfirmationResult) obj;
                    if (!"".equals(mResult) && null != mResult) {
                        String code = mResult.getCode();
                        if ("200".equals(code)) {
                            AccountConsumeNumberConfirmationInfo info = mResult.getInfo();
                            if (!"".equals(info) && null != info) {
                                setWidget(info);
                            } else {
                                consume_detail_bankinfo.setVisibility(View.GONE);
                            }
                        } else {
                            consume_detail_bankinfo.setVisibility(View.GONE);
                        }
                    } else {
                        consume_detail_bankinfo.setVisibility(View.GONE);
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
        // Runs for every failed action before the switch, so even a failed confirm submission
        // hides a bank block that was showing.
        consume_detail_bankinfo.setVisibility(View.GONE);
        switch (method) {
            case AppApi.ACTION_ACCOUNT_CONSUME_SUBMIT:
                if (null != error && error instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errCode = (ResponseErrorMessage) error;
                    String code = errCode.getCode();
                    // Only the listed codes toast the server message; any other code, or an error
                    // that is not a ResponseErrorMessage, shows nothing. This action accepts 1007
                    // where the two query actions accept 1006.
                    if ("1001".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1002".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1003".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1004".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1005".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1007".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    }
                }
                break;
            case AppApi.ACTION_CONSUME_NUM_CONFIRMATION:
                if (null != error && error instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errCode = (ResponseErrorMessage) error;
                    String code = errCode.getCode();
                    if ("1001".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1002".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1003".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1004".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1005".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1006".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    }
                }
                break;
            case AppApi.ACTION_ACCOUNT_CONSUME_UNOK_SUBMIT:
                if (null != error && error instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errCode = (ResponseErrorMessage) error;
                    String code = errCode.getCode();
                    if ("1001".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1002".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1003".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1004".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1005".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1006".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击确定函
            case R.id.btn_confirm_consume:
                // No progress dialog is opened for this request; the outcome arrives in onSuccess
                // or onError.
                makeConfirm();
                break;

            case R.id.imgbtn_top_left:
                finish();
                break;
            default:
                break;
        }

    }

    private void getData() {
        // Closed again by ShowProgressOff at the start of onSuccess and onError.
        ShowProgressDialog.ShowProgressOn(this, "提示", "信息读取中");
        // Status "1" or "2" calls ConsumeNumberConfirmatUn; any other value calls
        // ConsumeNumberConfirmat, both with the same goods_id.
        if ("1".equals(status) || "2".equals(status)) {
            AppApi.ConsumeNumberConfirmatUn(this, this, goods_id);
        } else {
            AppApi.ConsumeNumberConfirmat(this, this, goods_id);
        }
    }

    private void setWidget(AccountConsumeNumberConfirmationInfo info) {
        String open_bank_namestr = info.getBankName();
        String holder_namestr = info.getBankAccountName();
        String card_numberstr = info.getBankAccountNumber();
        // 银行信息任一项有值即显示
        if (!"".equals(open_bank_namestr) && null != open_bank_namestr
                || !"".equals(holder_namestr) && null != holder_namestr
                || !"".equals(card_numberstr) && null != card_numberstr) {
            // Reached when at least one of the three fields is non-null and non-empty; the other
            // two are still set even if null or empty.
            consume_detail_bankinfo.setVisibility(View.VISIBLE);
            open_bank.setText(open_bank_namestr);
            holder_name.setText(holder_namestr);
            card_number.setText(card_numberstr);
        } else {
            consume_detail_bankinfo.setVisibility(View.GONE);
        }
        // Shop name and short title are wrapped by handleString at a limit of 20; goods id,
        // deadline and expiry are shown as received.
        business_name.setText(handleString(info.getShopname(), 20));
        product_name.setText(handleString(info.getShort_title(), 20));
        product_id.setText(info.getGoods_id());
        // pay_manner 0为按消费结算，1为按购买结算
        if ("0".equals(info.getPay_manner())) {
            balance_type.setText("按消费结算");
        } else if ("1".equals(info.getPay_manner())) {
            balance_type.setText("按购买结算");
        }
        deadline_time.setText(info.getDeadline());
        product_expire.setText(info.getExpire());

    }

    private void makeConfirm() {
        AppApi.ConsumeNumberConfirmatOk(this, this, goods_id);
    }

    /**
     * Splits str onto two lines at index l/2 and caps it at l characters plus an ellipsis. With l
     * = 20, a 15-character string gets a newline at index 10, giving 16 characters. A 25-character
     * string gets the newline at 10, is cut to its first 21 characters (20 original plus the
     * newline) and then gets "..." appended. Strings of 10 or fewer characters come back
     * unchanged, and null or empty input yields "".
     */
    public String handleString(String str, int l) {
        String handleStr;
        // Null is logged as length 0, so building this log line cannot throw.
        LogUtils.e("length:" + (str == null ? 0 : str.length()) + "text:" + str);
        if (TextUtils.isEmpty(str)) {
            handleStr = "";
        } else {
            int length = str.length();
            if (length > l / 2 && length <= l) {
                StringBuilder sb = new StringBuilder(str);
                sb.insert(l / 2, "\n");
                handleStr = sb.toString();

            } else {
                if (length > l) {
                    StringBuilder sb = new StringBuilder(str);
                    sb.insert(l / 2, "\n");
                    // Offset l + 1 accounts for the newline just inserted, so exactly l original
                    // characters remain before the ellipsis.
                    sb.delete(l + 1, sb.length());
                    sb.insert(l + 1, "...");
                    LogUtils.e("length:" + str.length() + "text:" + str);
                    handleStr = sb.toString();

                } else {
                    handleStr = str;
                }

            }

        }
        return handleStr;
    }

}
