/*
 * Checks the booking list screen for a signed-in user, and its parser. open writes the user and
 * sign-in flag into the host settings, then launches the screen with a type: "1" gives valid
 * bookings and "2" expired ones. Rows are read by tag through HostRun.shown, and badges are
 * matched by drawable. The last assertions call paserNewsList directly to cover answers the screen
 * treats as "no data".
 */
package com.cmcc.wificity.app.tour.pagefive;

import static com.cmcc.wificity.app.tour.HostRun.shown;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cmcc.wificity.app.tour.HostRun;
import com.cmcc.wificity.app.tour.R;
import com.cmcc.wificity.app.tour.pagefive.bean.MateTravelCouponsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MateTravelCouponsTest {

    @Rule
    public final HostRun.Server server = new HostRun.Server();

    private static View open(String user, String type) {
        // Settings are written before the screen opens. An empty user stands for signed out.
        HostRun.settings("user_userId=" + user, "is_login=true");
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return HostRun.open("pagefive.MateTravelCouponsListLauncher", bundle).getWindow().getDecorView();
    }

    /** Whether the row's badge is the given picture. */
    private static boolean badge(ListView list, int row, int drawable) {
        View badge = list.getChildAt(row).findViewWithTag("show_tv");
        // Each getDrawable call returns a new Drawable, so identity cannot be compared. Drawables
        // from the same resource share a ConstantState, which can.
        return badge.getBackground().getConstantState() == list.getContext().getDrawable(drawable).getConstantState();
    }

    /** My valid bookings with name, amount and travel date, marked valid. */
    @Test
    public void validBookingsListed() {
        ListView list = open("u1001", "1").findViewWithTag("news_list");
        assertEquals(asList("大足石刻", "欢乐谷"), shown(list, "title_tv"));
        assertEquals(asList("2张×120元", "4张×160元"), shown(list, "price_tv"));
        LocalDate today = LocalDate.now();
        // Dates are relative to the clock: the first booking is three days ahead, the second is
        // today.
        assertEquals(asList(today.plusDays(3).toString(), today.toString()), shown(list, "effecttime_tv"));
        assertTrue(badge(list, 0, R.drawable.app2_coupons_indate));
        assertTrue(badge(list, 1, R.drawable.app2_coupons_indate));
    }

    /** Expired bookings get the expired badge; no bookings show "no data"; signed out sends nothing; bad answers parse to null. */
    @Test
    public void expiredEmptySignedOutAndBadAnswers() {
        ListView list = open("u1001", "2").findViewWithTag("news_list");
        assertEquals(asList("长江索道"), shown(list, "title_tv"));
        assertTrue(badge(list, 0, R.drawable.app2_coupons_outdate));
        assertFalse(badge(list, 0, R.drawable.app2_coupons_indate));

        View root = open("u1005", "1");
        assertTrue(root.findViewWithTag("nodata").isShown());
        assertEquals("没有相关的信息，看看别的吧", ShadowToast.getTextOfLatestToast());
        // The reset stops the next toast check from passing on the toast left by the previous
        // screen.
        ShadowToast.reset();
        root = open("", "1");
        assertEquals("没有相关的信息，看看别的吧", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) root.findViewWithTag("news_list")).getCount());

        // A non-"000" code and a non-JSON answer both give null, while "000" without a list gives
        // an empty list, so callers must handle both outcomes.
        assertNull(MateTravelCouponsManager.paserNewsList("{\"result_code\":\"001\",\"bookingList\":[]}"));
        assertNull(MateTravelCouponsManager.paserNewsList("busy"));
        assertEquals(0, MateTravelCouponsManager.paserNewsList("{\"result_code\":\"000\"}").size());
    }
}
