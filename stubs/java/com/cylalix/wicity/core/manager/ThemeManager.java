// Stand-in for the host app's theme: its drawables live in stubs/res/drawable.
package com.cylalix.wicity.core.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ThemeManager {
    private static final ThemeManager sInstance = new ThemeManager();
    private Context mContext;

    public static ThemeManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public int getDrawableIdByName(String name) {
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    public Drawable getDrawable(String name) {
        return mContext.getDrawable(getDrawableIdByName(name));
    }
}
