/*
 * Holds a discount activity's ticket detail together with its photo and price lists. In this code,
 * TicketDetailView reads the result code, the name, the ticketing notice, the price list, the
 * delivery flag and the postage; it treats the bean as usable only when result_code is "000". The
 * class itself validates nothing, and each getter returns exactly the object or value last stored,
 * the price list included, with no copy.
 */
package com.cmcc.wificity.app.tour.ticket;

import java.util.List;

public class ActivityBean {
    /**
     * TicketDetailView fills the view only for "000"; any other code, like a null bean, leads to
     * the "no details" toast.
     */
    private String result_code;
    private String activityAbout;
    private String activityAddress;
    private String activityId;
    private String activityIntroduce;
    private String activityMobilePhone;
    private String activityName;
    /**
     * TicketDetailView renders this text as HTML through Html.fromHtml, so markup in it is
     * interpreted rather than shown.
     */
    private String activityTicketingNotice;
    private String activityTrafficRoute;
    private int activityIsOrder;
    private int activityNowTicket;
    /**
     * Both activity prices are Strings here, while PriceBean keeps its prices as doubles.
     */
    private String activityTicketPrice;
    private String activityVipPrice;
    private long activityExpTime;
    private long activityNowDate;
    private long activityStartDate;
    /**
     * TicketDetailView compares this with "1" exactly; any other value, null included, leaves the
     * delivery section hidden.
     */
    private String isKd;
    /**
     * Shown as "邮费：￥" followed by the result of MathUtils.div(postage, 1.0, 1); it is 0 when never
     * set.
     */
    private double postage;
    private List<PhotoBean> mPhotoList;
    /**
     * When null, TicketDetailView adds no price rows; an empty list adds none as well.
     */
    private List<PriceBean> mPriceList;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setActivityAbout(String activityAbout) {
        this.activityAbout = activityAbout;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityIntroduce(String activityIntroduce) {
        this.activityIntroduce = activityIntroduce;
    }

    public void setActivityMobilePhone(String activityMobilePhone) {
        this.activityMobilePhone = activityMobilePhone;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityTicketingNotice() {
        return activityTicketingNotice;
    }

    public void setActivityTicketingNotice(String activityTicketingNotice) {
        this.activityTicketingNotice = activityTicketingNotice;
    }

    public void setActivityTrafficRoute(String activityTrafficRoute) {
        this.activityTrafficRoute = activityTrafficRoute;
    }

    public void setActivityIsOrder(int activityIsOrder) {
        this.activityIsOrder = activityIsOrder;
    }

    public void setActivityNowTicket(int activityNowTicket) {
        this.activityNowTicket = activityNowTicket;
    }

    public void setActivityTicketPrice(String activityTicketPrice) {
        this.activityTicketPrice = activityTicketPrice;
    }

    public void setActivityVipPrice(String activityVipPrice) {
        this.activityVipPrice = activityVipPrice;
    }

    public void setActivityExpTime(long activityExpTime) {
        this.activityExpTime = activityExpTime;
    }

    public void setActivityNowDate(long activityNowDate) {
        this.activityNowDate = activityNowDate;
    }

    public void setActivityStartDate(long activityStartDate) {
        this.activityStartDate = activityStartDate;
    }

    public String getIsKd() {
        return isKd;
    }

    public void setIsKd(String isKd) {
        this.isKd = isKd;
    }

    public double getPostage() {
        return postage;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public void setmPhotoList(List<PhotoBean> mPhotoList) {
        this.mPhotoList = mPhotoList;
    }

    public List<PriceBean> getmPriceList() {
        return mPriceList;
    }

    public void setmPriceList(List<PriceBean> mPriceList) {
        this.mPriceList = mPriceList;
    }
}
