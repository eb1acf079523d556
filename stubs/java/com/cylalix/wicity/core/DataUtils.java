// Stand-in for the host app's JSON helper.
package com.cylalix.wicity.core;

import org.json.JSONObject;

public class DataUtils {
    public static JSONObject stringToJsonObject(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }
}
