/*
 * Holds one page of evaluation data: paging strings, goods_id, noreply_count, an
 * EvaluationManagementSpInfo, an EvaluationScore and a list of EvaluationComment. equals and
 * hashCode both cover the same eight fields, so two instances that are equal always produce the
 * same hash. It implements Serializable with a fixed serialVersionUID.
 */
package com.welrolio.check.vo;

import java.io.Serializable;
import java.util.List;

public class UserEvaluationInfoContent implements Serializable {

    /**
     * Keeps the serialized form stable as long as the field set does not change.
     */
    private static final long serialVersionUID = 4356227362679049597L;
    private String current_page;
    private String goods_id;
    private String noreply_count;
    private String page_size;
    private String page_total;
    private EvaluationManagementSpInfo sp_info;
    private EvaluationScore head_score;
    private List<EvaluationComment> comment_list;

    @Override
    public String toString() {
        return "UserEvaluationInfoContent [current_page=" + current_page + ", goods_id=" + goods_id
                + ", noreply_count=" + noreply_count + ", page_size=" + page_size + ", page_total=" + page_total
                + ", sp_info=" + sp_info + ", head_score=" + head_score + ", comment_list=" + comment_list + "]";
    }

    /**
     * Folds each field in turn as result = 31 * result + fieldHash, where a null field contributes
     * 0. The order of the fields affects the final value.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashing a list walks its elements, so the cost grows with comment_list's length.
        result = prime * result + ((comment_list == null) ? 0 : comment_list.hashCode());
        result = prime * result + ((current_page == null) ? 0 : current_page.hashCode());
        result = prime * result + ((goods_id == null) ? 0 : goods_id.hashCode());
        result = prime * result + ((head_score == null) ? 0 : head_score.hashCode());
        result = prime * result + ((noreply_count == null) ? 0 : noreply_count.hashCode());
        result = prime * result + ((page_size == null) ? 0 : page_size.hashCode());
        result = prime * result + ((page_total == null) ? 0 : page_total.hashCode());
        result = prime * result + ((sp_info == null) ? 0 : sp_info.hashCode());
        // When all eight fields are null this returns 31^8. That is 852891037441, which wraps in
        // int arithmetic to -1807454463.
        return result;
    }

    /**
     * Checks the same eight fields as hashCode. Any change to the field set must be made in both
     * methods together.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses exact class comparison, so a subclass instance never counts as equal.
        if (getClass() != obj.getClass())
            return false;
        UserEvaluationInfoContent other = (UserEvaluationInfoContent) obj;
        // Each field check treats two nulls as equal and a null against a non-null as unequal.
        // Otherwise it defers to the field's own equals.
        if (comment_list == null) {
            if (other.comment_list != null)
                return false;
        } else if (!comment_list.equals(other.comment_list))
            return false;
        if (current_page == null) {
            if (other.current_page != null)
                return false;
        } else if (!current_page.equals(other.current_page))
            return false;
        if (goods_id == null) {
            if (other.goods_id != null)
                return false;
        } else if (!goods_id.equals(other.goods_id))
            return false;
        if (head_score == null) {
            if (other.head_score != null)
                return false;
        } else if (!head_score.equals(other.head_score))
            return false;
        if (noreply_count == null) {
            if (other.noreply_count != null)
                return false;
        } else if (!noreply_count.equals(other.noreply_count))
            return false;
        if (page_size == null) {
            if (other.page_size != null)
                return false;
        } else if (!page_size.equals(other.page_size))
            return false;
        if (page_total == null) {
            if (other.page_total != null)
                return false;
        } else if (!page_total.equals(other.page_total))
            return false;
        if (sp_info == null) {
            if (other.sp_info != null)
                return false;
        } else if (!sp_info.equals(other.sp_info))
            return false;
        // Reached only when all eight field checks have passed.
        return true;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getNoreply_count() {
        return noreply_count;
    }

    public void setNoreply_count(String noreply_count) {
        this.noreply_count = noreply_count;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public String getPage_total() {
        return page_total;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }

    public EvaluationManagementSpInfo getSp_info() {
        return sp_info;
    }

    public void setSp_info(EvaluationManagementSpInfo sp_info) {
        this.sp_info = sp_info;
    }

    public EvaluationScore getHead_score() {
        return head_score;
    }

    public void setHead_score(EvaluationScore head_score) {
        this.head_score = head_score;
    }

    /**
     * Returns the stored list itself, so changes made by a caller also alter this object's equals
     * and hashCode results.
     */
    public List<EvaluationComment> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<EvaluationComment> comment_list) {
        this.comment_list = comment_list;
    }

}
