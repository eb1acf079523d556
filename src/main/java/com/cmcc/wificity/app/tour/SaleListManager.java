/*
 * Turns the zone activity service's JSON reply into a SaleListBean. paserJSON, the
 * AbstractWebLoadManager override, hands off to the static paserJson, so the same parsing can also
 * run on text loaded elsewhere. A reply is accepted only with result_code "000". Its zone fields
 * and hasNext are then copied, and each activityList element becomes one SaleItemBean, in array
 * order.
 */
package com.cmcc.wificity.app.tour;

import android.content.Context;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.wicity.core.DataUtils;
import com.cylalix.wicity.core.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a zone's discount activity list.
 */
public class SaleListManager extends AbstractWebLoadManager<SaleListBean> {

    public SaleListManager(Context context, String url) {
        super(context, url);
    }

    @Override
    protected SaleListBean paserJSON(String json) {
        return paserJson(json);
    }

    /**
     * Returns null when the text is no JSON object or result_code is not "000".
     */
    public static SaleListBean paserJson(String json) {
        JSONObject jsonObject = DataUtils.stringToJsonObject(json);
        // A parse failure and any other result code both give null, so callers can't tell the two
        // apart.
        if (jsonObject == null || !"000".equals(jsonObject.optString("result_code"))) {
            return null;
        }
        SaleListBean bean = new SaleListBean();
        bean.setResult_code(jsonObject.optString("result_code"));
        bean.setZoneName(StringUtil.optString(jsonObject, "zoneName"));
        bean.setZoneIconUri(StringUtil.optString(jsonObject, "zoneIconUri"));
        // A missing hasNext counts as no further page.
        bean.setHasNext(jsonObject.optBoolean("hasNext", false));
        List<SaleItemBean> list = new ArrayList<SaleItemBean>();
        JSONArray jsonArray = jsonObject.optJSONArray("activityList");
        // The null check sits in the loop condition, so a missing activityList gives an empty,
        // non-null item list.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject child = jsonArray.optJSONObject(i);
            SaleItemBean item = new SaleItemBean();
            item.setId(StringUtil.optString(child, "id"));
            item.setName(StringUtil.optString(child, "name"));
            item.setIcon(StringUtil.optString(child, "icon"));
            item.setState(StringUtil.optString(child, "state"));
            // Missing prices fall back to 0. For example, an item sent without vipprice stores
            // 0.0.
            item.setPrice(child.optDouble("price", 0));
            item.setVipprice(child.optDouble("vipprice", 0));
            list.add(item);
        }
        bean.setmList(list);
        return bean;
    }
}
