/*
 * Holds one booking from the user's ticket booking list, filled by MateTravelCouponsManager from
 * one bookingList element. Every field, including the total price and both times, keeps the raw
 * string the service sends, so nothing here parses or formats numbers or dates.
 */
package com.cmcc.wificity.app.tour.pagefive.bean;

public class MateTravelCoupons {
    private String orderName;
    private String type;
    private String orderCountPrice;
    private String createTime;
    private String travelDate;

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderCountPrice() {
        return orderCountPrice;
    }

    public void setOrderCountPrice(String orderCountPrice) {
        this.orderCountPrice = orderCountPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }
}
