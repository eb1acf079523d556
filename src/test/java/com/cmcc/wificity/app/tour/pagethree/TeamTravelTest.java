/*
 * Robolectric tests that drive the team-tour list, its city picker and filters, the tour detail
 * screen, the list and city adapters, and the JSON managers, all against the local server that the
 * HostRun.Server rule provides. Each test opens a screen through HostRun with a Bundle and finds
 * views by their tags. It then clicks them, lets pending loads finish with HostRun.waitLoads, and
 * compares the shown texts, list counts, dialogs, toasts and started intents with the server's
 * fixture data. The helpers cover the steps that recur: launching with an optional lineId, polling
 * until a condition holds, choosing an item from a filter's AlertDialog, and finding the result
 * list.
 */
package com.cmcc.wificity.app.tour.pagethree;

import static com.cmcc.wificity.app.tour.HostRun.shown;

import static com.cmcc.wificity.app.tour.HostRun.text;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.cmcc.wificity.app.tour.HostRun;
import com.cmcc.wificity.app.tour.pagethree.adapter.TeamTravelCityAdapter;
import com.cmcc.wificity.app.tour.pagethree.adapter.TeamTravelListAdapter;
import com.cmcc.wificity.app.tour.pagethree.bean.TeamTravelItem;
import com.cmcc.wificity.app.tour.pagethree.manager.TeamTravelDetailManager;
import com.cmcc.wificity.app.tour.pagethree.manager.TeamTravelListManager;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TeamTravelTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule
     * object, and the fixture data asserted below comes from that server.
     */
    @Rule
    public final HostRun.Server server = new HostRun.Server();

    /**
     * Opens a launcher under the "pagethree." prefix. It returns the decor view, so tag lookups
     * also reach the title bar.
     */
    private static View open(String launcher, String lineId) {
        Bundle bundle = new Bundle();
        // With a null lineId the Bundle stays empty. The no-id case at the end of
        // detailWithoutValues calls HostRun.open itself because it needs the Activity rather than
        // the view.
        if (lineId != null) {
            bundle.putString("lineId", lineId);
        }
        return HostRun.open("pagethree." + launcher, bundle).getWindow().getDecorView();
    }

    /** Waits for loads until done holds (10 rounds at most). */
    private static void until(BooleanSupplier done) {
        // The wait is bounded at ten rounds. On timeout it returns silently, so the assertion that
        // follows is what reports the failure.
        for (int i = 0; i < 10; i++) {
            HostRun.waitLoads();
            if (done.getAsBoolean()) {
                return;
            }
        }
    }

    /**
     * The item index is the position in the filter's dialog. For the days filter, index 10 shows
     * "10日" and index 0 shows "天数不限". waitLoads lets the refiltered request finish before the
     * caller asserts.
     */
    private static void pick(View root, String tag, int item) {
        root.findViewWithTag(tag).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        HostRun.waitLoads();
    }

    private static ListView lines(View root) {
        return root.findViewWithTag("teamtravel_lines_list");
    }

    /** The first page with its texts, the next page appended at the end, a tap opens that tour. */
    @Test
    public void listShowsPagesAndOpensTour() {
        View root = open("TeamTravelMainLauncher", null);
        ListView list = lines(root);
        // The first page holds 20 rows.
        assertEquals(20, list.getCount());
        assertEquals(asList("teamtravel_item_name: 北京双飞五日游", "teamtravel_item_setoffdays: 出发班期：每周二、六",
                "teamtravel_item_destplace: 目的地：北京", "teamtravel_item_price: ￥2680 ", "teamtravel_item_price_up: 起"),
                HostRun.texts(list.getChildAt(0)));
        // Selecting the last row scrolls to the list's end, and `until` polls until the second
        // page has arrived.
        list.setSelection(19);
        until(() -> list.getCount() > 20);
        // The second page adds 3 rows, so 20 + 3 = 23.
        assertEquals(23, list.getCount());
        list.setSelection(22);
        HostRun.waitLoads();
        // The ListView keeps child views only for the visible window. Adapter position 22
        // therefore maps to child 22 minus the first visible position; for example, if the first
        // visible position is 15, that is child 7.
        View last = list.getChildAt(22 - list.getFirstVisiblePosition());
        assertEquals(asList("上海外滩夜游2日游"), shown(last, "teamtravel_item_name"));
        // Clicking adapter position 22 starts the detail screen, and HostRun.next returns that
        // started activity.
        list.performItemClick(last, 22, 22);
        View detail = HostRun.next().getWindow().getDecorView();
        assertEquals("上海外滩夜游2日游", text(detail, "teamtravel_detail_name"));
    }

    /** The picker lists cities under letters; a picked city or "不限" comes back and filters the list. */
    @Test
    public void cityPickerHandsBackCity() {
        View root = open("TeamTravelMainLauncher", null);
        // Tapping the place selector opens the city picker as a Dialog. The following line waits
        // for the city list to load.
        root.findViewWithTag("teamtravel_place_sel_ll").performClick();
        HostRun.waitLoads();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView cities = picker.getWindow().getDecorView().findViewWithTag("cityList");
        // A letter header is part of the row of the first city under that letter, as the 广州/桂林
        // checks in cityAdapterSortsSectionsAndFilters show. The four texts here therefore come
        // from two rows, and child 1 is 成都.
        assertEquals(asList("B", "textView: 北京", "C", "textView: 成都"), HostRun.texts(cities).subList(0, 4));
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        // This advances the main looper's clock by 600 ms, so callbacks posted with a delay run
        // before the dismissal and the filter are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        HostRun.waitLoads();
        assertFalse(picker.isShowing());
        assertEquals("成都", text(root, "teamtravel_place_sel_tv"));
        assertEquals(4, lines(root).getCount());
        assertEquals(asList("目的地：成都", "目的地：成都", "目的地：成都"), shown(lines(root), "teamtravel_item_destplace"));

        // Reopening the picker and tapping the title bar's right button clears the city. The label
        // falls back to "地点不限" and the full first page of 20 rows returns.
        root.findViewWithTag("teamtravel_place_sel_ll").performClick();
        HostRun.waitLoads();
        MarqueeTitleView title = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("title");
        title.getRightBtn().performClick();
        HostRun.waitLoads();
        assertEquals("地点不限", text(root, "teamtravel_place_sel_tv"));
        assertEquals(20, lines(root).getCount());
    }

    /** The tour's texts, price, tabs, price note, call and gallery. */
    @Test
    public void detailShowsTourAndActs() {
        // Tour 301 is the fixture whose detail texts, price note and phone number are asserted
        // below.
        View root = open("TeamTravelDetailLauncher", "301");
        assertEquals("北京双飞五日游", text(root, "teamtravel_detail_name"));
        assertEquals("每周二、六", text(root, "teamtravel_detail_setoffdays"));
        assertEquals("5天", text(root, "teamtravel_detail_days"));
        assertEquals("重庆中旅", text(root, "teamtravel_detail_source"));
        assertEquals("报价￥2680起", text(root, "teamtravel_detail_price"));
        assertTrue(text(root, "teamtravel_introduce_tv").contains("八达岭长城"));
        // The cost tab swaps which text is visible: the cost text is shown and the introduction is
        // hidden.
        root.findViewWithTag("teamtravel_cost_ll").performClick();
        assertTrue(root.findViewWithTag("teamtravel_cost_tv").isShown());
        assertFalse(root.findViewWithTag("teamtravel_introduce_tv").isShown());
        assertTrue(text(root, "teamtravel_cost_tv").contains("四晚住宿"));

        root.findViewWithTag("teamtravel_detail_price_ins").performClick();
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("儿童不占床减500元。", shadowOf(note).getMessage().toString());
        note.dismiss();

        // The phone tap lists the numbers in an AlertDialog. Its positive button starts a dial
        // intent whose data is the number with a "tel:" prefix.
        root.findViewWithTag("teamtravel_detail_phone_ll").performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("023-63851234", shadowOf(call).getItems()[0].toString());
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HostRun.waitLoads();
        // getNextStartedActivity consumes the recorded intent, so the later peek sees the gallery
        // intent rather than this one.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:023-63851234", dial.getDataString());

        // The gallery opens PictureGridLauncher by class name, with the tour id and type "1".
        // PictureTest's tour grid is opened with that same type.
        root.findViewWithTag("teamtravel_detail_gallery").performClick();
        Intent grid = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("com.cmcc.wificity.app.tour.pagetwo.PictureGridLauncher", grid.getStringExtra("className"));
        assertEquals("301", grid.getBundleExtra("bundle").getString("ID"));
        assertEquals("1", grid.getBundleExtra("bundle").getString("type"));
    }

    /** Days, sort and keyword choices reach the request: the rows shown are the ones each filter gives. */
    @Test
    public void filtersChooseRows() {
        View root = open("TeamTravelMainLauncher", null);
        // Days index 10 leaves one matching tour. Index 1 then leaves two one-day tours.
        pick(root, "teamtravel_days_sel_ll", 10);
        assertEquals("10日", text(root, "teamtravel_days_sel_tv"));
        assertEquals(asList("云南全景10日游"), shown(lines(root), "teamtravel_item_name"));
        pick(root, "teamtravel_days_sel_ll", 1);
        assertEquals(asList("成都熊猫基地1日游", "成都宽窄巷子1日游"), shown(lines(root), "teamtravel_item_name"));
        // Sort index 2 shows "价格排序" and reverses the order of the two one-day rows.
        pick(root, "teamtravel_sort_sel_ll", 2);
        assertEquals("价格排序", text(root, "teamtravel_sort_sel_tv"));
        assertEquals(asList("成都宽窄巷子1日游", "成都熊猫基地1日游"), shown(lines(root), "teamtravel_item_name"));
        pick(root, "teamtravel_days_sel_ll", 0);
        assertEquals("天数不限", text(root, "teamtravel_days_sel_tv"));
        assertEquals(asList("都江堰青城山2日游", "西安华山4日游", "三亚亚龙湾自由行5日"), shown(lines(root), "teamtravel_item_name"));
        // Sort index 1 with no days limit brings back a full page of 20 rows, with the one-day
        // tours first.
        pick(root, "teamtravel_sort_sel_ll", 1);
        assertEquals(20, lines(root).getCount());
        assertEquals(asList("成都熊猫基地1日游", "成都宽窄巷子1日游", "都江堰青城山2日游"), shown(lines(root), "teamtravel_item_name"));

        ((MarqueeTitleView) root.findViewWithTag("title")).getRightBtn().performClick();
        ((EditText) root.findViewWithTag("teamtravel_keyword_et")).setText("熊 猫");
        // The keyword "熊 猫" contains a space yet still finds exactly the one panda tour.
        root.findViewWithTag("teamtravel_search_btn").performClick();
        HostRun.waitLoads();
        assertEquals(asList("成都熊猫基地1日游"), shown(lines(root), "teamtravel_item_name"));
        ((EditText) root.findViewWithTag("teamtravel_keyword_et")).setText("长城!");
        // The keyword containing "!" is answered with a toast, which is checked right after the
        // click without waiting for loads.
        root.findViewWithTag("teamtravel_search_btn").performClick();
        assertEquals("不能有特殊字符!", ShadowToast.getTextOfLatestToast());
    }

    /** A missing VIP price ("", "-1", "0") shows "实时计价" with no suffix, in the list and on the detail. */
    @Test
    public void livePriceRule() {
        View root = open("TeamTravelMainLauncher", null);
        // Price sort puts three rows without a VIP price first. Each of them shows "实时计价" and no
        // "起" suffix.
        pick(root, "teamtravel_sort_sel_ll", 2);
        assertEquals(asList("实时计价", "实时计价", "实时计价"), shown(lines(root), "teamtravel_item_price"));
        assertTrue(shown(lines(root), "teamtravel_item_price_up").isEmpty());
        // A bean built by hand with an empty vipprice checks the adapter's own path, separate from
        // the server's data.
        TeamTravelItem blank = new TeamTravelItem();
        blank.setName("x");
        blank.setIcon("");
        blank.setVipprice("");
        // getView with a null convertView inflates a fresh row, passing the list as the parent.
        View row = new TeamTravelListAdapter(root.getContext(),
                asList(blank), "u&currpage=1", false, "tour").getView(0, null, lines(root));
        assertEquals(asList("实时计价"), shown(row, "teamtravel_item_price"));

        // Tour 308 has no VIP price, so the detail shows the same "实时计价" text.
        View detail = open("TeamTravelDetailLauncher", "308");
        assertEquals("实时计价", text(detail, "teamtravel_detail_price"));
    }

    /** The detail's branches: no price note, no phone, unknown tour, no tour id. */
    @Test
    public void detailWithoutValues() {
        View root = open("TeamTravelDetailLauncher", "308");
        // Tour 308 has no price note, so the tap shows a toast instead of a dialog.
        root.findViewWithTag("teamtravel_detail_price_ins").performClick();
        assertEquals("此线路没有起价说明", ShadowToast.getTextOfLatestToast());
        // Because the latest dialog is the same object before and after the phone tap, a tour
        // without a phone opens no dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        root.findViewWithTag("teamtravel_detail_phone_ll").performClick();
        assertTrue(before == ShadowDialog.getLatestDialog());
        // Unknown tour id 999 answers with the "暂无数据" toast.
        open("TeamTravelDetailLauncher", "999");
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts keeps the next check from passing on the toast left by tour 999.
        ShadowToast.reset();
        // With no lineId at all, the screen shows the same toast and finishes itself.
        Activity none = HostRun.open("pagethree.TeamTravelDetailLauncher", new Bundle());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    /** The city adapter: letter order, sections, headers, the pinyin or character search; the foreign tab. */
    @Test
    public void cityAdapterSortsSectionsAndFilters() {
        View root = open("TeamTravelMainLauncher", null);
        root.findViewWithTag("teamtravel_place_sel_ll").performClick();
        HostRun.waitLoads();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView cities = picker.findViewWithTag("cityList");
        TeamTravelCityAdapter adapter = (TeamTravelCityAdapter) cities.getAdapter();
        List<String> order = new ArrayList<String>();
        // This collects the adapter's city order, so the section positions below can be compared
        // with indexes in that order.
        for (int i = 0; i < adapter.getCount(); i++) {
            order.add(adapter.getItem(i).getCity());
        }
        List<String> rest = new ArrayList<String>(order);
        // 重庆 and 厦门 are removed before comparing, so the assertion fixes only the order of the
        // other ten cities.
        rest.removeAll(asList("重庆", "厦门"));
        assertEquals(asList("北京", "成都", "广州", "桂林", "杭州", "昆明", "拉萨", "上海", "三亚", "西安"), rest);
        SectionIndexer sections = adapter;
        // getPositionForSection takes a letter and gives the first position under it. '#' gives 0,
        // and a letter that no city starts with, such as 'A', gives -1.
        assertEquals(order.indexOf("广州"), sections.getPositionForSection('G'));
        assertEquals(order.indexOf("昆明"), sections.getPositionForSection('K'));
        assertEquals(0, sections.getPositionForSection('#'));
        assertEquals(-1, sections.getPositionForSection('A'));
        // Only the first city of a letter carries the header. 广州 opens the G rows and 桂林, which
        // follows it under G, has none.
        assertEquals(asList("G", "textView: 广州"), HostRun.texts(adapter.getView(order.indexOf("广州"), null, cities)));
        assertEquals(asList("textView: 桂林"), HostRun.texts(adapter.getView(order.indexOf("桂林"), null, cities)));

        EditText search = picker.findViewWithTag("editText1");
        // The search matches on pinyin as well as on characters: "gui" leaves only 桂林. Filtering
        // is not immediate, so `until` polls.
        search.setText("gui");
        until(() -> HostRun.texts(cities).size() == 1);
        assertEquals(asList("textView: 桂林"), HostRun.texts(cities));
        search.setText("安");
        until(() -> !HostRun.texts(cities).contains("textView: 桂林"));
        assertEquals(asList("textView: 西安"), HostRun.texts(cities));
        search.setText("火星");
        until(() -> HostRun.texts(cities).isEmpty());
        assertEquals(0, cities.getCount());
        // Clearing the search restores all 12 domestic cities together with their headers.
        search.setText("");
        until(() -> HostRun.texts(cities).size() > 2);
        assertEquals(12, cities.getCount());
        assertEquals(asList("B", "textView: 北京"), HostRun.texts(cities).subList(0, 2));
        // The foreign tab swaps the adapter's data to 8 cities, each with its own letter headers.
        picker.findViewWithTag("teamtravel_citylist_jingwai").performClick();
        HostRun.waitLoads();
        assertEquals(8, cities.getCount());
        assertEquals(asList("B", "textView: 巴黎", "D", "textView: 东京"), HostRun.texts(cities).subList(0, 4));
    }

    /** The list and detail managers give null on an answer that is not "000" or not JSON. */
    @Test
    public void managersRejectBadAnswers() {
        // An answer whose result_code is not "000", or an answer that is not JSON, gives null. A
        // "000" answer with no list gives an empty list, not null.
        assertNull(TeamTravelListManager.paserTravelList("{\"result_code\":\"001\"}"));
        assertNull(TeamTravelListManager.paserTravelList("<html>busy</html>"));
        assertEquals(0, TeamTravelListManager.paserTravelList("{\"result_code\":\"000\"}").getTeamTravelItem().size());
        for (String answer : asList("{\"result_code\":\"001\",\"name\":\"x\"}", "busy")) {
            // The anonymous subclass exists only so the test can call paserJSON on each bad
            // answer.
            assertNull(new TeamTravelDetailManager(RuntimeEnvironment.getApplication(), "") {
                TeamTravelItem parse(String json) {
                    return paserJSON(json);
                }
            }.parse(answer));
        }
        // A keyword with no matches hides the list and shows the no-result text.
        View root = open("TeamTravelMainLauncher", null);
        ((MarqueeTitleView) root.findViewWithTag("title")).getRightBtn().performClick();
        ((EditText) root.findViewWithTag("teamtravel_keyword_et")).setText("火星");
        root.findViewWithTag("teamtravel_search_btn").performClick();
        HostRun.waitLoads();
        assertTrue(root.findViewWithTag("teamtravel_noresult_tv").isShown());
        assertFalse(lines(root).isShown());
    }
}
