/*
 * Only forwards the list of page views to the BigPagerAdapter constructor and adds no members.
 */
package com.welrolio.check.adapter;

import android.view.View;

import java.util.List;

/**
 * 经营统计销售数据的翻页：每页一个已建好的图表View
 */
public class OpStaAdapterFir extends BigPagerAdapter {

	public OpStaAdapterFir(List<View> mListView) {
		super(mListView);
	}
}
