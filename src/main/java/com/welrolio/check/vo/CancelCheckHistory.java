/*
 * Records the result of cancelling verification for a merchant's consume codes: the per-page
 * counts, the total for the whole cancel, and the list of codes cancelled. equals and hashCode
 * compare the same four fields, so a new field must be added to both to keep equal objects hashing
 * alike. The counts are set independently of the list, so nothing ties code_cancel_success_cnt to
 * the list's size.
 */
package com.welrolio.check.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 商家消费码取消验证历史记录实体
 */
public class CancelCheckHistory implements Serializable {

    private static final long serialVersionUID = -6282370536962633579L;
    
    private int check_num;                                          // 当前页可取消的消费码数量
    private int code_cancel_success_cnt;                            // 当前页取消成功数量

    private int total_check_cancel_number;                           // 这一次取消的所有消费码的数量
    private List<CancelSuccessInfo> code_cancel_success;             // 取消验证成功的消费码集合

    /**
     * The list prints through each element's own toString.
     */
    @Override
    public String toString() {
        return "CancelCheckHistory [check_num=" + check_num + ", code_cancel_success_cnt=" + code_cancel_success_cnt
                + ", total_check_cancel_number=" + total_check_cancel_number + ", code_cancel_success="
                + code_cancel_success + "]";
    }

    /**
     * Folds the fields with 31, starting from 1. With all counts at 0 and a null list, the value
     * goes 31, 961, 29791 and ends at 923521.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + check_num;
        result = prime * result + ((code_cancel_success == null) ? 0 : code_cancel_success.hashCode());
        result = prime * result + code_cancel_success_cnt;
        result = prime * result + total_check_cancel_number;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance is never equal to this type.
        if (getClass() != obj.getClass())
            return false;
        CancelCheckHistory other = (CancelCheckHistory) obj;
        if (check_num != other.check_num)
            return false;
        // Lists compare element by element in order, so the same codes in a different order make
        // two objects unequal.
        if (code_cancel_success == null) {
            if (other.code_cancel_success != null)
                return false;
        } else if (!code_cancel_success.equals(other.code_cancel_success))
            return false;
        if (code_cancel_success_cnt != other.code_cancel_success_cnt)
            return false;
        if (total_check_cancel_number != other.total_check_cancel_number)
            return false;
        return true;
    }

    public int getCheck_num() {
        return check_num;
    }

    public void setCheck_num(int check_num) {
        this.check_num = check_num;
    }

    public int getCode_cancel_success_cnt() {
        return code_cancel_success_cnt;
    }

    public void setCode_cancel_success_cnt(int code_cancel_success_cnt) {
        this.code_cancel_success_cnt = code_cancel_success_cnt;
    }

    public int getTotal_check_cancel_number() {
        return total_check_cancel_number;
    }

    public void setTotal_check_cancel_number(int total_check_cancel_number) {
        this.total_check_cancel_number = total_check_cancel_number;
    }

    public List<CancelSuccessInfo> getCode_cancel_success() {
        return code_cancel_success;
    }

    public void setCode_cancel_success(List<CancelSuccessInfo> code_cancel_success) {
        this.code_cancel_success = code_cancel_success;
    }
}
