package com.cmcc.wificity.app.tour.ticket;

/**
 * One price option of an activity: a name with a ticket price and a VIP price. TicketDetailView
 * hands the list to PriceListAdapter and adds one row per entry. Both prices are 0 until set.
 */
public class PriceBean {
    private String id;
    private String name;
    private double tickrtPrice;
    private double vipPrice;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTickrtPrice() {
        return tickrtPrice;
    }

    public void setTickrtPrice(double tickrtPrice) {
        this.tickrtPrice = tickrtPrice;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }
}
