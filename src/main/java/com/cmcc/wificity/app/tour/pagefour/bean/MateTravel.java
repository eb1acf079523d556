/*
 * Holds one trip and is used both for rows of the trip list and for a single trip's detail.
 * MateTravelBeanManager.paserMateTravel fills every field from the JSON key of the same name in
 * either reply. The text fields, including perPersonConsumption and startTime, keep the raw
 * strings sent, and the three int fields default to 0 when missing.
 */
package com.cmcc.wificity.app.tour.pagefour.bean;

public class MateTravel {
    private String id;
    private String name;
    private String destCity;
    private String icon;
    private String type;
    /**
     * Holds the service's numeric state as sent. A missing value reads as 0, so a real 0 can't be
     * told apart from an absent one.
     */
    private int stateType;
    /**
     * countPerson and totalPerson are both parsed as ints that default to 0. For example, a reply
     * with countPerson 3 and no totalPerson gives 3 and 0.
     */
    private int countPerson;
    private int totalPerson;
    private String perPersonConsumption;
    private String userName;
    private String startTime;
    private String content;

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

    public String getDestCity() {
        return destCity;
    }

    public void setDestCity(String destCity) {
        this.destCity = destCity;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStateType() {
        return stateType;
    }

    public void setStateType(int stateType) {
        this.stateType = stateType;
    }

    public int getCountPerson() {
        return countPerson;
    }

    public void setCountPerson(int countPerson) {
        this.countPerson = countPerson;
    }

    public int getTotalPerson() {
        return totalPerson;
    }

    public void setTotalPerson(int totalPerson) {
        this.totalPerson = totalPerson;
    }

    public String getPerPersonConsumption() {
        return perPersonConsumption;
    }

    public void setPerPersonConsumption(String perPersonConsumption) {
        this.perPersonConsumption = perPersonConsumption;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
