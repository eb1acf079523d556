/*
 * Checks the tour activity list screen end to end and its SaleListAdapter in isolation. The first
 * two tests open the screen through HostRun with a bundle, against the local server held by the
 * rule, and read what the screen shows. The third builds the adapter directly from beans made by
 * item. It then checks badge pictures, price formatting, page URLs and how loadMoreItem treats
 * good and bad answers.
 */
package com.cmcc.wificity.app.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TourActivityListTest {

    /**
     * JUnit applies the rule around each test, so every test gets the local server that HostRun
     * talks to.
     */
    @Rule
    public final HostRun.Server server = new HostRun.Server();

    @Test
    public void zoneListShowsPricesPagesAndOpensDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("zoneid", "1");
        bundle.putString("businessname", "乐游");
        Activity activity = HostRun.open("tour.TourActivityListLauncher", bundle);
        View root = activity.getWindow().getDecorView();
        ListView list = (ListView) root.findViewWithTag("result_list");
        assertTrue(HostRun.texts(root).contains("山城乐游季"));
        // After the first load the list reports 21 entries. scrollToEnd with 24 keeps loading
        // until that count, so index 23 is the last entry loaded.
        assertEquals(21, list.getCount());
        // Row texts come back as "tag: text" pairs, so the first three lines are the first row's
        // name, member price and original price.
        assertEquals(Arrays.asList("scenicspots_name: 洪崖洞夜景游船", "vipprice: ￥88.0", "oldprice: 原￥120.0"),
                HostRun.texts(list).subList(0, 3));
        HostRun.scrollToEnd(list, 24);
        assertEquals(24, list.getCount());
        HostRun.tapRow(list, 23);
        // Tapping the last row must start a detail screen whose bundle carries that item's id and
        // title.
        Bundle detail = HostRun.started();
        assertEquals("123", detail.getString("id"));
        assertEquals("鹅岭二厂文创园", detail.getString("title"));
    }

    @Test
    public void zoneWithoutIdOrUnknownShowsNoRows() {
        // Without a zoneid the screen toasts a missing-parameter message and finishes itself.
        Activity activity = HostRun.open("tour.TourActivityListLauncher", new Bundle());
        assertEquals("参数丢失!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Bundle bundle = new Bundle();
        // An unknown zone still opens: the list reports one entry, and the page text includes 乐游
        // even though no businessname is passed this time.
        bundle.putString("zoneid", "9");
        activity = HostRun.open("tour.TourActivityListLauncher", bundle);
        ListView list = (ListView) activity.getWindow().getDecorView().findViewWithTag("result_list");
        assertEquals(1, list.getCount());
        assertTrue(HostRun.texts(activity.getWindow().getDecorView()).contains("乐游"));
    }

    /**
     * Only state and the two prices vary between rows; every row gets the same icon URL.
     */
    private static SaleItemBean item(String state, double price, double vip) {
        SaleItemBean bean = new SaleItemBean();
        bean.setIcon("http://127.0.0.1:1/img/ blue.png");
        bean.setState(state);
        bean.setPrice(price);
        bean.setVipprice(vip);
        return bean;
    }

    @Test
    public void saleRowsBadgesPricesAndPaging() {
        Context context = RuntimeEnvironment.getApplication();
        // States "0", "1" and "2" expect the pre, ing and end badges in that order, and "9"
        // expects the badge hidden. Prices 12.345 and 9.96 exercise rounding.
        List<SaleItemBean> items = new ArrayList<SaleItemBean>(Arrays.asList(item("0", 12.345, 9.96),
                item("1", 1, 1), item("2", 1, 1), item("9", 1, 1)));
        String url = "http://203.0.113.10:9400/x?zoneid=1&pagesize=20&currpage=1";
        SaleListAdapter adapter = new SaleListAdapter(context, items, url, "tour");
        String[] badges = {"app2_icon_pre", "app2_icon_ing", "app2_icon_end", null};
        View[] rows = new View[badges.length];
        for (int i = 0; i < badges.length; i++) {
            View row = rows[i] = adapter.getView(i, null, null);
            ImageView flag = (ImageView) row.findViewWithTag("scenicspots_icon_flag");
            if (badges[i] == null) {
                assertEquals(View.GONE, flag.getVisibility());
            } else {
                assertEquals(View.VISIBLE, flag.getVisibility());
                assertEquals(context.getResources().getIdentifier(badges[i], "drawable", context.getPackageName()),
                        shadowOf(flag.getDrawable()).getCreatedFromResId());
            }
        }
        // Prices show one decimal place, rounded: 9.96 becomes ￥10.0 and 12.345 becomes ￥12.3
        // after the one-character prefix.
        assertEquals("￥10.0", ((TextView) rows[0].findViewWithTag("vipprice")).getText().toString());
        Spanned old = (Spanned) ((TextView) rows[0].findViewWithTag("oldprice")).getText();
        assertEquals("原￥12.3", old.toString());
        // The strikethrough starts at index 1, after the prefix, so the prefix character itself is
        // not struck.
        StrikethroughSpan span = old.getSpans(0, old.length(), StrikethroughSpan.class)[0];
        assertEquals(1, old.getSpanStart(span));
        // computeUrl takes the current item count and rewrites currpage, consistent with count /
        // 20 + 1: 20 gives page 2, 25 still page 2, 40 page 3.
        assertTrue(adapter.computeUrl(20).endsWith("zoneid=1&pagesize=20&currpage=2"));
        assertTrue(adapter.computeUrl(25).endsWith("&currpage=2"));
        assertTrue(adapter.computeUrl(40).endsWith("&currpage=3"));
        adapter.setHasMoreData(true);
        // A result code other than "000" yields no items and leaves hasMoreData untouched. A "000"
        // answer with hasNext false yields its one activity and clears hasMoreData.
        assertEquals(0, adapter.loadMoreItem("{\"result_code\":\"001\"}").size());
        assertTrue(adapter.hasMoreData());
        assertEquals(1, adapter.loadMoreItem("{\"result_code\":\"000\",\"hasNext\":false,\"activityList\":[{\"id\":\"7\"}]}").size());
        assertFalse(adapter.hasMoreData());
    }
}
