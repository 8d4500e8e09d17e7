/*
 * Reuses OpStaAdapterFir unchanged and passes the page views straight through its constructor.
 */
package com.welrolio.check.adapter;

import android.view.View;

import java.util.List;

/**
 * 经营统计消费数据的翻页：每页一个已建好的图表View
 */
public class OpStaAdapterSec extends OpStaAdapterFir {

	public OpStaAdapterSec(List<View> mListView) {
		super(mListView);
	}
}
