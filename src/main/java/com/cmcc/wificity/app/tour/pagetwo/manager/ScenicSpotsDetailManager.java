package com.cmcc.wificity.app.tour.pagetwo.manager;

import android.content.Context;

import com.cmcc.wificity.app.tour.pagetwo.bean.ScenicSpotsDetailBean;
import com.cmcc.wificity.app.tour.util.JsonUtils;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.wicity.core.DataUtils;

import org.json.JSONObject;

/**
 * Loads a scenic spot's detail; its keys are the bean's field names.
 */
public class ScenicSpotsDetailManager extends AbstractWebLoadManager<ScenicSpotsDetailBean> {

    public ScenicSpotsDetailManager(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null when the text is no JSON object or result_code is not "000".
     */
    @Override
    protected ScenicSpotsDetailBean paserJSON(String json) {
        JSONObject jsonObject = DataUtils.stringToJsonObject(json);
        if (jsonObject == null || !"000".equals(jsonObject.optString("result_code"))) {
            return null;
        }
        return JsonUtils.getObjectFromJson(jsonObject, ScenicSpotsDetailBean.class);
    }
}
