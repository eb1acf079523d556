// Stand-in for the host app's page-view statistics: it only logs.
package com.cmcc.wificity.plus.core.utils;

import android.content.Context;
import android.util.Log;

public class LocalPageCountUtil {
    public static String getUrlData(String className, String param, String title) {
        return className + "|" + param + "|" + title;
    }

    public static void sendLocalPage(Context context, String appid, String data) {
        Log.d("LocalPageCount", appid + " " + data);
    }
}
