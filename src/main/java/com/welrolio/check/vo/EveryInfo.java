/*
 * Pairs FD_ID with FD_NAME as text. The upper-case names must stay as they are for any name-based
 * filling.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

public class EveryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String FD_ID;
	private String FD_NAME;

	public String getFD_ID() {
		return FD_ID;
	}

	public String getFD_NAME() {
		return FD_NAME;
	}
}
