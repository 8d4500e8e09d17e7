/*
 * Shows a refund-record screen with a title and a back button that closes it; it finds the list
 * view in activity_reimburse_manage but sends no request and fills no rows.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.view.XListView;

/**
 * 退款记录
 */
public class RefundRecord extends BaseActivity implements OnClickListener{

	private XListView reimburse_manage_list;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this ;
		setContentView(R.layout.activity_reimburse_manage);
		initView();

	}

	/**
	 * The list view is looked up and kept, but nothing here gives it an adapter or listener.
	 */
	private void initView() {
		reimburse_manage_list = (XListView) findViewById(R.id.reimburse_manage_list);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("退款记录");
		ImageButton mBack = (ImageButton) findViewById(R.id.imgbtn_top_left);
		mBack.setOnClickListener(this);
		mBack.setImageResource(R.drawable.top_back_btn_selector);
		mBack.setVisibility(View.VISIBLE);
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

}
