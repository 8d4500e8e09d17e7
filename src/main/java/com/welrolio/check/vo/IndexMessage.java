/*
 * Holds a list of IndexMessageContent entries, each carrying one count.
 */
package com.welrolio.check.vo;

import java.util.List;

public class IndexMessage {

	private List<IndexMessageContent> info;

	public List<IndexMessageContent> getInfo() {
		return info;
	}
}
