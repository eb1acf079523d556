/*
 * Setter-only holder for one activity photo, the element type of ActivityBean's photo list. The
 * order value is kept as a String, not a number.
 */
package com.cmcc.wificity.app.tour.ticket;

public class PhotoBean {
    private String id;
    private String name;
    private String url;
    private String surl;
    private String order;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
