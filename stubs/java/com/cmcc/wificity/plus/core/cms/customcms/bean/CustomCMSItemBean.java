// Stand-in for the host app's map item handed to its map screen.
package com.cmcc.wificity.plus.core.cms.customcms.bean;

import java.io.Serializable;

public class CustomCMSItemBean implements Serializable {
    private String name;
    private String latitude;
    private String longitude;
    private String address;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getLatitude() { return latitude; }

    public void setLatitude(String latitude) { this.latitude = latitude; }

    public String getLongitude() { return longitude; }

    public void setLongitude(String longitude) { this.longitude = longitude; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }
}
