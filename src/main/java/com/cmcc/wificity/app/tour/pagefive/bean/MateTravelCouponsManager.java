/*
 * Turns the booking service's JSON reply into a list of MateTravelCoupons. paserJSON, the
 * AbstractWebLoadManager override, hands off to the static paserNewsList, so the parser can also
 * be called directly. Only a result_code of "000" is accepted. Each bookingList element then
 * becomes one bean with its five string fields copied, in array order.
 */
package com.cmcc.wificity.app.tour.pagefive.bean;

import android.content.Context;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.wicity.core.DataUtils;
import com.cylalix.wicity.core.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of the user's scenic ticket bookings.
 */
public class MateTravelCouponsManager extends AbstractWebLoadManager<List<MateTravelCoupons>> {

    public MateTravelCouponsManager(Context context, String url) {
        super(context, url);
    }

    @Override
    protected List<MateTravelCoupons> paserJSON(String json) {
        return paserNewsList(json);
    }

    /**
     * Returns null when the text is no JSON object or result_code is not "000".
     */
    public static List<MateTravelCoupons> paserNewsList(String json) {
        JSONObject jsonObject = DataUtils.stringToJsonObject(json);
        if (jsonObject == null || !"000".equals(jsonObject.optString("result_code"))) {
            return null;
        }
        List<MateTravelCoupons> list = new ArrayList<MateTravelCoupons>();
        JSONArray jsonArray = jsonObject.optJSONArray("bookingList");
        // Checking the array in the loop condition makes a missing bookingList give an empty list
        // rather than null, so null still means only a bad reply or a bad code.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject child = jsonArray.optJSONObject(i);
            MateTravelCoupons bean = new MateTravelCoupons();
            bean.setOrderName(StringUtil.optString(child, "orderName"));
            bean.setType(StringUtil.optString(child, "type"));
            bean.setOrderCountPrice(StringUtil.optString(child, "orderCountPrice"));
            bean.setCreateTime(StringUtil.optString(child, "createTime"));
            bean.setTravelDate(StringUtil.optString(child, "travelDate"));
            list.add(bean);
        }
        return list;
    }
}
