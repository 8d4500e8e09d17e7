/*
 * Shows the web page whose address comes in the intent extra "url" in a WebView with JavaScript
 * enabled, under a title bar whose back button finishes the activity. The WebViewClient shows the
 * progress bar when a page starts loading and hides it when the page finishes. Subclasses change
 * only the title, through getTitleText, which onCreate reads before the page loads.
 */
package com.welrolio.check.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrolio.check.R;

/**
 * 以网页查看团购详情：打开传入的"url"
 */
public class AddActivity extends BaseActivity {

	private ProgressBar mLoadingPb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_common);

		mLoadingPb = (ProgressBar) findViewById(R.id.pb_loading);
		((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
		ImageButton btnTopLeft = (ImageButton) findViewById(R.id.imgbtn_top_left);
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);
		btnTopLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebView webview = (WebView) findViewById(R.id.wv_common);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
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
		});
		// Loading starts only after the client is set, so the first onPageStarted already shows
		// the progress bar.
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	protected String getTitleText() {
		return "团购详情";
	}
}
