/*
 * Holds one withdrawal order: its TK serial number, the third-party withdrawal voucher number and
 * the amount, all as strings. It has the same three fields as AccountOrderData and is the element
 * type of the orderData list in AccountWithdrawalResultInfo.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

/**
 * @file this file name : AccountWithdrawalOrderInfo.java
 * @package com.welrolio.check.vo
 */

public class AccountWithdrawalOrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    // 订单流水号(TK号)
    private String orderSerialNumber;
    // 第三方提现凭证号
    private String itemNumber;
    // 提现金额
    private String amountOfCredit;

    public String getOrderSerialNumber() {
        return orderSerialNumber;
    }

    public void setOrderSerialNumber(String orderSerialNumber) {
        this.orderSerialNumber = orderSerialNumber;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getAmountOfCredit() {
        return amountOfCredit;
    }

    public void setAmountOfCredit(String amountOfCredit) {
        this.amountOfCredit = amountOfCredit;
    }

}
