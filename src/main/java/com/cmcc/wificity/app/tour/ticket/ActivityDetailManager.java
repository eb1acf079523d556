/*
 * Turns an activity detail JSON response into an ActivityBean, including its photo and price
 * lists. The web-load base class calls paserJSON with the response body, and paserJSON delegates
 * to the static paserResult, which other code can also call on the same JSON. Missing fields fall
 * back to defaults instead of failing, and the result is null only when the response does not
 * yield a non-empty JSON object.
 */
package com.cmcc.wificity.app.tour.ticket;

import android.content.Context;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.wicity.core.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityDetailManager extends AbstractWebLoadManager<ActivityBean> {

    public ActivityDetailManager(Context context, String url) {
        super(context, url);
    }

    @Override
    protected ActivityBean paserJSON(String json) {

        // Delegates so that the parsing rules live in one static method.
        return paserResult(json);
    }
    
    public static ActivityBean paserResult(String json) {
        ActivityBean bean = null;
        JSONObject result_obj = DataUtils.stringToJsonObject(json);
        // A null object, an empty "{}" and the text "null" all produce a null bean, so callers
        // must check for null before reading fields.
        if (result_obj != null && !"".equals(result_obj.toString())
            && !"{}".equals(result_obj.toString())
                && !result_obj.toString().equalsIgnoreCase("null")) {
            bean =  new ActivityBean();
    
            // optString returns "" for a missing key, so absent text fields become empty strings
            // rather than null.
            String result_code = result_obj.optString("result_code"); 
            bean.setResult_code(result_code);
            bean.setActivityAbout(result_obj.optString("activityAbout"));
            bean.setActivityAddress(result_obj.optString("activityAddress"));
            bean.setActivityId(result_obj.optString("activityId"));
            bean.setActivityIntroduce(result_obj.optString("activityIntroduce"));
            bean.setActivityMobilePhone(result_obj.optString("activityMobilePhone"));
            bean.setActivityName(result_obj.optString("activityName"));
            bean.setActivityTicketingNotice(result_obj.optString("activityTicketingNotice"));
            bean.setActivityTrafficRoute(result_obj.optString("activityTrafficRoute"));
            // -1 stands for an unknown order state, while missing stock, dates and postage default
            // to 0.
            bean.setActivityIsOrder(result_obj.optInt("activityIsOrder", -1));
            bean.setActivityNowTicket(result_obj.optInt("activityNowTicket", 0));
            bean.setActivityTicketPrice(result_obj.optString("activityTicketPrice"));
            bean.setActivityVipPrice(result_obj.optString("activityVipPrice"));
            // The three timestamps are read as longs, and any that is missing stays 0.
            Long nowDate=result_obj.optLong("activityNowDate", 0);
            Long expDate=result_obj.optLong("activityExpDate", 0);
            Long startDate=result_obj.optLong("activityStartDate", 0);
            bean.setActivityExpTime(expDate);
            bean.setActivityNowDate(nowDate);
            bean.setActivityStartDate(startDate);
            
            //是否快递
            bean.setIsKd(result_obj.optString("isKd"));
            //邮费
            bean.setPostage(result_obj.optDouble("postage",0));
            JSONArray photoList_array = result_obj.optJSONArray("photoList");
            // The photo list is set only for a non-empty array; when the array is absent or empty,
            // the bean's list is left as it was.
            if (photoList_array != null && !"[]".equals(photoList_array.toString())
                && !"".equals(photoList_array.toString()) 
                    && !photoList_array.toString().equalsIgnoreCase("null")) {
                List<PhotoBean> photoList = new ArrayList<PhotoBean>();
                for (int i = 0; i < photoList_array.length(); i++) {
                    JSONObject child = photoList_array.optJSONObject(i);
                    PhotoBean childbean = new PhotoBean();
                    childbean.setId(child.optString("id"));
                    childbean.setName(child.optString("name"));
                    childbean.setUrl(child.optString("url"));
                    childbean.setSurl(child.optString("surl"));
                    childbean.setOrder(child.optString("order"));
                    photoList.add(childbean);
                }
                bean.setmPhotoList(photoList);
            }
            
            JSONArray priceList_array = result_obj.optJSONArray("priceList");
            // Same rule as for photos: the price list is set only for a non-empty array.
            if (priceList_array != null && !"[]".equals(priceList_array.toString())
                && !"".equals(priceList_array.toString()) 
                    && !priceList_array.toString().equalsIgnoreCase("null")) {
                List<PriceBean> priceList = new ArrayList<PriceBean>();
                for (int i = 0; i < priceList_array.length(); i++) {
                    JSONObject child = priceList_array.optJSONObject(i);
                    PriceBean childbean = new PriceBean();
                    childbean.setId(child.optString("id"));
                    childbean.setName(child.optString("name"));
                    // A missing ticket or member price becomes -1, so an absent price reads -1
                    // rather than 0.
                    childbean.setTickrtPrice(child.optDouble("ticketprice", -1));
                    childbean.setVipPrice(child.optDouble("vipprice", -1));
                    priceList.add(childbean);
                }
                bean.setmPriceList(priceList);
            }
        }
        return bean;
    }
}
