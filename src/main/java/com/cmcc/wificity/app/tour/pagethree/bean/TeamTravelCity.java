package com.cmcc.wificity.app.tour.pagethree.bean;

import com.cmcc.wificity.plus.core.utils.HzToPy;

import java.io.Serializable;

/**
 * A destination city; Serializable because it travels in a Bundle.
 */
public class TeamTravelCity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String city;
    private String id;
    private String rownum;
    private String pinYin;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    /**
     * Without a set pinyin, the pinyin of the city name.
     */
    public String getPinYin() {
        if (pinYin == null) {
            pinYin = HzToPy.cn2py(city);
        }
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }
}
