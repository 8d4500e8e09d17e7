/*
 * Shows the help page in an embedded WebView under a title bar with a back button. onCreate
 * inflates the shared web layout and calls initViews, which sets up the title, the back button and
 * the WebView, then loads the address returned by AppApi.getHelpPage. The inner client keeps link
 * navigation inside the same WebView and shows the progress bar from page start until page finish.
 * initViews must assign mLoadingPb before loadUrl runs, because the client's callbacks read that
 * field.
 */
package com.welrolio.check.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;

public class MoreHelpActivity extends BaseActivity implements ApiRequestListener {


    private WebView webview;
    private TextView mTitle;
    private ProgressBar mLoadingPb;
    private ImageButton btnTopLeft;

    /**
     * Single back handler; its only action is to close the activity.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 返回
            finish();
        }
    };

    /**
     * 初始化布局文件
     */
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_common);
        initViews();
    }

    /**
     * 初始化试图
     */
    private void initViews() {
        mLoadingPb = (ProgressBar) findViewById(R.id.pb_loading);
        mTitle = (TextView) findViewById(R.id.tv_title);
        btnTopLeft = (ImageButton) findViewById(R.id.imgbtn_top_left);

        mTitle.setText(R.string.more_help);
        btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
        btnTopLeft.setVisibility(View.VISIBLE);
        btnTopLeft.setOnClickListener(listener);
        
        webview = (WebView) findViewById(R.id.wv_common);
        
        WebSettings settings = webview.getSettings();
        // JavaScript is turned on so script-driven help pages can run inside the view.
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // The client is set before loadUrl so the first page's start and finish callbacks already
        // reach the progress bar.
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(AppApi.getHelpPage(this));

    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps clicked links in this WebView instead
            // of passing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLoadingPb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mLoadingPb.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the default error handling runs; nothing else on screen changes.
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }

    /**
     * Both listener callbacks are empty because this screen sends no AppApi request.
     */
    @Override
    public void onSuccess(int method, Object obj) {
    }

    @Override
    public void onError(int method, Object statusCode) {
    }
}
