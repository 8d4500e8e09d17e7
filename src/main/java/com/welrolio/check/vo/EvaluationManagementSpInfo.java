/*
 * Holds a role as text, serializable with a fixed version of 1.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

public class EvaluationManagementSpInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String role;

	public String getRole() {
		return role;
	}
}
