package com.cmcc.wificity.app.tour.pagefour.bean;

import android.content.Context;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.wicity.core.DataUtils;
import com.cylalix.wicity.core.StringUtil;

import org.json.JSONObject;

/**
 * Sends a trip action (join, cancel, close, create) and parses its success and message.
 */
public class LoadingStateBeanManager extends AbstractWebLoadManager<LoadingStateBean> {

    public LoadingStateBeanManager(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null when the text is no JSON object.
     */
    @Override
    protected LoadingStateBean paserJSON(String json) {
        JSONObject jsonObject = DataUtils.stringToJsonObject(json);
        if (jsonObject == null) {
            return null;
        }
        LoadingStateBean bean = new LoadingStateBean();
        bean.setSuccess(jsonObject.optBoolean("success", false));
        bean.setMessage(StringUtil.optString(jsonObject, "message"));
        return bean;
    }
}
