/*
 * Wraps a list of consume-code detail entries. The list is null until setList is called, and it is
 * stored and returned as the same reference.
 */
package com.welrolio.check.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 消费码详细内容
 * @file this file name : AccountConsumeResultInfo.java
 * @package com.welrolio.check.vo
 */

public class AccountConsumeResultInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	

	private List<AccountConsumeResultDetails> list;

	public List<AccountConsumeResultDetails> getList() {
		return list;
	}

	public void setList(List<AccountConsumeResultDetails> list) {
		this.list = list;
	}
	
	
}
