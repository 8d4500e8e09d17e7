/*
 * Holds a response code and an ArrayList of AccountList entries; getAccount returns the stored
 * list itself.
 */
package com.welrolio.check.vo;

import java.util.ArrayList;

public class AccountInfo {

	private String code;
	private ArrayList<AccountList> account;

	public String getCode() {
		return code;
	}

	public ArrayList<AccountList> getAccount() {
		return account;
	}
}
