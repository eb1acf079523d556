/*
 * One page of scenic spots, as built by ScenicSpotsListManager.paserJson: the parsed rows and
 * whether the server reports a further page.
 */
package com.cmcc.wificity.app.tour.pagetwo.bean;

import java.util.List;

public class ScenicSpotsListBean {
    private boolean hasNext;
    /**
     * Never null when built by paserJson; it is empty if the response had no array.
     */
    private List<ScenicSpotsItemBean> mList;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<ScenicSpotsItemBean> getmList() {
        return mList;
    }

    public void setmList(List<ScenicSpotsItemBean> mList) {
        this.mList = mList;
    }
}
