/*
 * Exposes info as a bare Object, so callers must check its runtime type before casting.
 */
package com.welrolio.check.vo;

public class ContractPreviewResult {

	private Object info;

	public Object getInfo() {
		return info;
	}
}
