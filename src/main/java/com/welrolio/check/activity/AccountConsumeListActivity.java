/*
 * Lists the user's account consumption records. The views and the loading overlay are set up once
 * in onCreate. onResume requests the list again for the session's user name each time the activity
 * resumes. onSuccess hides the overlay and binds a new AccountConsumeAdapter when the reply holds
 * a non-empty list. onError hides the overlay and toasts the server message for codes 1001 and
 * 1002, and the back button closes the screen.
 */
package com.welrolio.check.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.welrolio.check.R;
import com.welrolio.check.adapter.AccountConsumeAdapter;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.AccountConsumeResult;
import com.welrolio.check.vo.AccountConsumeResultDetails;
import com.welrolio.check.vo.AccountConsumeResultInfo;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AccountConsumeListActivity extends BaseActivity implements View.OnClickListener, ApiRequestListener,
        InitViews, AdapterView.OnItemClickListener {

    private Context mContext;

    // 返回信息
    private ImageButton mBack;
    private TextView mTitle;
    private RelativeLayout topBar;

    /**
     * Last list reply and its records, replaced on each successful fetch.
     */
    private AccountConsumeResult consumeResult;
    private List<AccountConsumeResultDetails> consumeResultDetails;

    private ListView consume_list;
    private AccountConsumeAdapter consumeAdapter;

    /**
     * Loading overlay, visible from setViews until a reply of either kind hides it.
     */
    private FrameLayout mLoading;
    private TextView mNoData;
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.account_consume_list);
        getViews();
        setViews();
        setListeners();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountConsumeListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AccountConsumeListActivity");
        MobclickAgent.onResume(this);
        // Fetching here rather than in onCreate reloads the list every time the activity resumes.
        getConsumeData();
    }

    @SuppressLint("NewApi")
    @Override
    public void getViews() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        mTitle = (TextView) topBar.findViewById(R.id.tv_title);
        mBack = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
        consume_list = (ListView) findViewById(R.id.consume_list);
        // Turns off the over-scroll effect; the NewApi suppression on this method covers this
        // call.
        consume_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void setViews() {
        mTitle.setText(getString(R.string.account_consume));
        mBack.setImageResource(R.drawable.top_back_btn_selector);
        mBack.setVisibility(View.VISIBLE);

        mLoading = (FrameLayout) findViewById(R.id.loading);
        mProgress = (ProgressBar) findViewById(R.id.progressbar);
        // Custom spinner drawable shown while the overlay is up.
        mProgress.setIndeterminateDrawable(new LoadingDrawable(this));
        mProgress.setVisibility(View.VISIBLE);
        mNoData = (TextView) findViewById(R.id.no_data);
        mNoData.setOnClickListener(this);
        mLoading.setVisibility(View.VISIBLE);
    }

    public void getConsumeData() {
        AppApi.getAccountConsumeList(this, this, appSession.getUserName());
    }

    @Override
    public void setListeners() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onSuccess(int method, Object obj) {
        switch (method) {
            case AppApi.ACTION_ACCOUNT_CONSUME_LIST:
                // Hidden on any reply to this action, whether or not it holds records.
                mLoading.setVisibility(View.GONE);
                if (obj instanceof AccountConsumeResult) {
                    consumeResult = (AccountConsumeResult) obj;
                    if (!"".equals(consumeResult) && null != consumeResult) {
                        AccountConsumeResultInfo info = consumeResult.getInfo();
                        if (!"".equals(info) && null != info) {
                            consumeResultDetails = info.getList();
                            // A null or empty list builds no adapter, so the ListView keeps
                            // whatever adapter it already had, or none on the first load.
                            if (null != consumeResultDetails && consumeResultDetails.size() > 0) {
                                consumeAdapter = new AccountConsumeAdapter(mContext, consumeResultDetails);
                                consume_list.setAdapter(consumeAdapter);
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
        switch (method) {
            case AppApi.ACTION_ACCOUNT_CONSUME_LIST:
                mLoading.setVisibility(View.GONE);
                // Only codes 1001 and 1002 produce a toast; other codes, and errors that are not a
                // ResponseErrorMessage, show nothing beyond the overlay disappearing.
                if (null != error && error instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errCode = (ResponseErrorMessage) error;
                    String code = errCode.getCode();
                    if ("1001".equals(code)) {
                        ShowMessage.ShowToast(mContext, errCode.getMessage());
                    } else if ("1002".equals(code)) {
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
            case R.id.imgbtn_top_left:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(mContext, "该数据已确认", Toast.LENGTH_SHORT).show();
        finish();
    }

}
