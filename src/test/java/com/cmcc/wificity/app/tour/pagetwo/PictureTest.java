/*
 * Robolectric tests of the picture grid and the full-screen gallery. The grid loads the pictures
 * for a spot (type "0") or a tour (type "1") from the rule's server. Tapping a cell hands the
 * index, the title and the whole list as JSON to the gallery screen, which the `started` helper
 * returns as a Bundle. The gallery opens at that index, takes the title from the picture's name,
 * and zooms the selected view on a two-finger spread.
 */
package com.cmcc.wificity.app.tour.pagetwo;

import static com.cmcc.wificity.app.tour.HostRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.HostRun;
import com.cmcc.wificity.app.tour.views.img.PictureBean;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    @Rule
    public final HostRun.Server server = new HostRun.Server();

    private static View grid(String id, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("ID", id);
        bundle.putString("type", type);
        return HostRun.open("pagetwo.PictureGridLauncher", bundle).getWindow().getDecorView();
    }

    /**
     * The title bar's second child holds the title text.
     */
    private static String title(View root) {
        return ((TextView) ((ViewGroup) root.findViewWithTag("title")).getChildAt(1)).getText().toString();
    }

    /** Taps cell position of the grid and returns the bundle handed to the picture screen. */
    private static Bundle tap(View root, int position) {
        GridView grid = (GridView) root.findViewWithTag("gv_scenicspots_picture");
        grid.performItemClick(grid.getChildAt(position), position, position);
        return started();
    }

    /**
     * Builds one MotionEvent with a pointer for each x value. Pointer ids run from 0 and every
     * pointer sits at y = 100.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // The remaining arguments are meta state, button state, x and y precision of 1, then
        // device id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void spotGridShowsPicturesAndOpensTappedOne() throws Exception {
        View root = grid("201", "0");
        assertEquals("图库", title(root));
        GridView grid = (GridView) root.findViewWithTag("gv_scenicspots_picture");
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getCount());
        assertTrue(((PictureBean) grid.getItemAtPosition(1)).getSurl().endsWith("/img/gray.png"));
        Bundle shown = tap(root, 1);
        // The gallery bundle carries the tapped position, so a tap on cell 1 gives index 1.
        assertEquals(1, shown.getInt("index"));
        assertEquals("图库", shown.getString("titleName"));
        JSONArray list = new JSONArray(shown.getString("list"));
        assertEquals(3, list.length());
        assertEquals("大足石刻 2", list.getJSONObject(1).getString("name"));
    }

    @Test
    public void galleryOpensAtIndexTitlesAndZooms() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", "图库");
        bundle.putInt("index", 2);
        bundle.putString("list", "[{\"name\":\"甲\",\"url\":\"u1\"},{\"name\":\"乙\",\"url\":\"u2\"},{\"name\":\"丙\",\"url\":\"u3\"}]");
        View root = HostRun.open("views.img.ImageMainLauncher", bundle).getWindow().getDecorView();
        Gallery gallery = (Gallery) root.findViewWithTag("gallery");
        assertEquals(3, gallery.getCount());
        assertEquals(2, gallery.getSelectedItemPosition());
        assertEquals("丙", title(root));
        // The first finger goes down at x = 100.
        gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // POINTER_DOWN with pointer index 1 shifted into the index bits adds a second finger at x
        // = 200.
        gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        // Moving the second finger to x = 400 widens the spread from 100 to 300, a growth of 200.
        gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 400));
        // The expected scale is 1 + 200 / 854, about 1.234. For example, 480 * 1.234 cast to int
        // gives a width of 592.
        float scale = 1.0f + 200f / 854;
        assertEquals((int) (480 * scale), gallery.getSelectedView().getLayoutParams().width);
        assertEquals((int) (854 * scale), gallery.getSelectedView().getLayoutParams().height);
    }

    @Test
    public void tourGridEmptyGridAndEmptyGallery() {
        // Type "1" makes the grid a tour gallery with its own title, and that title also reaches
        // the gallery screen.
        View root = grid("301", "1");
        assertEquals("团队游图集", title(root));
        assertEquals(3, ((GridView) root.findViewWithTag("gv_scenicspots_picture")).getCount());
        assertEquals("团队游图集", tap(root, 0).getString("titleName"));
        // Unknown spot 999 answers with the "暂无数据" toast.
        grid("999", "0");
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        Bundle empty = new Bundle();
        // An empty picture list makes the gallery show "参数丢失!" and finish.
        empty.putString("list", "[]");
        Activity activity = HostRun.open("views.img.ImageMainLauncher", empty);
        assertEquals("参数丢失!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
