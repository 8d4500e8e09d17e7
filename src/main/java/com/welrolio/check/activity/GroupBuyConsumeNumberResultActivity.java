/*
 * Shows the group-buy quantity confirmation letter for one goods id passed in the launching
 * Intent, and lets the user confirm it. onCreate inflates the layout, binds the widgets, reads the
 * goods_id and status extras, sets the title and button visibility, registers clicks, and finally
 * sends a query. Every server reply comes back through onSuccess or onError, which switch on the
 * AppApi action constant. A good query reply fills the text fields through setWidget. The confirm
 * button sends a confirmation request for the same goods_id and closes the screen when the reply
 * code is "200". The status value decides both which query is sent and whether the confirm button
 * is made visible.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.welrolio.check.vo.AccountConsumeNumberConfirmationOkResult;
import com.welrolio.check.vo.AccountConsumeNumberConfirmationResult;
import com.welrolio.check.vo.AccountConsumeNumberConfirmationInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

/**
 *  团购确认函界面
 */
public class GroupBuyConsumeNumberResultActivity extends BaseActivity implements InitViews, ApiRequestListener, View.OnClickListener{
    /**
     * Assigned to this activity in onCreate and used as the toast context in both callbacks.
     */
    private Context mContext; // 上下文对象
    private RelativeLayout topBar;
    private TextView mTitle; // 通用标题
    private ImageButton mBack; // 通用返回
    /**
     * Shared by both query actions handled in onSuccess, so each reply overwrites the one before
     * it.
     */
    private AccountConsumeNumberConfirmationResult mResult = null;// 用来接收网络结果的
    /**
     * Holds the reply to the confirmation request sent by makeConfirm.
     */
    private AccountConsumeNumberConfirmationOkResult mResult2 = null;// 用来接收操作结果Result
    private String goods_id;// 团购商品id
    private TextView business_name; // 商家名称
    private TextView product_name; // 产品名称
    private TextView product_id; // 产品id
    private TextView balance_type; // 结算类型按消费/购买
    private TextView deadline_time; // 下线时间
    private TextView product_expire; // 有效期
    private TextView open_bank; // 开户行 TextView
    private TextView bank_name;
    private TextView holder_name; // 银行用户名
    private TextView card_number; // 银行卡号
    private Button btn_confirm_consume; // 消费确认
    private ImageView arrow_right_icon;
    private TextView accounts_city; // 账号城市
    /**
     * A value of "1" or "2" selects ConsumeNumberConfirmatUn and leaves the confirm button as the
     * layout defines it. Any other value, null included, selects ConsumeNumberConfirmat and makes
     * the button visible.
     */
    private String status; // 在线离线状态
      
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                mContext = this;
                setContentView(R.layout.groupbuy_consumption_result);
                // Must follow setContentView, because findViewById searches the inflated layout;
                // setViews and setListeners use the fields it fills.
                getViews();
                // goods_id and status have to be read before setViews and getData branch on status
                // and send goods_id, so this call must stay ahead of both.
                getmIntent();
                setViews();
                setListeners();
                // Runs last, since it needs both goods_id and the bound widgets; its reply arrives
                // later in onSuccess or onError.
                getData();
        }

        @Override
        protected void onResume() {
            //统计时长
            super.onResume();
            // Must use the same page name as the onPageEnd call in onPause so that each start and
            // end pair matches in the analytics session.
            MobclickAgent.onPageStart("GroupBuyConsumptionResultActivity");
            MobclickAgent.onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            //统计时长
            MobclickAgent.onPageEnd("GroupBuyConsumptionResultActivity");
            MobclickAgent.onPause(this);
        }

        /**
         * 获取从其它Activity传入的数据
         */
        private void getmIntent() {
                // Each is null when the caller sent no such extra. goods_id is the key for both the
                // query and the confirm request.
                goods_id = getIntent().getStringExtra("goods_id");
                status = getIntent().getStringExtra("status");
        }

        @Override
        public void onClick(View v) {
                // Only the confirm button and the top-bar back image button are registered in
                // setListeners, so these are the only ids that reach here.
                switch (v.getId()) {
                case R.id.btn_groupbuy_consumption_confirm:        //消费确认按钮
                        // Sends the request without opening the progress dialog; the callbacks
                        // still call ShowProgressOff.
                        makeConfirm();
                        break;
                case R.id.imgbtn_top_left:
                        finish();
                        break;
                default:
                        break;
                }

        }

        @Override
        public void onSuccess(int method, Object obj) {
                // 关闭进度框
                ShowProgressDialog.ShowProgressOff();
                switch (method) {
                // Only a reply with code "200" shows the server message and finishes the activity.
                // Any other code is ignored, and the screen stays open.
                case AppApi.ACTION_ACCOUNT_CONSUME_SUBMIT: // 消费凭证确认
                        if (obj instanceof AccountConsumeNumberConfirmationOkResult) {
                                mResult2 = (AccountConsumeNumberConfirmationOkResult) obj;
                                if ("".equals(mResult2) || mResult2 == null) {
                                        return;
                                }
                                String responseCode = mResult2.getCode();
                                if ("200".equals(responseCode)) { // 当responseCode值为
                                                                                                        // "200"时,表示请求成功
                                        
                                        ShowMessage.ShowToast(mContext, mResult2.getMessage());
                                        finish();
                                }
                        }
                        break;
                // On code "200" with a non-null info, the reply is copied into the widgets.
                // Otherwise the fields keep the text the layout gives them.
                case AppApi.ACTION_CONSUME_NUM_CONFIRMATION: // 消费凭证查询
                    if (obj instanceof AccountConsumeNumberConfirmationResult) {
                            mResult = (AccountConsumeNumberConfirmationResult) obj;
                            if ("".equals(mResult) || mResult == null) {
                                    return;
                            }
                            String responseCode = mResult.getCode();
                            if ("200".equals(responseCode)) { // 当responseCode值为
                                                                                                    // "200"时,表示请求成功
                                    AccountConsumeNumberConfirmationInfo info = mResult
                                                    .getInfo();
                                    if ("".equals(info) || info == null) {
                                            return;
                                    }
                                    setWidget(info);
                                 }
                         }
                        break;
                // Handled the same way as the query case above and writes into the same mResult
                // field.
                case AppApi.ACTION_ACCOUNT_CONSUME_UNOK_SUBMIT: // 消费凭证查询
                    if (obj instanceof AccountConsumeNumberConfirmationResult) {
                            mResult = (AccountConsumeNumberConfirmationResult) obj;
                            if ("".equals(mResult) || mResult == null) {
                                    return;
                            }
                            String responseCode = mResult.getCode();
                            if ("200".equals(responseCode)) { // 当responseCode值为
                                                                                                    // "200"时,表示请求成功
                                    AccountConsumeNumberConfirmationInfo info = mResult
                                                    .getInfo();
                                    if ("".equals(info) || info == null) {
                                            return;
                                    }
                                    setWidget(info);
                                 }
                         }
                        break;
                default:
                        break;
                }

        }

        @Override
        public void onError(int method, Object obj) {
                // 关闭进度框
                ShowProgressDialog.ShowProgressOff();
                // Each action shows the server message only for its listed error codes. Any other
                // code, a null obj, or an object that is not a ResponseErrorMessage shows nothing.
                switch (method) {
                case AppApi.ACTION_ACCOUNT_CONSUME_SUBMIT: // 消费凭证确认
                        if (obj == null || !(obj instanceof ResponseErrorMessage)) {
                                return;
                        }
                        ResponseErrorMessage errorResult = (ResponseErrorMessage) obj;
                        String responseCode = errorResult.getCode();
                        // The confirmation request lists 1001–1005 and 1007. The two query actions
                        // below list 1001–1006 instead.
                        if ("1001".equals(responseCode)) {
                                ShowMessage.ShowToast(mContext, errorResult.getMessage());

                        } else if ("1002".equals(responseCode)) {

                                ShowMessage.ShowToast(mContext, errorResult.getMessage());

                        } else if ("1003".equals(responseCode)) {

                                ShowMessage.ShowToast(mContext, errorResult.getMessage());
                        } else if ("1004".equals(responseCode)) {

                                ShowMessage.ShowToast(mContext, errorResult.getMessage());
                        } else if ("1005".equals(responseCode)) {

                                ShowMessage.ShowToast(mContext, errorResult.getMessage());

                        } else if ("1007".equals(responseCode)) {

                                ShowMessage.ShowToast(mContext, errorResult.getMessage());
                        }
                        break;
                case AppApi.ACTION_CONSUME_NUM_CONFIRMATION: // 消费凭证查询

                    if (obj == null || !(obj instanceof ResponseErrorMessage)) {
                            return;
                    }
                    ResponseErrorMessage errorResult4 = (ResponseErrorMessage) obj;
                    String responseCode1 = errorResult4.getCode();
                    if ("1001".equals(responseCode1)) {

                            ShowMessage.ShowToast(mContext, errorResult4.getMessage());

                    } else if ("1002".equals(responseCode1)) {

                            ShowMessage.ShowToast(mContext, errorResult4.getMessage());

                    } else if ("1003".equals(responseCode1)) {

                            ShowMessage.ShowToast(mContext, errorResult4.getMessage());
                    } else if ("1004".equals(responseCode1)) {

                            ShowMessage.ShowToast(mContext, errorResult4.getMessage());
                    } else if ("1005".equals(responseCode1)) {

                            ShowMessage.ShowToast(mContext, errorResult4.getMessage());

                    } else if ("1006".equals(responseCode1)) {
                            ShowMessage.ShowToast(mContext, errorResult4.getMessage());
                    }
                    break;
                case AppApi.ACTION_ACCOUNT_CONSUME_UNOK_SUBMIT: // 消费凭证查询

                    if (obj == null || !(obj instanceof ResponseErrorMessage)) {
                            return;
                    }
                    ResponseErrorMessage errorResult5 = (ResponseErrorMessage) obj;
                    String responseCode2 = errorResult5.getCode();
                    if ("1001".equals(responseCode2)) {

                            ShowMessage.ShowToast(mContext, errorResult5.getMessage());

                    } else if ("1002".equals(responseCode2)) {

                            ShowMessage.ShowToast(mContext, errorResult5.getMessage());

                    } else if ("1003".equals(responseCode2)) {

                            ShowMessage.ShowToast(mContext, errorResult5.getMessage());
                    } else if ("1004".equals(responseCode2)) {

                            ShowMessage.ShowToast(mContext, errorResult5.getMessage());
                    } else if ("1005".equals(responseCode2)) {

                            ShowMessage.ShowToast(mContext, errorResult5.getMessage());

                    } else if ("1006".equals(responseCode2)) {
                            ShowMessage.ShowToast(mContext, errorResult5.getMessage());
                    }
                    break;
                default:
                        break;
                }
        }

        @Override
        public void getViews() {
                // The title and back button are looked up inside topBar rather than in the whole
                // window.
                topBar = (RelativeLayout) findViewById(R.id.top_bar);
                // 关联topbar的各个组件
                mTitle = (TextView) topBar.findViewById(R.id.tv_title);
                mBack = (ImageButton)topBar.findViewById(R.id.imgbtn_top_left);
                business_name = (TextView ) findViewById(R.id.shop_name);
                product_name = (TextView ) findViewById(R.id.product_name);
                product_id = (TextView ) findViewById(R.id.product_id);
                balance_type = (TextView ) findViewById(R.id.account_style);
                deadline_time = (TextView ) findViewById(R.id.offline_time);
                product_expire = (TextView ) findViewById(R.id.valid_time);
                btn_confirm_consume = (Button ) findViewById(R.id.btn_groupbuy_consumption_confirm);
                open_bank = (TextView ) findViewById(R.id.blank_info);
                holder_name = (TextView ) findViewById(R.id.blank_info_user_name);
                card_number = (TextView ) findViewById(R.id.card_number);
        }

        @Override
        public void setViews() { //界面元素赋值
                mTitle.setText("团购网数量确认函");
                mBack.setImageResource(R.drawable.top_back_btn_selector);
                mBack.setVisibility(View.VISIBLE);
                // Same status test as getData, so the query that is sent and the button's
                // visibility always agree. For example, status null makes the button visible and
                // sends ConsumeNumberConfirmat, while status "2" sends ConsumeNumberConfirmatUn.
                if(!"1".equals(status)&&!"2".equals(status)){
                	btn_confirm_consume.setVisibility(View.VISIBLE);
                }
        }

        @Override
        public void setListeners() {   //按钮监听
        	btn_confirm_consume.setOnClickListener(this);
    		mBack.setOnClickListener(this);
        }

    /**
     * 给控件赋值
     *
     */
    private void setWidget(AccountConsumeNumberConfirmationInfo info) {
        // The bank name, account holder and card number are copied directly from the reply without
        // formatting.
        String ob = info.getBankName();
        String hb = info.getBankAccountName();
        String cn = info.getBankAccountNumber();

        //将值写到相关的文本框
        open_bank.setText(ob);
        holder_name.setText(hb);
        card_number.setText(cn);

        //写到界面中
        business_name.setText(info.getShopname());
        product_name.setText(info.getShort_title());
        product_id.setText(info.getGoods_id());
        // pay_manner "0" shows settlement by consumption and "1" shows settlement by purchase. Any
        // other value leaves balance_type unchanged.
        if( "0".equals(info.getPay_manner()) ){
            balance_type.setText("按消费结算");
        }
        else if ("1".equals(info.getPay_manner())) {
            balance_type.setText("按购买结算");
        }
        deadline_time.setText(info.getDeadline());
        product_expire.setText(info.getExpire());
    }
    /**
     * 请求凭证信息
     */
    private void getData() { //凭证查询
            // This dialog is closed at the start of onSuccess and onError.
            ShowProgressDialog.ShowProgressOn(this, "提示", "信息读取中");
            if(!"1".equals(status)&&!"2".equals(status)){
            	 AppApi.ConsumeNumberConfirmat(this, this, goods_id);
            }else{
            	AppApi.ConsumeNumberConfirmatUn(this,this,goods_id);
            }
    }
    /**
     * 请求消费确认
     */
    private void makeConfirm() {
        // Uses the same goods_id as the query; the reply is handled under
        // ACTION_ACCOUNT_CONSUME_SUBMIT.
        AppApi.ConsumeNumberConfirmatOk(this, this, goods_id);
    }

}
