package com.cmcc.wificity.app.tour.pagetwo.manager;

import android.content.Context;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.wicity.core.DataUtils;

import org.json.JSONObject;

/**
 * Sends a request whose answer is only a result code, and hands that code back.
 */
public class ResultHeadManager extends AbstractWebLoadManager<String> {

    public ResultHeadManager(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null when the text is no JSON object.
     */
    @Override
    protected String paserJSON(String json) {
        JSONObject jsonObject = DataUtils.stringToJsonObject(json);
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.optString("result_code");
    }
}
