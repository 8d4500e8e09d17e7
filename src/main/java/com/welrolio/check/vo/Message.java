package com.welrolio.check.vo;

/**
 * Holds one message: its id, type, title, status, time, content and read status, all as text.
 */
public class Message {

	private String id;
	private String type;
	private String title;
	private String status;
	private String ctime;
	private String content;
	/**
	 * readstatus is text, so checks for read or unread must compare strings, and null means the
	 * value was never set.
	 */
	private String readstatus;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public String getCtime() {
		return ctime;
	}

	public String getContent() {
		return content;
	}

	public String getReadstatus() {
		return readstatus;
	}
}
