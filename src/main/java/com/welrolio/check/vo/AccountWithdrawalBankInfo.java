/*
 * Describes one bank card for withdrawals, all as text. It is serializable, so an instance can be
 * written to a byte stream and read back.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

public class AccountWithdrawalBankInfo implements Serializable {

	/**
	 * The version is fixed at 1. Streams written before a field change still load, with any new
	 * field left null.
	 */
	private static final long serialVersionUID = 1L;

	private String bank_id;
	private String bank;
	private String bank_info;
	private String bank_num;
	private String bank_area;
	private String bank_city;
	private String status;
	private String bank_statusDesc;

	public String getBank_id() {
		return bank_id;
	}

	public String getBank() {
		return bank;
	}

	public String getBank_info() {
		return bank_info;
	}

	public String getBank_num() {
		return bank_num;
	}

	public String getBank_area() {
		return bank_area;
	}

	public String getBank_city() {
		return bank_city;
	}

	public String getStatus() {
		return status;
	}

	public String getBank_statusDesc() {
		return bank_statusDesc;
	}
}
