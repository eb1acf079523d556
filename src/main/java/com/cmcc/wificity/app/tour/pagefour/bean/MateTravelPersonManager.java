/*
 * Turns a trip's participant reply into a list of MateTravePerson. paserJSON, the
 * AbstractWebLoadManager override, hands off to the static paserNewsList. That method accepts only
 * result_code "000" and maps each userList element, in order, to one bean.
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
 * Loads a trip's participants.
 */
public class MateTravelPersonManager extends AbstractWebLoadManager<List<MateTravePerson>> {

    public MateTravelPersonManager(Context context, String url) {
        super(context, url);
    }

    @Override
    protected List<MateTravePerson> paserJSON(String json) {
        return paserNewsList(json);
    }

    /**
     * Returns null when the text is no JSON object or result_code is not "000".
     */
    public static List<MateTravePerson> paserNewsList(String json) {
        JSONObject jsonObject = DataUtils.stringToJsonObject(json);
        if (jsonObject == null || !"000".equals(jsonObject.optString("result_code"))) {
            return null;
        }
        List<MateTravePerson> list = new ArrayList<MateTravePerson>();
        JSONArray jsonArray = jsonObject.optJSONArray("userList");
        // With no userList the loop never runs and an empty list is returned, so null means only
        // an unreadable reply or another result code.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject child = jsonArray.optJSONObject(i);
            MateTravePerson bean = new MateTravePerson();
            bean.setUserName(StringUtil.optString(child, "userName"));
            bean.setPhone(StringUtil.optString(child, "phone"));
            bean.setIcon(StringUtil.optString(child, "icon"));
            // A missing countPerson gives 0.
            bean.setCountPerson(child.optInt("countPerson", 0));
            list.add(bean);
        }
        return list;
    }
}
