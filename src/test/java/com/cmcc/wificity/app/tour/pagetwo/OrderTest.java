/*
 * Robolectric tests of the ticket booking screen, reached from a spot detail or opened directly
 * with a JSON "bean" extra. They cover the prefilled form, the count and date pickers, the input
 * checks and the redirect to sign-in. HostRun.settings stores the user values that stand for a
 * signed-in user. Bookings go to the rule's local server, and the first test reads them back over
 * its HTTP list and through reflection on TourServer's private bookings field.
 */
package com.cmcc.wificity.app.tour.pagetwo;

import static com.cmcc.wificity.app.tour.HostRun.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.HostRun;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import tourserver.TourServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Rule
    public final HostRun.Server server = new HostRun.Server();

    /**
     * Writes straight into a form field found by tag, for the taker name and phone.
     */
    private static void set(View root, String tag, String value) {
        ((TextView) root.findViewWithTag(tag)).setText(value);
    }

    /**
     * Taps the order button and waits for the booking request to finish.
     */
    private static void book(View root) {
        root.findViewWithTag("btn_order").performClick();
        HostRun.waitLoads();
    }

    @Test
    public void bookingWithPickedDateAndCountReachesServer() throws Exception {
        // The settings are key=value pairs. The user id, name and phone prefill the form, and
        // is_login=true keeps the screen from sending the user to sign in, as it does in
        // bookingAsksToSignIn.
        HostRun.settings("user_userId=u1001", "username=张伟", "phone=13800001001", "is_login=true");
        Bundle bundle = new Bundle();
        bundle.putString("ID", "205");
        View detail = HostRun.open("pagetwo.ScenicSpotsDetailLauncher", bundle).getWindow().getDecorView();
        detail.findViewWithTag("detail_btn_order").performClick();
        View root = HostRun.next().getWindow().getDecorView();
        // The date defaults to tomorrow and the count to one person.
        assertTrue(HostRun.texts(root).containsAll(Arrays.asList("order_scenicspot_name: 长江索道",
                "order_ticket_type: 单程票", "order_price: 25.0元/人(节省5.0元)", "order_text: 请至少在当天前完成预订.",
                "order_date: " + LocalDate.now().plusDays(1), "order_num: 1人", "order_people: 张伟",
                "order_phone: 13800001001")));
        root.findViewWithTag("order_layout_num").performClick();
        // Item index 2 in the count dialog is "3人".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals("3人", text(root, "order_num"));
        root.findViewWithTag("order_layout_date").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(3);
        // DatePickerDialog counts months from zero, hence getMonthValue() - 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostRun.waitLoads();
        assertEquals(day.toString(), text(root, "order_date"));
        book(root);
        assertEquals("预订成功", ShadowToast.getTextOfLatestToast());
        // After a successful booking the count goes back to "1人".
        assertEquals("1人", text(root, "order_num"));
        // Asks the server for user u1001's bookings of type 1. Row 0 is this booking: 3 tickets at
        // 25 give "3张×25元".
        URL url = new URL("http://127.0.0.1:" + server.getPort()
                + "/cqtravelinterface/task/order!getBookingSzoneList.action?userId=u1001&type=1");
        try (InputStream in = url.openStream()) {
            JSONObject row = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("bookingList").getJSONObject(0);
            assertEquals("长江索道", row.getString("orderName"));
            assertEquals("3张×25元", row.getString("orderCountPrice"));
            assertEquals(day.toString(), row.getString("travelDate"));
        }
        set(root, "order_people", "李娜");
        set(root, "order_phone", "13800001002");
        book(root);
        assertEquals("预订成功", ShadowToast.getTextOfLatestToast());
        // The private bookings list is read by reflection; its last entry is the newest booking.
        Field field = TourServer.class.getDeclaredField("bookings");
        field.setAccessible(true);
        List<?> bookings = (List<?>) field.get(server.get());
        // Even though the name field was edited, bookingName still equals the name stored by
        // HostRun.settings.
        assertEquals("张伟", ((JSONObject) bookings.get(bookings.size() - 1)).getString("bookingName"));
    }

    private static Activity order(String bean) {
        Bundle bundle = new Bundle();
        bundle.putString("bean", bean);
        return HostRun.open("pagetwo.OrderLauncher", bundle);
    }

    @Test
    public void bookingChecksAndAnswers() {
        HostRun.settings("user_userId=u1001", "is_login=true");
        // A vipprice of -1 leaves only the ticket price, with no saving. oAdvance 3 and oTime
        // produce the notice text.
        View root = order("{\"szoneId\":\"210\",\"name\":\"金佛山\",\"oAdvance\":3,\"oTime\":\"12:00:00\","
                + "\"ticketprice\":80,\"vipprice\":-1}").getWindow().getDecorView();
        assertEquals("不限", text(root, "order_ticket_type"));
        assertEquals("80.0元/人", text(root, "order_price"));
        assertEquals("请至少提前3天且在12:00之前完成预订.", text(root, "order_text"));
        // The checks run in this order: empty name, empty phone, malformed phone, and finally the
        // date. The default date of tomorrow is too early for a spot that needs three days'
        // notice.
        String[][] cases = {{"", "13800001001", "取票人不能为空"}, {"张伟", "", "手机号码不能为空"},
                {"张伟", "12345", "请输入正确的手机号"}, {"张伟", "13800001001", "该出游日期已经不能预订"}};
        for (String[] c : cases) {
            set(root, "order_people", c[0]);
            set(root, "order_phone", c[1]);
            book(root);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A bean without a szoneId makes the screen finish.
        assertTrue(order("{\"name\":\"x\"}").isFinishing());
    }

    @Test
    public void bookingAsksToSignIn() {
        // With no settings the user counts as signed out. The screen shows a toast, starts the
        // login activity and finishes.
        Activity activity = order("{\"szoneId\":\"205\"}");
        assertEquals("您没有登录无法使用该业务，请登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("com.cmcc.wificity.activity.WicityValidationLoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
