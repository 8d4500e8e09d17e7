package com.welrolio.check.vo;

import java.io.Serializable;

/**
 * A code whose check was cancelled.
 */
public class CancelSuccessInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}
