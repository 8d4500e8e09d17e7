/*
 * A single image value, serializable so it travels inside EvaluationComment's nested lists.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

public class EvaluationImageList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String image;

	public String getImage() {
		return image;
	}
}
