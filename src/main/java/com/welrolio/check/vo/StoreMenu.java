/*
 * Pairs a text status code with the StoreList entries, held as a concrete ArrayList.
 */
package com.welrolio.check.vo;

import java.util.ArrayList;

public class StoreMenu {

	private String code;
	private ArrayList<StoreList> info;

	public String getCode() {
		return code;
	}

	public ArrayList<StoreList> getInfo() {
		return info;
	}
}
