package com.welrolio.check.vo;

import java.util.List;

/**
 * Statistics of one kind: the total, the chart maximum and the daily values.
 */
public class OpstaDatas {

	private int allcount;
	private int maxValue;
	private List<OpInfo> info;

	public int getAllcount() {
		return allcount;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public List<OpInfo> getInfo() {
		return info;
	}
}
