/*
 * Holds one participant of a trip, filled by MateTravelPersonManager from one userList element.
 * The name, phone and icon stay raw strings, and countPerson is 0 when the reply omits it.
 */
package com.cmcc.wificity.app.tour.pagefour.bean;

public class MateTravePerson {
    private String userName;
    private String phone;
    private String icon;
    private int countPerson;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCountPerson() {
        return countPerson;
    }

    public void setCountPerson(int countPerson) {
        this.countPerson = countPerson;
    }
}
