/*
 * Adds nothing to LeftPopListAdapter; the constructor passes the context and store list to it
 * unchanged.
 */
package com.welrolio.check.adapter;

import android.content.Context;

import com.welrolio.check.vo.StoreList;

import java.util.ArrayList;

/**
 * 入账记录、提现记录页弹出的店铺筛选列表：每行一个店名
 */
public class MyLeftPopListAdapter extends LeftPopListAdapter {

	public MyLeftPopListAdapter(Context context, ArrayList<StoreList> storeLists) {
		super(context, storeLists);
	}
}
