/*
 * Wraps a RecordedRecordList under info; it may be null.
 */
package com.welrolio.check.vo;

public class RecordedRecordInfo {

	private RecordedRecordList info;

	public RecordedRecordList getInfo() {
		return info;
	}
}
