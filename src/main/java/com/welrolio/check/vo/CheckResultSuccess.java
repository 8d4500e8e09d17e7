/*
 * One code that passed the check, held as its password text, serializable with its parent.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

public class CheckResultSuccess implements Serializable {

	private static final long serialVersionUID = 1L;

	private String password;

	public String getPassword() {
		return password;
	}
}
