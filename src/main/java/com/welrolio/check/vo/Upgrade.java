package com.welrolio.check.vo;

public class Upgrade {

	private String code;
	private String message;
	private UpgradeInfo info;

	public UpgradeInfo getInfo() {
		return info;
	}
}
