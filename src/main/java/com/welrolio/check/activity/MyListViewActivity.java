/*
 * Hosts an UpOrDownRefreshListView backed by a LoaderAdapter and registers this activity to
 * refresh from both the head and the footer. onRefresh only records which end was pulled, in
 * offset. bindAdapter reads offset to add res at that end and then ends the matching refresh.
 * initData and the request callbacks have empty bodies, so nothing shown here fills res.
 */
package com.welrolio.check.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.BitmapUtils;
import com.melnodex.widget.UpOrDownRefreshListView;
import com.welrolio.check.R;
import com.welrolio.check.adapter.LoaderAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyListViewActivity extends Activity implements UpOrDownRefreshListView.OnRefreshListener, InitViews, ApiRequestListener {
	UpOrDownRefreshListView listView;
	/**
	 * Set to 1 for a head refresh and 0 for a footer refresh; it starts at 1, so a bind before any
	 * pull is treated as head.
	 */
	private int offset = 1;
	private ArrayList<ArrayList<String>> res;
	private LoaderAdapter adapter;
	private int headIndex = 1;
	private int footerIndex = 1;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xli_activity_main);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyListViewActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyListViewActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getViews() {
		listView = (UpOrDownRefreshListView) findViewById(R.id.main_lv_list);
		// The BitmapUtils instance is shared with both the list's refresh setup and the adapter.
		bitmapUtils = new BitmapUtils(this);
	}

	@Override
	public void setViews() {
		initData();
	}

	public void initData() {
	}

	@Override
	public void setListeners() {
		listView.setRefreshListener(this, true, true,bitmapUtils);
	}

	@Override
	public void onRefresh(UpOrDownRefreshListView.REFRESH_WHO who) {
		switch (who) {
		case HEAD:
			offset = 1;
			break;
		case FOOTER:
			offset = 0;
			break;
		}

	}

	private void bindAdapter() {
		// The first call creates the adapter and attaches it. Later calls add res at the end
		// chosen by offset and signal that the refresh finished, so the list's indicator stops.
		if (adapter == null) {
			adapter = new LoaderAdapter(bitmapUtils, 500, this, res);
			listView.setAdapter(adapter);
		} else {
			if (offset == 0) {
				adapter.addFooterItem(res);
				listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.FOOTER);
			} else {
				adapter.addHeadItem(res);
				listView.onComplateFresh(UpOrDownRefreshListView.REFRESH_WHO.HEAD);
			}
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		
	}

	@Override
	public void onError(int method, Object statusCode) {
		
	}

}
