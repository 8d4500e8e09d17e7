/*
 * Shows a withdrawal-details screen whose content is fixed in code. The back button closes it, and
 * tapping the header row expands or collapses three rows inflated from the details item layout.
 * isDown tracks the collapsed state: expanding inflates fresh rows and collapsing removes them
 * all. A separate builder makes three selection rows, tagged 1 to 3, that share one click
 * listener.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrolio.check.R;
import com.welrolio.check.view.LinearLayoutForListView;

import java.util.ArrayList;

public class WithdrawalSelect extends BaseActivity implements View.OnClickListener{
	private LinearLayoutForListView bank_list_ll;
	private LinearLayout withdraw_details_child;
	private RelativeLayout withdraw_details_rl;
	private ImageView my_up_down_iv;
	private Context mContext;
	/**
	 * True while the child rows are collapsed; each header tap in onClick flips it.
	 */
	private boolean isDown = true;
	int  selectPositon = 0 ;
	private RadioButton is_checked;
	private View bankView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.withdrawa_select);
		initView();
	}
	private void initView(){
		Button btn_top_left = (Button) findViewById(R.id.btn_top_left);
		btn_top_left.setText("返回");
		btn_top_left.setOnClickListener(this);
		btn_top_left.setTextColor(Color.WHITE);
		btn_top_left.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("提现详情");
		withdraw_details_rl = (RelativeLayout) findViewById(R.id.my_withdraw_details_rl);
		withdraw_details_rl.setOnClickListener(this);
		withdraw_details_child = (LinearLayout) findViewById(R.id.my_withdraw_details_child);
		my_up_down_iv = (ImageView) findViewById(R.id.my_up_down_iv);
		bank_list_ll = (LinearLayoutForListView) findViewById(R.id.bank_list_ll);
		ArrayList<String> datass = new ArrayList<String>();
		datass.add("总店");
		datass.add("北京");
		datass.add("上海");
		datass.add("深圳");
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_left:
			this.finish();
			break;
		case R.id.my_withdraw_details_rl:
			// Rows are rebuilt on every expand and removed on collapse, so repeated taps never
			// stack rows.
			if (isDown) {
				createChildView();
				withdraw_details_child.setVisibility(View.VISIBLE);
				my_up_down_iv.setImageResource(R.drawable.arrow_top_fw);
				isDown = false;
			} else if (!isDown) {
				my_up_down_iv.setImageResource(R.drawable.arrow_bottom_fw);
				withdraw_details_child.setVisibility(View.GONE);
				withdraw_details_child.removeAllViews();
				isDown = true;
			}
			break;
		}
	}
	
	public void createChildView() {
		// i runs from 1 to 3, so exactly three rows are added. None of their texts is set, so they
		// show the item layout's defaults.
		for (int i = 1; i < 4; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.withdraw_details_ithm, null);
			withdraw_details_child.addView(view);
		}
	}
	
	/**
	 * Inflates three selection rows tagged 1, 2 and 3. Row 1 gets the selected background and is
	 * checked, the others are unchecked, and all share clickListenr. bankView and is_checked end
	 * up referring to the row tagged 3.
	 */
	public void createChildViewBankSelect() {
		bankView = null;
		for (int i = 1; i < 4; i++) {
			bankView = LayoutInflater.from(this).inflate(
					R.layout.withdraw_select_ithm, null);
			bankView.setTag(i);
			is_checked = (RadioButton) bankView.findViewById(R.id.is_checked);
			if (i == 1) {
				is_checked.setBackgroundResource(R.drawable.radio_selected);
				is_checked.setChecked(true);
			} else if (i != 1) {
				is_checked.setBackgroundResource(R.drawable.radio_unchecked);
				is_checked.setChecked(false);
			}
			bankView.setOnClickListener(clickListenr);
		}
	}
		
	/**
	 * Reads the tapped row's tag, which is the Integer set in createChildViewBankSelect.
	 */
	View.OnClickListener clickListenr = new View.OnClickListener() {
		private Object boj;
		public void onClick(View v) {
			boj = v.getTag();
			((Integer) boj).intValue();
			}
		};
}
