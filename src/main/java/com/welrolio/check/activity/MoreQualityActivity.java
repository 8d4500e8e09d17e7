/*
 * Shows a quality page in an embedded WebView, using the same layout and setup pattern as the help
 * screen. onCreate inflates the layout and calls initViews, which sets the title, enables the back
 * button, configures the WebView and loads the address from AppApi.getFilterPage. The inner client
 * routes every followed link back into this WebView and shows the progress bar between the start
 * and the finish of each page load.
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

public class MoreQualityActivity extends BaseActivity implements ApiRequestListener {


    private WebView webview;
    private TextView mTitle;
    private ProgressBar mLoadingPb;
    private ImageButton btnTopLeft;

    /**
     * Back handler shared by the top-left button; it only finishes the activity.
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

        mTitle.setText(R.string.more_quality);
        btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
        btnTopLeft.setVisibility(View.VISIBLE);
        btnTopLeft.setOnClickListener(listener);
        
        webview = (WebView) findViewById(R.id.wv_common);
        
        WebSettings settings = webview.getSettings();
        // Script support is needed for pages that build their content with JavaScript.
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // The client is attached before the first load, so the progress bar also follows the
        // initial page.
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(AppApi.getFilterPage(this));

    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL keeps navigation inside this view rather than
            // in an external browser.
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
            // Load errors are left to the base class, with no message shown to the user.
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }

    /**
     * No AppApi call is made here, so the request callbacks do nothing.
     */
    @Override
    public void onSuccess(int method, Object obj) {
    }

    @Override
    public void onError(int method, Object statusCode) {
    }
}
