package com.cmcc.wificity.app.tour.pagetwo.manager;

import android.content.Context;

import com.cmcc.wificity.app.tour.util.JsonUtils;
import com.cmcc.wificity.app.tour.views.img.PictureBean;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.wicity.core.DataUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads the picture list of a scenic spot or a group tour.
 */
public class ScenicSpotsPicListManager extends AbstractWebLoadManager<List<PictureBean>> {

    public ScenicSpotsPicListManager(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null when the text is no JSON object, result_code is not "000" or there are no
     * pictures.
     */
    @Override
    protected List<PictureBean> paserJSON(String json) {
        JSONObject jsonObject = DataUtils.stringToJsonObject(json);
        if (jsonObject == null || !"000".equals(jsonObject.optString("result_code"))) {
            return null;
        }
        return JsonUtils.getArrayFromJson(jsonObject.optJSONArray("photoList"), PictureBean.class);
    }
}
