/*
 * Robolectric tests that open the activity ticket screen through HostRun with an id and a title,
 * then read its texts as "tag: text" strings. Id 101 answers with postage and two price rows, 102
 * answers without the delivery block, and 999 has no detail. The last test also drives the price
 * adapter and the detail parser directly.
 */
package com.cmcc.wificity.app.tour.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ListView;

import com.cmcc.wificity.app.tour.HostRun;
import com.cylalix.wicity.core.api.FullscreenDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketDetailTest {

    @Rule
    public final HostRun.Server server = new HostRun.Server();

    /**
     * Returns the decor view of the opened window, so that tags can be searched across the whole
     * screen.
     */
    private static View open(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", "活动");
        return HostRun.open("tour.ticket.TicketDetailLauncher", bundle).getWindow().getDecorView();
    }

    @Test
    public void detailShowsNamePricesNoticeAndPostage() {
        View root = open("101");
        List<String> texts = HostRun.texts(root);
        assertTrue(texts.contains("activity_name: 洪崖洞夜景游船"));
        assertTrue(texts.contains("notice: 票券快递送达，凭券登船；每券限一人。"));
        // The six texts from the first price title on must form two rows in order: title, member
        // price and struck original price.
        int at = texts.indexOf("title: 成人票");
        assertEquals(Arrays.asList("title: 成人票", "vipprice: ￥88.0", "oldprice: 原价：120.0元",
                "title: 儿童票", "vipprice: ￥45.0", "oldprice: 原价：60.0元"), texts.subList(at, at + 6));
        assertTrue(texts.contains("kd_postage: 邮费：￥10.0"));
    }

    @Test
    public void addressPickedIsHandedBack() {
        // The picker must list these two saved addresses in this order.
        HostRun.saveAddress("张伟", "13800001001", "渝中区解放碑1号");
        HostRun.saveAddress("李娜", "13800001002", "江北区观音桥2号");
        View root = open("101");
        root.findViewWithTag("kd_layout").performClick();
        // Lets the address load finish before the dialog's list is read.
        HostRun.waitLoads();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FullscreenDialog && dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(android.R.id.content).findViewWithTag("result_list");
        // Name and phone are joined by two spaces.
        assertEquals(Arrays.asList("tv_name_phone: 张伟  13800001001", "tv_address: 渝中区解放碑1号",
                "tv_name_phone: 李娜  13800001002", "tv_address: 江北区观音桥2号"), HostRun.texts(list));
        // Picking the second row must close the dialog and copy that address into the screen's
        // delivery fields.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertFalse(dialog.isShowing());
        List<String> texts = HostRun.texts(root);
        assertTrue(texts.contains("kd_name_phone: 李娜  13800001002"));
        assertTrue(texts.contains("kd_address: 江北区观音桥2号"));
    }

    @Test
    public void detailWithoutExpressOrUnknownAndPriceRules() {
        View root = open("102");
        // With no express delivery, the delivery block is hidden.
        assertEquals(View.GONE, root.findViewWithTag("kd_layout").getVisibility());
        // An unknown id shows a toast with the no-detail text.
        open("999");
        assertEquals("暂无活动详情", ShadowToast.getTextOfLatestToast());
        PriceBean bean = new PriceBean();
        bean.setName("票");
        bean.setTickrtPrice(59.95);
        bean.setVipPrice(45.25);
        View row = new PriceListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(bean), "tour")
                .getView(0, null, null);
        // Prices show one decimal, rounded half up: 45.25 becomes 45.3, where half-even would give
        // 45.2, and 59.95 becomes 60.0.
        assertEquals(Arrays.asList("title: 票", "vipprice: ￥45.3", "oldprice: 原价：60.0元"), HostRun.texts(row));
        Spanned old = (Spanned) ((android.widget.TextView) row.findViewWithTag("oldprice")).getText();
        // The strike-through span must cover the whole original-price text.
        StrikethroughSpan span = old.getSpans(0, old.length(), StrikethroughSpan.class)[0];
        assertEquals(0, old.getSpanStart(span));
        assertEquals(old.length(), old.getSpanEnd(span));
        ActivityBean parsed = ActivityDetailManager.paserResult(
                "{\"result_code\":\"000\",\"priceList\":[{\"name\":\"x\"}]}");
        // A price entry without a price parses to -1.
        assertEquals(-1, parsed.getmPriceList().get(0).getTickrtPrice(), 0);
    }
}
