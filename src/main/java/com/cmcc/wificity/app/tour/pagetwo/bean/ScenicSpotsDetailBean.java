/*
 * Plain holder for one scenic spot's detail, filled by ScenicSpotsDetailManager through
 * JsonUtils.getObjectFromJson only after the response's result_code is "000". The getters just
 * read the fields back; nothing here checks, converts or defaults any value beyond Java's own
 * defaults.
 */
package com.cmcc.wificity.app.tour.pagetwo.bean;

/**
 * A scenic spot's detail. Public fields, as it travels through JsonUtils.
 */
public class ScenicSpotsDetailBean {
    /**
     * Coming from ScenicSpotsDetailManager, this is "000", since any other code makes the manager
     * return null instead of a bean.
     */
    public String result_code;
    public String szoneId;
    public String name;
    public String icon;
    public String introduce;
    public String ticketNotice;
    public String trafficRoute;
    public String address;
    public String lngLat;
    public String szoneNavigation;
    public String phone;
    public String mobilephone;
    /**
     * A String here, while ScenicSpotsItemBean holds ticketType as an int.
     */
    public String ticketType;
    /**
     * Numeric fields stay at 0 when nothing sets them.
     */
    public int bookType;
    public double ticketprice;
    public double vipprice;
    public int oAdvance;
    public String oTime;

    /**
     * A public no-argument constructor, so code handed only the class can create the bean.
     */
    public ScenicSpotsDetailBean() {
    }

    public String getResult_code() {
        return result_code;
    }

    public String getSzoneId() {
        return szoneId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getTicketNotice() {
        return ticketNotice;
    }

    public String getTrafficRoute() {
        return trafficRoute;
    }

    public String getAddress() {
        return address;
    }

    public String getLngLat() {
        return lngLat;
    }

    public String getSzoneNavigation() {
        return szoneNavigation;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getTicketType() {
        return ticketType;
    }

    public int getBookType() {
        return bookType;
    }

    public double getTicketprice() {
        return ticketprice;
    }

    public double getVipprice() {
        return vipprice;
    }

    /**
     * Getter names keep the field's lowercase first letter after "get".
     */
    public int getoAdvance() {
        return oAdvance;
    }

    public String getoTime() {
        return oTime;
    }
}
