/*
 * Fetches the contract for the group-buy id passed in the intent and shows the returned content as
 * HTML in a WebView. onCreate shows the progress bar and starts the request. onSuccess and onError
 * react only to the contract preview action: both hide the bar, then either load the info as HTML
 * or show the server's message as a toast.
 */
package com.welrolio.check.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.ShowMessage;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.ContractPreviewResult;
import com.welrolio.check.vo.ResponseErrorMessage;

/**
 * 合同预览：按传入的团购"id"取合同(41)，以网页显示返回的合同内容
 */
public class ContractPreviewActivity extends BaseActivity implements ApiRequestListener {

	private ProgressBar mLoadingPb;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_common);

		mLoadingPb = (ProgressBar) findViewById(R.id.pb_loading);
		((TextView) findViewById(R.id.tv_title)).setText("合同预览");
		ImageButton btnTopLeft = (ImageButton) findViewById(R.id.imgbtn_top_left);
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);
		btnTopLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webview = (WebView) findViewById(R.id.wv_common);

		mLoadingPb.setVisibility(View.VISIBLE);
		// The request is asynchronous, so the page stays blank with the progress bar showing until
		// one of the callbacks arrives.
		AppApi.getContractPreview(this, this, getIntent().getStringExtra("id"));
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case AppApi.ACTION_ACCOUNT_CONTRACT_PREVIEW:
			mLoadingPb.setVisibility(View.GONE);
			if (obj instanceof ContractPreviewResult) {
				Object info = ((ContractPreviewResult) obj).getInfo();
				if (info != null) {
					// The info object is rendered through toString as an HTML document with no
					// base URL, so relative links and images in it don't resolve against any site.
					webview.loadDataWithBaseURL(null, info.toString(), "text/html", "utf-8", null);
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
		case AppApi.ACTION_ACCOUNT_CONTRACT_PREVIEW:
			mLoadingPb.setVisibility(View.GONE);
			if (error instanceof ResponseErrorMessage) {
				// An error that isn't a ResponseErrorMessage only hides the progress bar and
				// leaves the page blank.
				ShowMessage.ShowToast(this, ((ResponseErrorMessage) error).getMessage());
			}
			break;
		default:
			break;
		}
	}
}
