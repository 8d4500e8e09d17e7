/*
 * Holds a message page as the strings count and nrcount together with a list of Message entries,
 * all set and read through accessors.
 */
package com.welrolio.check.vo;

import java.util.List;

public class MessageList {
    private String count;
    /**
     * Stored separately from count and never computed from data.
     */
    private String nrcount;
    private List<Message> data;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getNrcount() {
        return nrcount;
    }

    public void setNrcount(String nrcount) {
        this.nrcount = nrcount;
    }

    public List<Message> getData() {
        return data;
    }

    public void setData(List<Message> data) {
        this.data = data;
    }

}
