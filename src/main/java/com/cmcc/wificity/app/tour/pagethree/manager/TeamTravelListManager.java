/*
 * Turns the group-tour list JSON into a TeamTravelBean holding the total count, whether another
 * page exists and the parsed items. paserTravelList is static, so this loader's paserJSON and the
 * list adapter's page loading share one parser. It returns null for unparseable or empty input and
 * for any result_code other than "000", and callers treat null as no data.
 */
package com.cmcc.wificity.app.tour.pagethree.manager;

import android.content.Context;

import com.cmcc.wificity.app.tour.pagethree.bean.TeamTravelBean;
import com.cmcc.wificity.app.tour.pagethree.bean.TeamTravelItem;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.wicity.core.DataUtils;
import com.cylalix.wicity.core.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamTravelListManager extends AbstractWebLoadManager<TeamTravelBean> {
    /**
     * Static, so it holds the ROWNUM of the last item from the most recent parse by any caller or
     * instance.
     */
    private static int mCurrentCount = 0;
    public TeamTravelListManager(Context context, String webUrl) {
        super(context, webUrl);
    }

    @Override
    protected TeamTravelBean paserJSON(String json) {
    	
        return paserTravelList(json);
    }

    public static TeamTravelBean paserTravelList(String json) {
        JSONObject jsonObject = DataUtils.stringToJsonObject(json);
        TeamTravelBean teamTravelBean= null;
        // Covers a null from DataUtils, an empty object and a literal null, all of which return
        // null before any result code is read.
        if (jsonObject == null || "".equals(jsonObject.toString())
                || "{}".equals(jsonObject.toString()) || jsonObject.toString().equalsIgnoreCase("null")) {
            return teamTravelBean;
        }

        String resultcode = jsonObject.optString("result_code","");
        // Only "000" counts as success. A missing count defaults to 0 and a missing hasnext to
        // false, so a reply without hasnext ends paging.
        if (!StringUtil.isEmpty(resultcode) && "000".equals(resultcode)) {
            teamTravelBean = new TeamTravelBean();
            int count=jsonObject.optInt("count",0);
            teamTravelBean.setCount(count);
            boolean hasnext=jsonObject.optBoolean("hasnext",false);
            teamTravelBean.setHasNext(hasnext);
            JSONArray jsonArray = jsonObject.optJSONArray("groupTravelList");
            List<TeamTravelItem> teamTraveItem = paserTravelItems(jsonArray);
            teamTravelBean.setTeamTravelItem(teamTraveItem);
        }
        return teamTravelBean;
    }

    private static List<TeamTravelItem> paserTravelItems(JSONArray jsonArray) {
        List<TeamTravelItem> teamTravelItems;
        // A missing or empty array gives an empty list, and the early return keeps the last-item
        // read below from running on an empty array.
        if (jsonArray == null || "[]".equals(jsonArray.toString())){
            teamTravelItems = new ArrayList<TeamTravelItem>();
            return teamTravelItems;
        }
        else {
            teamTravelItems = new ArrayList<TeamTravelItem>();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject=jsonArray.optJSONObject(i);
            TeamTravelItem teamTraveItem = new TeamTravelItem();
            teamTraveItem.setId( StringUtil.optString(jsonObject,"id"));
            teamTraveItem.setName( StringUtil.optString(jsonObject,"name"));
            teamTraveItem.setOldprice( StringUtil.optString(jsonObject,"oldprice"));
            teamTraveItem.setVipprice(StringUtil.optString(jsonObject, "vipprice")); 
            teamTraveItem.setIcon(StringUtil.optString(jsonObject, "icon")); 
            teamTraveItem.setSetOffDays(StringUtil.optString(jsonObject, "setOffDays")); 
            teamTraveItem.setDestCity(StringUtil.optString(jsonObject, "destCity")); 
            teamTraveItem.setDays(StringUtil.optString(jsonObject, "days")); 
            teamTravelItems.add(teamTraveItem);
        }
        // Reads ROWNUM from the final element only, after every element has been added to the
        // list.
        mCurrentCount = jsonArray.optJSONObject(jsonArray.length() - 1).optInt("ROWNUM");
        return teamTravelItems;
    }

}
