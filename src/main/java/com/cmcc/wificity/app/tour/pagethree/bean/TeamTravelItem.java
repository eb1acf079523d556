/*
 * Holds one group tour, as TeamTravelDetailManager fills it from the top level of a detail reply,
 * each field from the JSON key of the same name. Every field is a String, prices and day counts
 * included, so values keep the service's formatting and nothing here parses or validates them.
 */
package com.cmcc.wificity.app.tour.pagethree.bean;

public class TeamTravelItem {
    private String id;
    private String name;
    /**
     * oldprice and vipprice are kept as text. Callers that compare or add them must parse them
     * themselves, and a missing key leaves whatever StringUtil.optString returns.
     */
    private String oldprice;
    private String vipprice;
    private String icon;
    /**
     * setOffDays and days come from separate keys in the reply and are stored side by side with no
     * check that they agree.
     */
    private String setOffDays;
    private String destCity;
    private String days;
    private String provider;
    private String priceAbout;
    /**
     * phone, introduce, priceInfo and bookInfo hold the detail reply's text values unchanged.
     */
    private String phone;
    private String introduce;
    private String priceInfo;
    private String bookInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public String getVipprice() {
        return vipprice;
    }

    public void setVipprice(String vipprice) {
        this.vipprice = vipprice;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSetOffDays() {
        return setOffDays;
    }

    public void setSetOffDays(String setOffDays) {
        this.setOffDays = setOffDays;
    }

    public String getDestCity() {
        return destCity;
    }

    public void setDestCity(String destCity) {
        this.destCity = destCity;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getPriceAbout() {
        return priceAbout;
    }

    public void setPriceAbout(String priceAbout) {
        this.priceAbout = priceAbout;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(String bookInfo) {
        this.bookInfo = bookInfo;
    }
}
