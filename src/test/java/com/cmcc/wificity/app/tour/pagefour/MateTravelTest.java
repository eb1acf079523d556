/*
 * Covers the mate travel screens: the main list (hot with no type, started "1", joined "2"), the
 * detail and forms shown as full-screen dialogs, the participant list, the list adapter and the
 * JSON managers. setUp signs in u1001 before each test. Every tap or click helper waits for loads
 * before returning, so assertions see finished screens. screen finds the newest full-screen
 * dialog, confirm presses alert buttons, and submit reports which alert a form raised. Server
 * changes made within a test, such as cancelling, joining or creating trips, show up in lists the
 * same test reads afterwards.
 */
package com.cmcc.wificity.app.tour.pagefour;

import static com.cmcc.wificity.app.tour.HostRun.shown;

import static com.cmcc.wificity.app.tour.HostRun.text;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.HostRun;
import com.cmcc.wificity.app.tour.pagefour.adapter.MateTravelAdapter;
import com.cmcc.wificity.app.tour.pagefour.bean.LoadingStateBean;
import com.cmcc.wificity.app.tour.pagefour.bean.LoadingStateBeanManager;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravel;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravelBeanManager;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravelDetailManager;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravePerson;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravelPersonManager;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cylalix.wicity.core.api.FullscreenDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MateTravelTest {

    @Rule
    public final HostRun.Server server = new HostRun.Server();

    @Before
    public void setUp() {
        // Tests that clear user_userId set it back to u1001 before continuing, since later steps
        // need a signed-in user.
        HostRun.settings("user_userId=u1001", "username=张伟", "phone=13800001001", "is_login=true");
    }

    private static ListView open(String type) {
        Bundle bundle = new Bundle();
        // No type key is put for null, which opens the hot list.
        if (type != null) {
            bundle.putString("type", type);
        }
        return HostRun.open("pagefour.MateTravelMainLauncher", bundle).getWindow().getDecorView().findViewWithTag("news_list");
    }

    /** The content of the full-screen dialog the host shows last. */
    private static View screen() {
        Dialog last = null;
        // Keeps the last full-screen dialog still showing, so the result is null once a detail or
        // form has closed; tests use that null to prove a submit closed its screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof FullscreenDialog && dialog.isShowing()) {
                last = dialog;
            }
        }
        return last == null ? null : last.getWindow().getDecorView();
    }

    private static View tap(ListView list, int position) {
        HostRun.tapRow(list, position);
        HostRun.waitLoads();
        return screen();
    }

    private static void click(View root, String tag) {
        root.findViewWithTag(tag).performClick();
        HostRun.waitLoads();
    }

    /** Presses the button of the latest alert and waits; returns the alert's message. */
    private static String confirm(int button) {
        // This takes the newest alert of any kind, so it must follow the click that opened the
        // wanted alert directly.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(alert).getMessage());
        alert.getButton(button).performClick();
        HostRun.waitLoads();
        return message;
    }

    private static void type(View root, String tag, String value) {
        ((EditText) root.findViewWithTag(tag)).setText(value);
    }

    private static List<String> tagged(View view) {
        List<String> out = new ArrayList<String>();
        for (String line : HostRun.texts(view)) {
            // HostRun.texts gives lines such as "title_tv: 周末武隆徒步". Only those carrying a tag are
            // kept, which drops untagged text.
            if (line.contains(": ")) {
                out.add(line);
            }
        }
        return out;
    }

    /** The hot list with counts; a tap opens that trip's detail. */
    @Test
    public void hotListOpensTrip() {
        ListView list = open(null);
        assertEquals(8, list.getCount());
        assertEquals(asList("周末武隆徒步", "桂林骑行", "五一成都吃货之旅"), shown(list, "title_tv"));
        assertEquals(asList("title_tv: 周末武隆徒步", "place_tv: 武隆", "price_tv: 300元", "rs_tv: 参与人数/名额:7/10"),
                tagged(list.getChildAt(0)));
        View detail = tap(list, 0);
        assertEquals("周末武隆徒步", text(detail, "myself_zzymc"));
        assertEquals("王强", text(detail, "myself_fqr"));
        assertEquals("7/10", text(detail, "myself_rsxd"));
        // This trip is in u1001's joined list (see the next test), so the detail's submit button
        // offers cancelling.
        assertEquals("取消参与", text(detail, "btnSubmit"));
    }

    /** From my own lists, cancel joining and close a trip; the lists then answer without them. */
    @Test
    public void detailCancelsAndCloses() {
        ListView joined = open("2");
        assertEquals(asList("周末武隆徒步", "桂林骑行"), shown(joined, "title_tv"));
        View detail = tap(joined, 0);
        // The participants button is hidden for a trip the user joined. For a trip the user
        // started, it opens the participants screen.
        assertFalse(detail.findViewWithTag("btnPerson").isShown());
        click(detail, "btnSubmit");
        assertEquals("确定取消参与自助游?", confirm(AlertDialog.BUTTON_POSITIVE));
        assertEquals("已取消参与", ShadowToast.getTextOfLatestToast());
        assertNull(screen());
        // The joined list drops the cancelled trip without being reopened.
        assertEquals(asList("桂林骑行"), shown(joined, "title_tv"));

        ListView started = open("1");
        detail = tap(started, 0);
        assertEquals("五一成都吃货之旅", text(detail, "myself_zzymc"));
        click(detail, "btnPerson");
        Intent persons = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The participants screen is started through an intent carrying the target class name and
        // an inner bundle, with the trip id 401 inside it.
        assertEquals("com.cmcc.wificity.app.tour.pagefour.MateTravelPersonLauncher", persons.getStringExtra("className"));
        assertEquals("401", persons.getBundleExtra("bundle").getString("id"));
        click(detail, "btnSubmit");
        assertEquals("确定取消自助游?", confirm(AlertDialog.BUTTON_POSITIVE));
        assertEquals("已关闭自助游", ShadowToast.getTextOfLatestToast());
        // Closing the started trip leaves only the other one in the started list.
        assertEquals(asList("三亚潜水"), shown(started, "title_tv"));
    }

    /** The join form sends name, phone and count; the hot list then counts the new mates. */
    @Test
    public void joinFormJoinsTrip() {
        ListView list = open(null);
        View detail = tap(list, 4);
        assertEquals("丽江古城慢游", text(detail, "myself_zzymc"));
        click(detail, "btnSubmit");
        View form = screen();
        assertEquals("参与自助游说明:", text(form, "msg_title"));
        type(form, "myself_name", "张伟");
        type(form, "myself_phone", "13800001001");
        type(form, "myself_reason", "同去");
        click(form, "myself_num");
        // Item 1 of the count picker sets the field to 2 people.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("2人", text(form, "myself_num"));
        click(form, "btnSubmit");
        assertEquals("参与成功", ShadowToast.getTextOfLatestToast());
        assertNull(screen());
        assertEquals("丽江古城慢游", shown(list, "title_tv").get(1));
        // After joining, the hot list shows this trip in row 1 with 5 of 6 places taken.
        assertEquals("参与人数/名额:5/6", shown(list, "rs_tv").get(1));
    }

    /** A new trip from the form, its date from the picker, is in my started list afterwards. */
    @Test
    public void createFormAddsTrip() {
        ListView list = open("1");
        ((MarqueeTitleView) list.getRootView().findViewWithTag("title")).getRightBtn().performClick();
        View form = screen();
        fill(form);
        click(form, "myself_xzhdrq");
        // Confirming the date picker unchanged sets the date to tomorrow.
        confirm(AlertDialog.BUTTON_POSITIVE);
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow, text(form, "myself_xzhdrq"));
        click(form, "btnSubmit");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertNull(screen());
        // The new trip follows the user's two started trips.
        assertEquals(asList("五一成都吃货之旅", "三亚潜水", "南山看灯"), shown(list, "title_tv"));
        View detail = tap(list, 2);
        // The detail echoes the form: the starter is the signed-in username, and places read 1 of
        // the 6 entered.
        assertEquals(asList("重庆", "张伟", "1/6", "100", tomorrow), asList(text(detail, "myself_mdd"),
                text(detail, "myself_fqr"), text(detail, "myself_rsxd"), text(detail, "myself_rjfy"), text(detail, "myself_xzhdrq")));
    }

    /**
     * fill leaves the date empty, so the first submit in createFormChecks stops at the date check.
     */
    private static void fill(View form) {
        type(form, "myself_zzymc", "南山看灯");
        type(form, "myself_mdd", "重庆");
        type(form, "myself_rsxd", "6");
        type(form, "myself_rjfy", "100");
        type(form, "myself_bz", "一起看夜景");
    }

    /** Each participant with count and a call button that dials that participant. */
    @Test
    public void participantsWithCall() {
        Bundle bundle = new Bundle();
        bundle.putString("id", "401");
        ListView list = HostRun.open("pagefour.MateTravelPersonLauncher", bundle).getWindow().getDecorView()
                .findViewWithTag("news_list");
        assertEquals(asList("张伟", "李娜", "刘洋"), shown(list, "title_tv"));
        assertEquals(asList("1人", "2人", "1人"), shown(list, "count_tv"));
        // Row 1's call button opens an alert listing that participant's number. Confirming it
        // starts ACTION_CALL with a tel: URI.
        View call = list.getChildAt(1).findViewWithTag("phone_ib");
        assertTrue(call.isShown());
        call.performClick();
        assertEquals("13800001002", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        confirm(AlertDialog.BUTTON_POSITIVE);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800001002", dial.getDataString());
    }

    /** Past one page of participants, scrolling to the end loads the next page. */
    @Test
    public void participantsPage() throws Exception {
        // The server is seeded over HTTP before the screen opens. openStream().close() sends each
        // GET and discards the answer.
        String task = "http://127.0.0.1:" + server.getPort() + "/cqtravelinterface/task/mateTravel!";
        new URL(task + "addMateTravel.action?name=big&destCity=x&totalPerson=30&personConsumption=9&startTime=2099-01-01"
                + "&userId=u1001").openStream().close();
        // Twenty applications g1 to g20 are sent against trip id 410.
        for (int i = 1; i <= 20; i++) {
            new URL(task + "applyMateTravel.action?id=410&type=1&userId=g" + i + "&userName=g" + i + "&phone=1").openStream()
                    .close();
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", "410");
        ListView list = HostRun.open("pagefour.MateTravelPersonLauncher", bundle).getWindow().getDecorView()
                .findViewWithTag("news_list");
        // The list reaches 21 entries only after scrolling, and index 20 is g20.
        HostRun.scrollToEnd(list, 21);
        assertEquals(21, list.getCount());
        assertEquals("g20", ((MateTravePerson) list.getItemAtPosition(20)).getUserName());
    }

    /** The create form stops at each wrong field with its message and sends nothing; signed out it says so. */
    @Test
    public void createFormChecks() {
        ListView list = open("1");
        ((MarqueeTitleView) list.getRootView().findViewWithTag("title")).getRightBtn().performClick();
        View form = screen();
        fill(form);
        assertEquals("请选择日期", submit(form));
        click(form, "myself_xzhdrq");
        confirm(AlertDialog.BUTTON_POSITIVE);
        // Each entry holds a field, a bad value and the expected message: a blank name, an empty
        // destination, a non-digit count "六", an empty amount and empty details.
        String[][] mistakes = {{"myself_zzymc", " ", "自助游名称格式错误"}, {"myself_mdd", "", "目的地格式错误"},
                {"myself_rsxd", "六", "人数格式错误"}, {"myself_rjfy", "", "金额格式错误"}, {"myself_bz", "", "请填写活动详情"}};
        for (String[] mistake : mistakes) {
            String good = text(form, mistake[0]);
            type(form, mistake[0], mistake[1]);
            assertEquals(mistake[2], submit(form));
            // The good value is restored after each case, so exactly one field is wrong per
            // submit.
            type(form, mistake[0], good);
        }
        // Signed out, submit raises no alert and toasts instead.
        HostRun.settings("user_userId=");
        assertNull(submit(form));
        assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
        open("1");
        HostRun.settings("user_userId=u1001");
        // Still two started trips, so none of these submits created one.
        assertEquals(2, open("1").getCount());
    }

    /** Submits a form; returns the message of the alert it opened, or null. */
    private static String submit(View form) {
        // Any dialog already shown counts as "none opened", so only an alert this click raised is
        // reported.
        Dialog before = ShadowDialog.getLatestDialog();
        click(form, "btnSubmit");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (alert == null || alert == before || !alert.isShowing()) {
            return null;
        }
        // Dismissing the alert puts the form back on top and keeps the next submit's alert
        // distinct.
        alert.dismiss();
        return shadowOf(alert).getMessage().toString();
    }

    /** The join form's checks, a missing trip id, and a refusal by the server that hands nothing back. */
    @Test
    public void joinFormChecksAndRefusal() {
        View detail = tap(open(null), 3);
        assertEquals("稻城亚丁自驾", text(detail, "myself_zzymc"));
        click(detail, "btnSubmit");
        View form = screen();
        type(form, "myself_phone", "13800001001");
        // An empty name and a name containing '#' are both rejected, and a short phone gets its
        // own message.
        assertEquals("请填写正确姓名", submit(form));
        type(form, "myself_name", "张#伟");
        assertEquals("请填写正确姓名", submit(form));
        type(form, "myself_name", "张伟");
        type(form, "myself_phone", "12345");
        assertEquals("请填写正确号码", submit(form));
        type(form, "myself_phone", "13800001001");
        HostRun.settings("user_userId=");
        assertNull(submit(form));
        assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
        HostRun.settings("user_userId=u1001");
        // The server refuses because the trip is full. No alert is raised, a toast explains, and
        // the same form stays open.
        assertNull(submit(form));
        assertEquals("该自助游名额已满", ShadowToast.getTextOfLatestToast());
        assertSame(form, screen());

        Bundle noId = new Bundle();
        noId.putString("appid", "tour");
        noId.putString("actionType", "0");
        // Built directly with a bundle lacking "id", the view raises a missing-parameter alert
        // during construction.
        new ActionMateTravelView(form.getContext(), noId);
        assertEquals("参数丢失！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Hot rows carry the hot/new mark and counts, own rows the started/joined label; recycled rows drop old marks. */
    @Test
    public void adapterMarksAndLabels() {
        ListView list = open(null);
        MateTravelAdapter hot = (MateTravelAdapter) list.getAdapter();
        View firstRow = hot.getView(0, null, list);
        TextView first = (TextView) firstRow.findViewWithTag("title_tv");
        // Index 2 of the compound drawables is the right-hand one. Hot rows use the shared d_hot
        // and d_new instances, hence assertSame.
        assertSame(MateTravelListView.d_hot, first.getCompoundDrawables()[2]);
        assertSame(MateTravelListView.d_new, ((TextView) hot.getView(5, null, list).findViewWithTag("title_tv")).getCompoundDrawables()[2]);
        // firstRow is passed as convertView: reused for row 3, it must lose the hot mark it
        // carried.
        View recycled = hot.getView(3, firstRow, list);
        assertNull(((TextView) recycled.findViewWithTag("title_tv")).getCompoundDrawables()[2]);
        assertEquals(asList("title_tv: 稻城亚丁自驾", "place_tv: 稻城", "price_tv: 3000元", "rs_tv: 参与人数/名额:4/4"), tagged(recycled));
        // The hot list's page URL carries the hot ids after the page number.
        assertTrue(hot.computeUrl(20).endsWith("&currpage=2&hotids=403,408,401"));

        List<MateTravel> mine = new ArrayList<MateTravel>();
        for (String type : asList("1", "2", "")) {
            MateTravel trip = new MateTravel();
            trip.setType(type);
            trip.setStateType(1);
            mine.add(trip);
        }
        // The true flag gives own-list rows: type "1" shows the started label, "2" the joined
        // label, and "" none even on a reused row. Own rows hide the count and the mark.
        MateTravelAdapter own = new MateTravelAdapter(list.getContext(), mine, "u?a=1&currpage=1", true, "tour");
        View row = own.getView(0, null, list);
        assertEquals(asList("已发起"), shown(row, "flag_tv"));
        assertTrue(shown(own.getView(1, null, list), "flag_tv").contains("已参与"));
        assertTrue(shown(own.getView(2, row, list), "flag_tv").isEmpty());
        assertFalse(row.findViewWithTag("rs_tv").isShown());
        assertNull(((TextView) row.findViewWithTag("title_tv")).getCompoundDrawables()[2]);
        // Here only currpage changes and nothing is appended.
        assertEquals("u?a=1&currpage=2", own.computeUrl(20));
    }

    /** The trip managers give null (the screens' "no data" path) on an answer that is not "000" or not JSON. */
    @Test
    public void managersRejectBadAnswers() {
        for (String answer : asList("{\"result_code\":\"001\",\"mateTravelList\":[],\"userList\":[]}", "busy")) {
            assertNull(MateTravelBeanManager.paserNewsList(answer));
            assertNull(MateTravelPersonManager.paserNewsList(answer));
            // paserJSON is reached from an anonymous subclass in this package that exposes it as
            // parse.
            assertNull(new MateTravelDetailManager(RuntimeEnvironment.getApplication(), "") {
                MateTravel parse(String json) {
                    return paserJSON(json);
                }
            }.parse(answer));
        }
        assertNull(state("busy"));
        // Non-JSON gives null, while JSON without a result still gives a bean that reports no
        // success.
        assertFalse(state("{\"message\":\"x\"}").isSuccess());

        Bundle bundle = new Bundle();
        // An unknown trip id leaves the participant screen on its no-data toast and view.
        bundle.putString("id", "999");
        View root = HostRun.open("pagefour.MateTravelPersonLauncher", bundle).getWindow().getDecorView();
        assertEquals("没有相关的信息，看看别的吧", ShadowToast.getTextOfLatestToast());
        assertTrue(root.findViewWithTag("nodata").isShown());
    }

    private static LoadingStateBean state(String json) {
        return new LoadingStateBeanManager(RuntimeEnvironment.getApplication(), "") {
            LoadingStateBean parse(String answer) {
                return paserJSON(answer);
            }
        }.parse(json);
    }
}
