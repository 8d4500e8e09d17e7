/*
 * A pass-through subclass of OpStaAdapterFir with no members of its own, like OpStaAdapterSec.
 */
package com.welrolio.check.adapter;

import android.view.View;

import java.util.List;

/**
 * 经营统计退款数据的翻页：每页一个已建好的图表View
 */
public class OpStaAdapterTir extends OpStaAdapterFir {

	public OpStaAdapterTir(List<View> mListView) {
		super(mListView);
	}
}
