package com.welrolio.check.vo;

/**
 * A server answer whose code is not "200": its code, message and the whole JSON body.
 */
public class ResponseErrorMessage extends ResponseMessage {

	private String json;

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
