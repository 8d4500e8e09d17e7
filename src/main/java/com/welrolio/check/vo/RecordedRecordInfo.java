package com.welrolio.check.vo;

public class RecordedRecordInfo {

	private String code;
	private String message;
	private RecordedRecordList info;

	public RecordedRecordList getInfo() {
		return info;
	}
}
