// Stand-in for the host app's settings (SharedPreferences "host_settings").
package com.cmcc.wificity.plus.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static PreferenceUtils sInstance;
    private final SharedPreferences mPrefs;

    private PreferenceUtils(Context context) {
        mPrefs = context.getSharedPreferences("host_settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new PreferenceUtils(context.getApplicationContext());
    }

    public static PreferenceUtils getInstance() {
        return sInstance;
    }

    public String getSettingStr(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public boolean getSettingBool(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }
}
