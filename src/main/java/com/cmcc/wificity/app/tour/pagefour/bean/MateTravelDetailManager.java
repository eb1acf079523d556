package com.cmcc.wificity.app.tour.pagefour.bean;

import android.content.Context;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.wicity.core.DataUtils;

import org.json.JSONObject;

/**
 * Loads one trip's detail.
 */
public class MateTravelDetailManager extends AbstractWebLoadManager<MateTravel> {

    public MateTravelDetailManager(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null when the text is no JSON object or result_code is not "000".
     */
    @Override
    protected MateTravel paserJSON(String json) {
        JSONObject jsonObject = DataUtils.stringToJsonObject(json);
        if (jsonObject == null || !"000".equals(jsonObject.optString("result_code"))) {
            return null;
        }
        return MateTravelBeanManager.paserMateTravel(jsonObject);
    }
}
