/*
 * Robolectric tests of the module's JSON parsing. They feed refused answers and non-JSON bodies to
 * the list, detail, picture, result-head and activity-detail parsers and expect null. They also
 * check that JsonUtils carries a bean's public fields, and a list of beans, through a
 * write-then-read round trip. Each test builds its own inputs, so the tests share no state.
 */
package com.cmcc.wificity.app.tour.pagetwo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cmcc.wificity.app.tour.HostRun;
import com.cmcc.wificity.app.tour.SaleListManager;
import com.cmcc.wificity.app.tour.pagetwo.bean.ScenicSpotsDetailBean;
import com.cmcc.wificity.app.tour.ticket.ActivityDetailManager;
import com.cmcc.wificity.app.tour.util.JsonUtils;
import com.cmcc.wificity.app.tour.views.img.PictureBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    @Test
    public void managersRejectAnswersNotOkOrNotJson() {
        Context context = RuntimeEnvironment.getApplication();
        // The lists here hold entries, so a null result shows that the result code "001" is
        // judged, not the lists.
        String refused = "{\"result_code\":\"001\",\"activityList\":[{}],\"scenicZoneList\":[{}],\"photoList\":[{}]}";
        for (String json : new String[] {refused, "<html>error</html>"}) {
            assertNull(SaleListManager.paserJson(json));
            assertNull(ScenicSpotsListManager.paserJson(json));
            assertNull(new ScenicSpotsDetailManager(context, "").paserJSON(json));
            assertNull(new ScenicSpotsPicListManager(context, "").paserJSON(json));
        }
        // Even with the accepted code "000", an empty photo list still yields null.
        assertNull(new ScenicSpotsPicListManager(context, "").paserJSON("{\"result_code\":\"000\",\"photoList\":[]}"));
        // The result-head parser hands back the result code as a string rather than judging it.
        assertEquals("010", new ResultHeadManager(context, "").paserJSON("{\"result_code\":\"010\"}"));
        assertNull(new ResultHeadManager(context, "").paserJSON("<html>"));
        // An object with no result code counts as refused.
        assertNull(ActivityDetailManager.paserResult("{}"));
        assertNull(ActivityDetailManager.paserResult("<html>"));
    }

    @Test
    public void jsonUtilsRoundTripsPublicFields() throws Exception {
        ScenicSpotsDetailBean bean = new ScenicSpotsDetailBean();
        bean.szoneId = "201";
        bean.name = "大足石刻";
        bean.bookType = 4;
        bean.ticketprice = 135.5;
        bean.vipprice = -1;
        ScenicSpotsDetailBean back = JsonUtils.getObjectFromJson(
                new JSONObject(JsonUtils.getJsonFromObject(bean)), ScenicSpotsDetailBean.class);
        assertEquals("201", back.szoneId);
        assertEquals("大足石刻", back.name);
        assertEquals(4, back.bookType);
        assertEquals(135.5, back.ticketprice, 0);
        assertEquals(-1, back.vipprice, 0);
        assertNull(back.oTime);
        PictureBean picture = new PictureBean();
        picture.name = "甲";
        picture.url = "u";
        List<PictureBean> list = JsonUtils.getArrayFromJson(
                new JSONArray(JsonUtils.getJsonFromList(Arrays.asList(picture, null, picture))), PictureBean.class);
        // Three entries were written with a null in the middle, and only the two pictures come
        // back, so null items are dropped on one side of the trip.
        assertEquals(2, list.size());
        assertEquals("u", list.get(1).url);
        // An empty array gives null, not an empty list.
        assertNull(JsonUtils.getArrayFromJson(new JSONArray(), PictureBean.class));
    }
}
