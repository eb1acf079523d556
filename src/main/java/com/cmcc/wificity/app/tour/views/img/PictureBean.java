package com.cmcc.wificity.app.tour.views.img;

/**
 * One picture: url is the full picture, surl the small one. Public fields, as it travels through
 * JsonUtils.
 */
public class PictureBean {
    public String name;
    public String url;
    public String surl;

    public PictureBean() {
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSurl() {
        return surl;
    }
}
