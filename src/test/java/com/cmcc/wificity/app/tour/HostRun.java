package com.cmcc.wificity.app.tour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.database.TourAddressDatabase;
import com.cmcc.wificity.plus.core.utils.AppIdUtils;
import com.cylalix.wicity.core.api.LauncherActivity;
import com.cylalix.wicity.core.api.LauncherLoader;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tourserver.TourServer;

/** Plays the host for runs and tests: the tour server stand-in, host settings, launchers, waiting for loads. */
public final class HostRun {

    private HostRun() {
    }

    /** Starts the server stand-in and points the code's fixed address at it through the proxy setting. */
    public static TourServer startServer() throws IOException {
        TourServer server = TourServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Runs the server stand-in around each test, reached through the proxy setting as in {@link #startServer}. */
    public static final class Server extends ExternalResource {
        private TourServer server;

        @Override
        protected void before() throws IOException {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }

        public int getPort() {
            return server.getPort();
        }

        public TourServer get() {
            return server;
        }
    }

    /** Writes host settings as the host's sign-in would: "key=value" pairs, "true"/"false" as booleans. */
    public static void settings(String... pairs) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("host_settings", 0).edit();
        for (String pair : pairs) {
            String[] kv = pair.split("=", 2);
            if ("true".equals(kv[1]) || "false".equals(kv[1])) {
                editor.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
            } else {
                editor.putString(kv[0], kv[1]);
            }
        }
        editor.commit();
    }

    /** Saves a delivery address (name, phone, address) in the module's address database, as a user had before. */
    public static void saveAddress(String... fields) {
        TourAddressDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT INTO address (name, phone, address) VALUES (?, ?, ?)", fields);
    }

    /** Opens a launcher ("pagetwo.OrderLauncher" under the module package, "tour." optional, or a full name) as the host does and waits for its loads. */
    public static Activity open(String launcher, Bundle bundle) {
        String name = launcher.startsWith("com.") ? launcher
                : "com.cmcc.wificity.app.tour." + launcher.replaceFirst("^tour\\.", "");
        LauncherLoader.startLauncherActivity(RuntimeEnvironment.getApplication(), AppIdUtils.tourAppId, name, bundle);
        return next();
    }

    /** Creates the activity that the last screen started through the host, and waits for its loads. */
    public static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !LauncherActivity.class.getName().equals(intent.getComponent().getClassName())) {
            return null;
        }
        Activity activity = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        waitLoads();
        return activity;
    }

    /** Runs the main looper until no progress dialog shows and background work has settled (10 s at most). */
    public static void waitLoads() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = loading() ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Scrolls an AutoLoadOldListView to its end until it holds count rows (or 10 s pass). */
    public static void scrollToEnd(ListView list, int count) {
        long end = System.currentTimeMillis() + 10000;
        while (list.getCount() < count && System.currentTimeMillis() < end) {
            list.setSelection(list.getCount() - 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            HostRun.waitLoads();
        }
    }

    /** Clicks the row at position (scrolled into view) as a tap does. */
    public static void tapRow(ListView list, int position) {
        list.setSelection(position);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The bundle handed to the screen last started through the host. */
    public static Bundle started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getBundleExtra("bundle");
    }

    /** The text of the TextView with that tag. */
    public static String text(View root, String tag) {
        return ((TextView) root.findViewWithTag(tag)).getText().toString();
    }

    /** The shown texts of the views with that tag, in layout order. */
    public static List<String> shown(View view, String tag) {
        List<String> out = new ArrayList<String>();
        for (String line : texts(view)) {
            if (line.startsWith(tag + ": ")) {
                out.add(line.substring(tag.length() + 2));
            }
        }
        return out;
    }

    /** The shown texts under a view as "tag: text" lines, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            Object tag = view.getTag();
            out.add((tag instanceof String ? tag + ": " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
