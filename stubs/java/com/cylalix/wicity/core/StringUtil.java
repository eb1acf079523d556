// Stand-in for the host app's string helpers.
package com.cylalix.wicity.core;

import org.json.JSONObject;

import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern SPECIAL = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘’；：“”。，、？]");

    public static boolean isNullOrWhitespaces(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when the text holds a special character. */
    public static boolean StringFilter(String s) {
        return s != null && SPECIAL.matcher(s).find();
    }

    public static boolean isPhoneNOValid(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    public static String optString(JSONObject o, String key) {
        return o == null || o.isNull(key) ? "" : o.optString(key, "");
    }
}
