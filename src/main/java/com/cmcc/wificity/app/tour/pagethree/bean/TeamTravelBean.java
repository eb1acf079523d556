/*
 * Holds one page of group tours: the TeamTravelItem list, a count, and the hasNext flag, read
 * through isHasNext, that tells whether another page follows.
 */
package com.cmcc.wificity.app.tour.pagethree.bean;

import java.util.List;

public class TeamTravelBean {
    private int count;
    private boolean hasNext;
    private List<TeamTravelItem> teamTravelItem;

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<TeamTravelItem> getTeamTravelItem() {
        return teamTravelItem;
    }

    public void setTeamTravelItem(List<TeamTravelItem> teamTravelItem) {
        this.teamTravelItem = teamTravelItem;
    }
}
