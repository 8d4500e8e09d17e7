/*
 * Pairs a string count with an ArrayList of ReimburseDataList entries, both reached through
 * getters and setters.
 */
package com.welrolio.check.vo;

import java.util.ArrayList;

public class InfoData {
	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public ArrayList<ReimburseDataList> getData() {
		return data;
	}

	public void setData(ArrayList<ReimburseDataList> data) {
		this.data = data;
	}

	/**
	 * Declared after its accessors, yet it behaves like any other field. It is null until setData
	 * is called.
	 */
	private ArrayList<ReimburseDataList> data;
}
