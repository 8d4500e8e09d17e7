package com.welrolio.check.vo;

import java.io.Serializable;

/**
 * One bank account row: bank, holder, amount and bind state.
 */
public class AccountBranchInfo implements Serializable {

    /**
     * Changing this value makes previously serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    // 银行名称例如 招商银行
    private String bank_list;
    // 账户名称
    private String name;
    // 金额
    private String money;
    //是否绑定
    private String bank_status;
    //银行名称描述信息
    private String bank_statusDesc;
    //fd_id
    private int fd_id;

    public String getBank_list() {
        return bank_list;
    }

    public void setBank_list(String bank_list) {
        this.bank_list = bank_list;
    }

    public String getBank_statusDesc() {
        return bank_statusDesc;
    }

    public void setBank_statusDesc(String bank_statusDesc) {
        this.bank_statusDesc = bank_statusDesc;
    }

    /**
     * bank_status is kept as text, and bank_statusDesc carries its display wording.
     */
    public String getBank_status() {
        return bank_status;
    }

    public void setBank_status(String bank_status) {
        this.bank_status = bank_status;
    }

    /**
     * fd_id is the only numeric field and reads 0 until set.
     */
    public int getFd_id() {
        return fd_id;
    }

    public void setFd_id(int fd_id) {
        this.fd_id = fd_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
