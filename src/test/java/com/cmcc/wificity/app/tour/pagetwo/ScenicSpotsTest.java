/*
 * Robolectric tests of the scenic spot list and detail against the rule's local server, plus
 * direct checks of the list adapter. The list tests cover prices, paging and opening a detail. The
 * detail tests cover its texts, the expanded introduction, the call choices, and the map, gallery
 * and booking intents. Others check how missing prices or phones disable actions. The adapter test
 * builds beans by hand to trace ticket-type icons, price fallbacks, the struck-through old price
 * and page URLs.
 */
package com.cmcc.wificity.app.tour.pagetwo;

import static com.cmcc.wificity.app.tour.HostRun.text;

import static com.cmcc.wificity.app.tour.HostRun.scrollToEnd;
import static com.cmcc.wificity.app.tour.HostRun.started;
import static com.cmcc.wificity.app.tour.HostRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.HostRun;
import com.cmcc.wificity.app.tour.pagetwo.adapter.ScenicSpotsListAdapter;
import com.cmcc.wificity.app.tour.pagetwo.bean.ScenicSpotsItemBean;
import com.cmcc.wificity.plus.core.cms.customcms.bean.CustomCMSItemBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScenicSpotsTest {

    @Rule
    public final HostRun.Server server = new HostRun.Server();

    private static View detail(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("ID", id);
        return HostRun.open("pagetwo.ScenicSpotsDetailLauncher", bundle).getWindow().getDecorView();
    }

    /**
     * Taps the call button and returns the items of the latest dialog, which are the numbers on
     * offer.
     */
    private static CharSequence[] callChoices(View root) {
        root.findViewWithTag("detail_btn_call_order").performClick();
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems();
    }

    @Test
    public void spotListShowsPricesPagesAndOpensDetail() {
        View root = HostRun.open("pagetwo.ScenicSpotsListLauncher", null).getWindow().getDecorView();
        ListView list = (ListView) root.findViewWithTag("result_list");
        assertEquals(20, list.getCount());
        // Each row contributes four texts: name, place, VIP price and the old price.
        assertEquals(Arrays.asList("scenicspots_name: 大足石刻", "scenicspots_introduce: 大足区宝顶镇",
                "scenicspots_distanceorprice: ￥120", "scenicspots_oldprice: 原￥135"), HostRun.texts(list).subList(0, 4));
        // Scrolling to the end loads the next page, adding 4 rows to the 20.
        scrollToEnd(list, 24);
        assertEquals(24, list.getCount());
        // Tapping the last row (position 23) opens the detail of spot "224".
        tapRow(list, 23);
        assertEquals("224", started().getString("ID"));
    }

    @Test
    public void spotDetailShowsTextsExpandsCallsAndOpensMapGalleryBooking() {
        View root = detail("201");
        List<String> texts = HostRun.texts(root);
        assertTrue(texts.containsAll(Arrays.asList("大足石刻", "detail_order_vipprice: ￥120", "detail_order_oldprice: 省￥15",
                "detail_introduce: 世界文化遗产，唐宋石窟造像。", "detail_luxian: 重庆北站乘大巴至大足，转乘景区专线。",
                "detail_ticketNotice: 需提前1天16:00前预订，景区售票处凭短信换票。")));
        // The expand tap raises the introduction's line limit to 100.
        root.findViewWithTag("detail_show_total").performClick();
        assertEquals(100, ((TextView) root.findViewWithTag("detail_introduce")).getMaxLines());
        assertEquals(Arrays.asList("023-43722268", "13983000201"), Arrays.asList(callChoices(root)));
        // The map intent carries a CustomCMSItemBean whose latitude and longitude are strings.
        root.findViewWithTag("detail_map").performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.cmcc.wificity.cms.customcms.CustomCMSMapDatailActivity", map.getComponent().getClassName());
        CustomCMSItemBean place = (CustomCMSItemBean) map.getSerializableExtra("bean");
        assertEquals("29.7005", place.getLatitude());
        assertEquals("105.7058", place.getLongitude());
        // The gallery is opened with the spot id and type "0", the spot type that PictureTest
        // uses.
        root.findViewWithTag("detail_tuku").performClick();
        Bundle gallery = started();
        assertEquals("201", gallery.getString("ID"));
        assertEquals("0", gallery.getString("type"));
        // Booking hands the spot to the order screen as a JSON "bean" containing its szoneId.
        root.findViewWithTag("detail_btn_order").performClick();
        assertTrue(started().getString("bean").contains("\"szoneId\":\"201\""));
    }

    @Test
    public void spotDetailPriceAndPhoneRules() {
        // Spot 202 shows a VIP price with an empty saving text and one phone, and booking stays
        // enabled.
        View root = detail("202");
        assertEquals("￥135", text(root, "detail_order_vipprice"));
        assertEquals("", text(root, "detail_order_oldprice"));
        assertEquals(Arrays.asList("023-77706666"), Arrays.asList(callChoices(root)));
        assertTrue(root.findViewWithTag("detail_btn_order").isEnabled());
        root = detail("206");
        assertEquals("￥30", text(root, "detail_order_vipprice"));
        assertEquals("", text(root, "detail_order_oldprice"));
        // Spot 218 has no price, so the call and booking buttons are both disabled.
        root = detail("218");
        assertEquals("", text(root, "detail_order_vipprice"));
        assertFalse(root.findViewWithTag("detail_btn_call_order").isEnabled());
        assertFalse(root.findViewWithTag("detail_btn_order").isEnabled());
        // The latest dialog is the same object before and after the tap, so the disabled call
        // button opened nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        root.findViewWithTag("detail_btn_call_order").performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        // For unknown spot 999 the whole detail layout is hidden.
        root = detail("999");
        assertEquals(View.GONE, root.findViewWithTag("detail_layout").getVisibility());
    }

    /**
     * The icon is set to an empty string so the row can be built without loading a picture.
     */
    private static ScenicSpotsItemBean spot(int type, double price, double vip) {
        ScenicSpotsItemBean bean = new ScenicSpotsItemBean();
        bean.setIcon("");
        bean.setTicketType(type);
        bean.setTicketprice(price);
        bean.setVipprice(vip);
        return bean;
    }

    @Test
    public void spotRowsTicketIconsPricesAndPaging() {
        Context context = RuntimeEnvironment.getApplication();
        List<ScenicSpotsItemBean> items = new ArrayList<ScenicSpotsItemBean>(Arrays.asList(spot(2, 80, 72.5),
                spot(3, 59.9, 59.2), spot(4, 30, -1), spot(0, 0.5, 0)));
        ScenicSpotsListAdapter adapter = new ScenicSpotsListAdapter(context, items,
                "http://203.0.113.10:9400/x?pagesize=20&currpage=1", 0, "tour");
        // Each pair is the visibility of the two ticket icons for types 2, 3, 4 and 0 in turn:
        // type 2 shows only the second icon, type 3 only the first, type 4 both and type 0
        // neither.
        int[][] icons = {{View.INVISIBLE, View.VISIBLE}, {View.VISIBLE, View.INVISIBLE}, {View.VISIBLE, View.VISIBLE},
                {View.INVISIBLE, View.INVISIBLE}};
        // The VIP price is cut to an integer, so 72.5 becomes ￥72. A VIP price of -1 falls back to
        // the ticket price of 30, and a VIP price of 0 gives "暂无报价".
        String[] prices = {"￥72", "￥59", "￥30", "暂无报价"};
        for (int i = 0; i < items.size(); i++) {
            View row = adapter.getView(i, null, null);
            assertEquals(icons[i][0], row.findViewWithTag("scenic_icon_piao").getVisibility());
            assertEquals(icons[i][1], row.findViewWithTag("scenic_icon_juan").getVisibility());
            assertEquals(prices[i], text(row, "scenicspots_distanceorprice"));
            TextView old = (TextView) row.findViewWithTag("scenicspots_oldprice");
            // Only row 0 shows the old price.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, old.getVisibility());
            if (i == 0) {
                Spanned span = (Spanned) old.getText();
                assertEquals("原￥80", span.toString());
                // The strikethrough starts at index 1, after "原", so it covers "￥80".
                assertEquals(1, span.getSpanStart(span.getSpans(0, 4, StrikethroughSpan.class)[0]));
            }
        }
        // With pagesize 20, a count of 20 gives currpage 2 and 45 gives currpage 3, consistent
        // with count / 20 + 1.
        assertTrue(adapter.computeUrl(20).endsWith("?pagesize=20&currpage=2"));
        assertTrue(adapter.computeUrl(45).endsWith("&currpage=3"));
        adapter.setHasMoreData(true);
        // A non-JSON answer yields an empty list and leaves hasMoreData true.
        assertEquals(0, adapter.loadMoreItem("no json").size());
        assertTrue(adapter.hasMoreData());
    }
}
