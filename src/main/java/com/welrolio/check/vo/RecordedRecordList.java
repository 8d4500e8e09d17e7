/*
 * Holds a text money total next to its RecordedRecordItem entries.
 */
package com.welrolio.check.vo;

import java.util.ArrayList;

public class RecordedRecordList {

	private String money;
	/**
	 * The field is typed as a concrete ArrayList rather than List, so callers get ArrayList
	 * methods directly.
	 */
	private ArrayList<RecordedRecordItem> list;

	public String getMoney() {
		return money;
	}

	public ArrayList<RecordedRecordItem> getList() {
		return list;
	}
}
