/*
 * Turns trip list replies into lists of MateTravel, and lends its single-trip parser to
 * MateTravelDetailManager so list rows and detail replies map fields the same way. paserJSON, the
 * AbstractWebLoadManager override, hands off to the static paserNewsList. That method rejects any
 * reply without result_code "000" and maps each mateTravelList element through paserMateTravel, in
 * array order.
 */
package com.cmcc.wificity.app.tour.pagefour.bean;

import android.content.Context;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.wicity.core.DataUtils;
import com.cylalix.wicity.core.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of trips (hot list or the user's own).
 */
public class MateTravelBeanManager extends AbstractWebLoadManager<List<MateTravel>> {

    public MateTravelBeanManager(Context context, String url) {
        super(context, url);
    }

    @Override
    protected List<MateTravel> paserJSON(String json) {
        return paserNewsList(json);
    }

    /**
     * Returns null when the text is no JSON object or result_code is not "000".
     */
    public static List<MateTravel> paserNewsList(String json) {
        JSONObject jsonObject = DataUtils.stringToJsonObject(json);
        if (jsonObject == null || !"000".equals(jsonObject.optString("result_code"))) {
            return null;
        }
        List<MateTravel> list = new ArrayList<MateTravel>();
        JSONArray jsonArray = jsonObject.optJSONArray("mateTravelList");
        // The array check in the loop condition turns a missing mateTravelList into an empty list,
        // keeping null for a bad reply or a bad code.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(paserMateTravel(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * This is package-private so the detail manager in this package can reuse it on a whole reply
     * object. String fields come through StringUtil.optString, and the int fields default to 0
     * when absent.
     */
    static MateTravel paserMateTravel(JSONObject jsonObject) {
        MateTravel bean = new MateTravel();
        bean.setId(StringUtil.optString(jsonObject, "id"));
        bean.setName(StringUtil.optString(jsonObject, "name"));
        bean.setDestCity(StringUtil.optString(jsonObject, "destCity"));
        bean.setIcon(StringUtil.optString(jsonObject, "icon"));
        bean.setType(StringUtil.optString(jsonObject, "type"));
        bean.setStateType(jsonObject.optInt("stateType", 0));
        bean.setCountPerson(jsonObject.optInt("countPerson", 0));
        bean.setTotalPerson(jsonObject.optInt("totalPerson", 0));
        bean.setPerPersonConsumption(StringUtil.optString(jsonObject, "perPersonConsumption"));
        bean.setUserName(StringUtil.optString(jsonObject, "userName"));
        bean.setStartTime(StringUtil.optString(jsonObject, "startTime"));
        bean.setContent(StringUtil.optString(jsonObject, "content"));
        return bean;
    }
}
