package com.welrolio.check.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 经营统计消费数据的翻页：每页一个已建好的图表View
 */
public class OpStaAdapterSec extends PagerAdapter {

	private List<View> mListView;

	public OpStaAdapterSec(List<View> mListView) {
		this.mListView = mListView;
	}

	@Override
	public int getCount() {
		return mListView.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListView.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
