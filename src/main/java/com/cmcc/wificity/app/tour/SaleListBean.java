/*
 * Holds one parsed page of a zone's discount activities: the response code, the zone name and
 * icon, whether another page follows, and the item list. When SaleListManager builds it,
 * result_code is always "000" and mList is a non-null list that is empty when activityList is
 * missing.
 */
package com.cmcc.wificity.app.tour;

import java.util.List;

public class SaleListBean {
    private String result_code;
    private String zoneName;
    private String zoneIconUri;
    private boolean hasNext;
    private List<SaleItemBean> mList;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneIconUri() {
        return zoneIconUri;
    }

    public void setZoneIconUri(String zoneIconUri) {
        this.zoneIconUri = zoneIconUri;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<SaleItemBean> getmList() {
        return mList;
    }

    public void setmList(List<SaleItemBean> mList) {
        this.mList = mList;
    }
}
