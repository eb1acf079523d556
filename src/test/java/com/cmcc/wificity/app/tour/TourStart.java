/*
 * Runs one screen by hand from system properties and reports what it ends up showing. start does
 * everything inside one try/finally around a server it starts itself, so the server is stopped
 * however the run ends. The activity and its root view are reassigned whenever a tap starts a new
 * screen, so later taps and the final dump follow the newest screen. topDialog decides whether a
 * tap, and the final text and picture, go to a dialog's window or to the activity's.
 */
package com.cmcc.wificity.app.tour;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.wificity.plus.core.views.MarqueeTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import tourserver.TourServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start, for trying a screen by hand (see README): opens -Dlauncher with -Dbundle ("k=v;k:int=v") after
 * writing -Dsettings ("k=v;k=v") as the host's settings and -Daddress ("name,phone,address;…") as saved
 * delivery addresses, taps -Dclick ("tag", "tag#row", "title>" for the title's
 * right button; comma-separated), then prints what the top screen shows and writes target/start-<launcher>.png.
 * The default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TourStart {

    @Test
    public void start() throws Exception {
        String launcher = System.getProperty("launcher", "tour.TourActivityListLauncher");
        // This server is started directly rather than through the Server rule, which is why the
        // finally block has to stop it.
        TourServer server = HostRun.startServer();
        try {
            String settings = System.getProperty("settings", "");
            // Splitting an empty string gives one empty entry, so an unset property is skipped
            // instead of being passed on as a blank setting.
            if (!settings.isEmpty()) {
                HostRun.settings(settings.split(";"));
            }
            for (String address : System.getProperty("address", "").split(";")) {
                if (!address.isEmpty()) {
                    // The limit of 3 keeps later commas in the address part: "a,b,c,d" becomes
                    // name "a", phone "b", address "c,d".
                    HostRun.saveAddress(address.split(",", 3));
                }
            }
            Bundle bundle = new Bundle();
            for (String pair : System.getProperty("bundle", "").split(";")) {
                // Pairs without "=" are ignored, including the single empty entry left by an unset
                // property.
                if (pair.contains("=")) {
                    String[] kv = pair.split("=", 2);
                    // "count:int=3" stores int 3 under "count" (length minus 4 drops ":int"),
                    // while "id=7" stores the string "7". A non-numeric int value makes parseInt
                    // throw and ends the run.
                    if (kv[0].endsWith(":int")) {
                        bundle.putInt(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
                    } else {
                        bundle.putString(kv[0], kv[1]);
                    }
                }
            }
            Activity activity = HostRun.open(launcher, bundle);
            if (activity == null) {
                System.out.println("no screen opened");
                return;
            }
            View root = activity.getWindow().getDecorView();
            for (String tap : System.getProperty("click", "").split(",")) {
                if (tap.isEmpty()) {
                    continue;
                }
                Dialog top = topDialog();
                // Taps go to the top dialog's window unless that dialog is an alert or there is
                // none; then they go to the activity.
                View screen = top != null && !(top instanceof AlertDialog) ? top.getWindow().getDecorView() : root;
                String[] parts = tap.split("#");
                // "title>" is matched first, then "tag#row". A tag with no "#" or more than one
                // falls through to a plain click on that tag.
                if (tap.equals("title>")) {
                    ((MarqueeTitleView) screen.findViewWithTag("title")).getRightBtn().performClick();
                } else if (parts.length == 2) {
                    AdapterView<?> list = (AdapterView<?>) screen.findViewWithTag(parts[0]);
                    int row = Integer.parseInt(parts[1]);
                    // The row view is built fresh from the adapter, and row is passed as both
                    // position and id.
                    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
                } else {
                    screen.findViewWithTag(tap).performClick();
                }
                // Pending loads are awaited before checking for a newly started screen, so the
                // next tap sees the finished state.
                HostRun.waitLoads();
                Activity next = HostRun.next();
                if (next != null) {
                    activity = next;
                    root = activity.getWindow().getDecorView();
                }
            }
            Dialog dialog = topDialog();
            StringBuilder out = new StringBuilder("== " + launcher + (activity.isFinishing() ? " (finished)" : "") + "\n");
            for (String line : HostRun.texts(root)) {
                out.append("  ").append(line).append('\n');
            }
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            if (dialog != null) {
                out.append("dialog: ");
                // An alert prints its title, then its message unless it is a list dialog, whose
                // items print instead: items A and B give " [A, B]".
                if (dialog instanceof AlertDialog) {
                    ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
                    out.append(shadow.getTitle());
                    if (((AlertDialog) dialog).getListView() == null) {
                        out.append(": ").append(shadow.getMessage());
                    }
                    CharSequence[] items = ((AlertDialog) dialog).getListView() == null ? null : shadow.getItems();
                    for (int i = 0; items != null && i < items.length; i++) {
                        out.append(i == 0 ? " [" : ", ").append(items[i]).append(i == items.length - 1 ? "]" : "");
                    }
                } else {
                    out.append(HostRun.texts(dialog.getWindow().getDecorView()));
                    // For a non-alert dialog the screenshot below is taken of the dialog's window
                    // instead of the activity.
                    root = dialog.getWindow().getDecorView();
                }
                out.append('\n');
            }
            // Only the part after the last dot names the file: "tour.TourActivityListLauncher"
            // gives target/start-TourActivityListLauncher.png.
            File png = new File("target/start-" + launcher.substring(launcher.lastIndexOf('.') + 1) + ".png");
            // A view that was never laid out reports size 0, and createBitmap rejects zero width
            // or height, hence the minimum of 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            out.append("screenshot: ").append(png.getPath());
            System.out.println(out);
        } finally {
            server.stop();
        }
    }

    /** The last dialog still showing, progress dialogs aside. */
    private static Dialog topDialog() {
        // Each matching dialog overwrites top, so the latest one in the shown list wins. The
        // result is null when none is still showing or all are progress dialogs.
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                top = dialog;
            }
        }
        return top;
    }
}
