/*
 * Turns one response of the scenic spot list into a ScenicSpotsListBean. The base manager fetches
 * the URL and hands the text to paserJSON, which forwards to the static paserJson, so the same
 * parsing is open to callers holding response text. Parsing checks the result code, reads hasNext,
 * then copies each element of scenicZoneList into a ScenicSpotsItemBean in array order.
 */
package com.cmcc.wificity.app.tour.pagetwo.manager;

import android.content.Context;

import com.cmcc.wificity.app.tour.pagetwo.bean.ScenicSpotsItemBean;
import com.cmcc.wificity.app.tour.pagetwo.bean.ScenicSpotsListBean;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.wicity.core.DataUtils;
import com.cylalix.wicity.core.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of scenic spots.
 */
public class ScenicSpotsListManager extends AbstractWebLoadManager<ScenicSpotsListBean> {

    public ScenicSpotsListManager(Context context, String url) {
        super(context, url);
    }

    @Override
    protected ScenicSpotsListBean paserJSON(String json) {
        // Delegates, so both entry points parse identically.
        return paserJson(json);
    }

    /**
     * Returns null when the text is no JSON object or result_code is not "000".
     */
    public static ScenicSpotsListBean paserJson(String json) {
        JSONObject jsonObject = DataUtils.stringToJsonObject(json);
        if (jsonObject == null || !"000".equals(jsonObject.optString("result_code"))) {
            return null;
        }
        ScenicSpotsListBean bean = new ScenicSpotsListBean();
        // A missing or non-boolean hasNext counts as no further page.
        bean.setHasNext(jsonObject.optBoolean("hasNext", false));
        List<ScenicSpotsItemBean> list = new ArrayList<ScenicSpotsItemBean>();
        JSONArray jsonArray = jsonObject.optJSONArray("scenicZoneList");
        // A missing scenicZoneList gives an empty list, not null, so callers can iterate it
        // without a check.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject child = jsonArray.optJSONObject(i);
            ScenicSpotsItemBean item = new ScenicSpotsItemBean();
            item.setId(StringUtil.optString(child, "id"));
            item.setName(StringUtil.optString(child, "name"));
            item.setIcon(StringUtil.optString(child, "icon"));
            item.setAddress(StringUtil.optString(child, "address"));
            item.setTicketType(child.optInt("ticketType", 0));
            item.setDistance(child.optDouble("distance", 0));
            // The -1 fallbacks apply when the key is missing or its value cannot be read as a
            // number; a string such as "12.5" still parses.
            item.setTicketprice(child.optDouble("ticketprice", -1));
            item.setVipprice(child.optDouble("vipprice", -1));
            list.add(item);
        }
        bean.setmList(list);
        return bean;
    }
}
