/*
 * Holds one order line as three strings: orderSerialNumber, amountOfCredit and itemNumber.
 */
package com.welrolio.check.vo;

public class OrdersList {
    private String orderSerialNumber;
    /**
     * Kept as a string, so a caller doing arithmetic must parse it and handle null or malformed
     * text.
     */
    private String amountOfCredit;
    private String itemNumber;

    public String getOrderSerialNumber() {
	return orderSerialNumber;
    }

    public void setOrderSerialNumber(String orderSerialNumber) {
	this.orderSerialNumber = orderSerialNumber;
    }

    public String getAmountOfCredit() {
	return amountOfCredit;
    }

    public void setAmountOfCredit(String amountOfCredit) {
	this.amountOfCredit = amountOfCredit;
    }

    public String getItemNumber() {
	return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
	this.itemNumber = itemNumber;
    }

}
