/*
 * Carries one bank or account entry: the bank text, the account name, an amount, the binding
 * status with its description, and an integer id. It implements both Java serialization and
 * Android Parcelable, so either route can carry it in a Bundle. writeToParcel and CREATOR must
 * handle the six fields in the same order, because a Parcel keeps no field names.
 */
package com.welrolio.check.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AccountBranchInfo implements Serializable, Parcelable {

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

    public String getBank_status() {
        return bank_status;
    }

    public void setBank_status(String bank_status) {
        this.bank_status = bank_status;
    }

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


    /**
     * Reads the values back in the exact order writeToParcel wrote them: five strings, then the
     * int id. Reordering only one side would shift values into the wrong fields.
     */
    public static final Creator<AccountBranchInfo> CREATOR = new Creator<AccountBranchInfo>() {
        @Override
        public AccountBranchInfo createFromParcel(Parcel in) {
            AccountBranchInfo info = new AccountBranchInfo();
            info.bank_list = in.readString();
            info.name = in.readString();
            info.money = in.readString();
            info.bank_status = in.readString();
            info.bank_statusDesc = in.readString();
            info.fd_id = in.readInt();
            return info;
        }

        @Override
        public AccountBranchInfo[] newArray(int size) {
            // Parcel uses this for typed arrays; it returns size empty slots.
            return new AccountBranchInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bank_list);
        dest.writeString(name);
        dest.writeString(money);
        dest.writeString(bank_status);
        dest.writeString(bank_statusDesc);
        dest.writeInt(fd_id);
    }
}
