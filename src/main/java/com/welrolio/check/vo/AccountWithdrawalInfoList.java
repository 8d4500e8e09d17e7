/*
 * Carries withdrawal data for an account: its state, the withdrawable balance, a withdraws value,
 * and the list of withdrawal records. Each record is an AccountWithdrawalResultInfo, which in turn
 * holds its own bank and order lists. Serializing this object therefore writes a three-level
 * structure.
 */
package com.welrolio.check.vo;

import java.io.Serializable;
import java.util.List;

/**
 * @file this file name : AccountWithdrawalInfoList.java
 * @package com.welrolio.check.vo
 */

public class AccountWithdrawalInfoList implements Serializable {

    private static final long serialVersionUID = 1L;
    // 账户状态
    private String accountState;
    // 可提现余额
    private String money;
    private String withdraws;

    private List<AccountWithdrawalResultInfo> list;

    public String getWithdraws() {
        return withdraws;
    }

    public void setWithdraws(String withdraws) {
        this.withdraws = withdraws;
    }

    public String getAccountState() {
        return accountState;
    }

    public void setAccountState(String accountState) {
        this.accountState = accountState;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<AccountWithdrawalResultInfo> getList() {
        return list;
    }

    public void setList(List<AccountWithdrawalResultInfo> list) {
        this.list = list;
    }

}
