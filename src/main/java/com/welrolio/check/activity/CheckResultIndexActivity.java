/*
 * Shows a check result, choosing between a single-use and a multi-use result fragment by the
 * number of unconsumed codes left in the order. setViews reads a CheckResult stored under "obj",
 * plus the check type and three ids, from the launching intent. It writes the ids back into the
 * same extras bundle with nulls turned into "", and hands that bundle to the chosen fragment as
 * its arguments. It also logs an analytics event keyed by whether the check came from scanning,
 * and shows an error dialog instead when the count is below 1. Request callbacks are ignored, and
 * the only handled click is back, which finishes the activity.
 */
package com.welrolio.check.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.welrolio.check.R;
import com.welrolio.check.fragment.CheckManyResultFragment;
import com.welrolio.check.fragment.CheckSimpleResultFragment;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.CheckResult;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CheckResultIndexActivity extends BaseFragmentActivity implements View.OnClickListener, ApiRequestListener, InitViews {

    private static final String CHECKRESULTSIMPLEFRAGMENTTAG
            = "CheckSimpleResultFragment";
    private static final String CHECKRESULTMANYFRAGMENTTAG
            = "CheckManyResultFragment";

    /**
     * Only SCAN is compared against the CheckType extra; any other value, INPUT or null included,
     * is logged under the "check" event.
     */
    public static final String CHECKTYPE_INPUT = "INPUT";
    public static final String CHECKTYPE_SCAN = "SCAN";
    private ImageButton btnTopLeft = null;
    private Button btnTopRight = null;
    private TextView tvTitle = null;
    private Dialog dialog;
    protected static final String PREFS_UPDATE = "com.welrolio.check.prefs";

    private FragmentManager manager;
    private FragmentTransaction transaction;
    private RelativeLayout topBar;
    private CheckResult checkResult;
    private CheckSimpleResultFragment checkSimpleResultFragment;
    private CheckManyResultFragment checkManyResultFragment;
    private String checkType;
    String orderId = "";
    String tradeNo = "";
    String qrcodeNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_result_tab_index);
        getViews();
        setViews();
        setListeners();
    }

    /**
     * 页面开始统计
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CheckResultIndexActivity");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CheckResultIndexActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_top_left:
                handleBack();
                break;
            default:
                break;
        }
    }

    /**
     * 顶部返回按钮
     */
    private void handleBack() {
        finish();
    }

    /**
     * Both callbacks are empty, so any response delivered here is dropped.
     */
    @Override
    public void onSuccess(int method, Object obj) {
    }

    @Override
    public void onError(int method, Object statusCode) {
    }

    /**
     * 初始化时获取视图
     */
    @Override
    public void getViews() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
        btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
        btnTopRight = (Button) findViewById(R.id.btn_top_right);
        manager = getSupportFragmentManager();
    }

    @Override
    public void setViews() {
        tvTitle.setText(getString(R.string.check_result));
        btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
        btnTopLeft.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        Bundle mBundle = intent.getExtras();
        checkType = intent.getStringExtra("CheckType");
        // The same extras bundle is reused as fragment arguments below, so the fragments see "obj"
        // along with the normalized ids.
        checkResult = (CheckResult) mBundle.get("obj");
        orderId = intent.getStringExtra("orderId");
        tradeNo = intent.getStringExtra("tradeNo");
        qrcodeNo = intent.getStringExtra("qrcodeNo");
        // Each id is normalized to "" so the fragments always receive non-null id strings.
        if (orderId == null) {
            orderId = "";
        }
        if (tradeNo == null) {
            tradeNo = "";
        }
        if (qrcodeNo == null) {
            qrcodeNo = "";
        }
        transaction = manager.beginTransaction();
        // A count of 1 builds the simple fragment and 3 builds the many fragment. A count of 0 or
        // below builds the error dialog, with "leaveCount:0" in its message for a zero count.
        int leaveCount = checkResult.getInfo().getOrder_info().getUnconsume_code_count();//获取剩余次数
        mBundle.putString("CheckType", checkType);//数据传入fragment
        mBundle.putString("orderId", orderId);
        mBundle.putString("tradeNo", tradeNo);
        mBundle.putString("qrcodeNo", qrcodeNo);
        if (leaveCount == 1) {//剩余次数为1
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("result", "simplecheck");
            if (CHECKTYPE_SCAN.equals(checkType)) {
                MobclickAgent.onEvent(CheckResultIndexActivity.this, "scan_code", map);//自定义事件统计
            } else {
                MobclickAgent.onEvent(CheckResultIndexActivity.this, "check", map);//自定义事件统计
            }
            // Any fragment already registered under this tag is detached first, then a new
            // instance is added under the same tag; the detached instance stays in the manager.
            checkSimpleResultFragment = (CheckSimpleResultFragment) manager.findFragmentByTag(CHECKRESULTSIMPLEFRAGMENTTAG);
            if (checkSimpleResultFragment != null) {
                transaction.detach(checkSimpleResultFragment);
            }
            checkSimpleResultFragment = new CheckSimpleResultFragment();
            checkSimpleResultFragment.setArguments(mBundle);
            transaction.add(R.id.realtabcontent, checkSimpleResultFragment, CHECKRESULTSIMPLEFRAGMENTTAG);
        } else if (leaveCount > 1) {//剩余次数大于1
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("result", "manycheck");
            if (CHECKTYPE_SCAN.equals(checkType)) {
                MobclickAgent.onEvent(CheckResultIndexActivity.this, "scan_code", map);//自定义事件统计
            } else {
                MobclickAgent.onEvent(CheckResultIndexActivity.this, "check", map);//自定义事件统计
            }
            checkManyResultFragment = (CheckManyResultFragment) manager.findFragmentByTag(CHECKRESULTMANYFRAGMENTTAG);
            if (checkManyResultFragment != null) {
                transaction.detach(checkManyResultFragment);
            }
            checkManyResultFragment = new CheckManyResultFragment();
            checkManyResultFragment.setArguments(mBundle);
            transaction.add(R.id.realtabcontent, checkManyResultFragment, CHECKRESULTMANYFRAGMENTTAG);
        } else {
            dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt),
                    getString(R.string.error_msg, "leaveCount:" + leaveCount, "验券结果"), getString(R.string.IKnow));
            dialog.show();
        }
        // Committed on every path; in the error path the transaction holds no operations.
        transaction.commit();
    }

    /**
     * Both overrides are empty and skip super, so the base class's own state saving and restoring
     * does not run for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * 添加监听
     */
    @Override
    public void setListeners() {
        btnTopLeft.setOnClickListener(this);
    }

}
