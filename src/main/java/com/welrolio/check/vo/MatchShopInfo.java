/*
 * Wraps a list of EveryInfo entries as data and bases equality and hashing on that list alone. It
 * implements Serializable with a fixed serialVersionUID.
 */
package com.welrolio.check.vo;

import java.io.Serializable;
import java.util.List;

public class MatchShopInfo implements Serializable {
    private static final long serialVersionUID = 1402041771063248030L;
    private List<EveryInfo> data;

    public List<EveryInfo> getData() {
        return data;
    }

    public void setData(List<EveryInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MatchShopInfo [data=" + data + "]";
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-based hash over the single field. With null data the result is 31 * 1
        // + 0 = 31; otherwise it is 31 plus the list's own hashCode.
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
	// Requires the exact same runtime class, so an instance of a subclass is never equal to a
	// MatchShopInfo.
	if (getClass() != obj.getClass())
	    return false;
	MatchShopInfo other = (MatchShopInfo) obj;
	// Two instances with null data are equal. A null list never equals a non-null one, even an
	// empty list.
	if (data == null) {
	    if (other.data != null)
		return false;
	} else if (!data.equals(other.data))
	    return false;
	return true;
    }

}
