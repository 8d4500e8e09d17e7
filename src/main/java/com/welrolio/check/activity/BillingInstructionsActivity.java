/*
 * Shows the settlement instructions page inside the app. initViews sets up the title bar, enables
 * JavaScript and automatic image loading in the WebView, installs MyWebViewClient, and loads the
 * address from AppApi.getBillingInstructions. The client keeps followed links in the same WebView
 * and shows the progress bar while a page loads. On a load error it shows a toast and hides the
 * WebView.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;

/**
 * 结算说明Activity
 *
 */
public class BillingInstructionsActivity extends BaseActivity {

	private ProgressBar mLoadingPb;
	private TextView mTitle;
	private ImageButton btnTopLeft;
	private Context mContext;
	private WebView webview;
	/**
	 * Attached to the top-left back button; it closes the page.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_webview_common);
		initViews();
	}

	private void initViews()
    {
	
		mLoadingPb = (ProgressBar)findViewById(R.id.pb_loading);
		mTitle = (TextView) findViewById(R.id.tv_title);
		btnTopLeft = (ImageButton) findViewById(R.id.imgbtn_top_left);
		
		
		mTitle.setText("结算说明");
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);
		btnTopLeft.setOnClickListener(listener);
		
		webview=(WebView)findViewById(R.id.wv_common);
		WebSettings webSettings=webview.getSettings();    
       
		//支持Javascript！！不然怎么运行远程网页的JS？因为默认是不支持执行远程JS的
		webSettings.setJavaScriptEnabled(true);
		//可自动显示图片
		webSettings.setLoadsImagesAutomatically(true);
		//设置打开网页也在本程序中显示，而不是拉起手机浏览器
		webview.setWebViewClient(new MyWebViewClient());
		//加载资源
		webview.loadUrl(AppApi.getBillingInstructions(this));
    }
	
	/**
	 * Inner class so it can reach mLoadingPb, mContext and webview.
	 */
	class MyWebViewClient extends WebViewClient {
		
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the link in the same view and returning true keeps navigation inside this
            // WebView instead of handing it to a browser.
            view.loadUrl(url);
            
            return true ;

        }
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			mLoadingPb.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The bar is hidden when loading ends, whether or not the page loaded without error.
			mLoadingPb.setVisibility(View.GONE);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Toast.makeText(mContext, "网络无法连接，请稍后再试", Toast.LENGTH_SHORT).show();
			// Nothing in this class shows the WebView again, so it stays hidden for the rest of
			// this activity's life.
			webview.setVisibility(View.GONE);
			
		}
		
    }
}
