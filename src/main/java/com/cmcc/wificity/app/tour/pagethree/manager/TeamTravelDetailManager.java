/*
 * Turns a group tour detail reply into one TeamTravelItem for the web load manager base. The reply
 * carries the tour's fields at the top level, next to result_code. After the code check they are
 * copied straight from the root object rather than from a nested one.
 */
package com.cmcc.wificity.app.tour.pagethree.manager;

import android.content.Context;

import com.cmcc.wificity.app.tour.pagethree.bean.TeamTravelItem;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.wicity.core.DataUtils;
import com.cylalix.wicity.core.StringUtil;

import org.json.JSONObject;

/**
 * Loads one group tour's detail.
 */
public class TeamTravelDetailManager extends AbstractWebLoadManager<TeamTravelItem> {

    public TeamTravelDetailManager(Context context, String webUrl) {
        super(context, webUrl);
    }

    /**
     * Returns null when the text is no JSON object or result_code is not "000".
     */
    @Override
    protected TeamTravelItem paserJSON(String json) {
        JSONObject jsonObject = DataUtils.stringToJsonObject(json);
        // Any code other than "000" rejects the reply before any field is read, so a half-filled
        // item is never returned.
        if (jsonObject == null || !"000".equals(jsonObject.optString("result_code"))) {
            return null;
        }
        TeamTravelItem item = new TeamTravelItem();
        item.setId(StringUtil.optString(jsonObject, "id"));
        item.setName(StringUtil.optString(jsonObject, "name"));
        item.setIcon(StringUtil.optString(jsonObject, "icon"));
        // Prices are read as text, unlike the double prices of SaleItemBean, so they reach the
        // screen in whatever form StringUtil.optString gives.
        item.setOldprice(StringUtil.optString(jsonObject, "oldprice"));
        item.setVipprice(StringUtil.optString(jsonObject, "vipprice"));
        item.setSetOffDays(StringUtil.optString(jsonObject, "setOffDays"));
        item.setDestCity(StringUtil.optString(jsonObject, "destCity"));
        item.setDays(StringUtil.optString(jsonObject, "days"));
        item.setProvider(StringUtil.optString(jsonObject, "provider"));
        item.setPriceAbout(StringUtil.optString(jsonObject, "priceAbout"));
        item.setPhone(StringUtil.optString(jsonObject, "phone"));
        item.setIntroduce(StringUtil.optString(jsonObject, "introduce"));
        item.setPriceInfo(StringUtil.optString(jsonObject, "priceInfo"));
        item.setBookInfo(StringUtil.optString(jsonObject, "bookInfo"));
        return item;
    }
}
