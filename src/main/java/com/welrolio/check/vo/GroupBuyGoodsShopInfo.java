/*
 * Describes one shop entry with its name, address, id and an int IS_SP, using getters and setters.
 * toString prints all four fields.
 */
package com.welrolio.check.vo;

public class GroupBuyGoodsShopInfo {
	private String FD_NAME;//店名
	private String ADDRESS;//地址
	private String FD_ID;//店id
	/**
	 * Being a primitive int, this reads as 0 when setIS_SP was never called, and it can never be
	 * null.
	 */
	private int IS_SP;
	public String getFD_NAME() {
		return FD_NAME;
	}
	/**
	 * The parameter name differs from the field only in case, so the plain assignment reaches the
	 * field without needing this.
	 */
	public void setFD_NAME(String fD_NAME) {
		FD_NAME = fD_NAME;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public String getFD_ID() {
		return FD_ID;
	}
	public void setFD_ID(String fD_ID) {
		FD_ID = fD_ID;
	}
	public int getIS_SP() {
		return IS_SP;
	}
	public void setIS_SP(int iS_SP) {
		IS_SP = iS_SP;
	}
	
	@Override
	public String toString() {
		return "GroupBuyGoodsShopInfo [FD_NAME=" + FD_NAME + ", ADDRESS="
				+ ADDRESS + ", FD_ID=" + FD_ID + ", IS_SP=" + IS_SP + "]";
	}
	
}
