/*
 * Holds images grouped as a list of lists of EvaluationImageList, with equality and hashing based
 * on that content. The outer list starts empty, but setData can store null, and both equals and
 * hashCode handle that case.
 */
package com.welrolio.check.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BigImageEntity implements Serializable {

    private static final long serialVersionUID = -7005344955536068605L;
    private List<List<EvaluationImageList>> data = new ArrayList<List<EvaluationImageList>>();

    public List<List<EvaluationImageList>> getData() {
        return data;
    }

    public void setData(List<List<EvaluationImageList>> data) {
        this.data = data;
    }

    /**
     * With null data the result is 31 * 1 + 0 = 31; otherwise it follows the nested lists' own
     * hash codes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((data == null) ? 0 : data.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // BigImageEntity.
        if (getClass() != obj.getClass())
            return false;
        BigImageEntity other = (BigImageEntity) obj;
        if (data == null) {
            if (other.data != null)
                return false;
        } else if (!data.equals(other.data))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "BigImageEntity [data=" + data + "]";
    }
    
}
