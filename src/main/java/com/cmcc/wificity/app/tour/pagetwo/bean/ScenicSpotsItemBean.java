/*
 * One row of the scenic spot list, filled field by field by ScenicSpotsListManager.paserJson from
 * one element of the response's scenicZoneList array.
 */
package com.cmcc.wificity.app.tour.pagetwo.bean;

public class ScenicSpotsItemBean {
    private String id;
    private String name;
    private String icon;
    private String address;
    /**
     * An int here, 0 when the list entry lacks it, while the detail bean keeps ticketType as a
     * String.
     */
    private int ticketType;
    private double distance;
    /**
     * Both prices are -1 when the entry has no numeric value, and distance is 0 in that case.
     */
    private double ticketprice;
    private double vipprice;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTicketprice() {
        return ticketprice;
    }

    public void setTicketprice(double ticketprice) {
        this.ticketprice = ticketprice;
    }

    public double getVipprice() {
        return vipprice;
    }

    public void setVipprice(double vipprice) {
        this.vipprice = vipprice;
    }
}
