// Stand-in for the host app's helper that loads a module's images by file name.
package com.cylalix.wicity.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.cylalix.wicity.core.api.Utility;

public class TYDrawableHelper {

    public static Drawable getDrawable(Context context, String appid, String file) {
        return load(context, Utility.getImagePath(appid, file));
    }

    /** Normal, pressed/selected, disabled and focused states, each from an image path or else a colour. */
    public static StateListDrawable buildBackgroundDrawable(Context context,
            String normalPath, String normalColor, String pressedPath, String pressedColor,
            String disabledPath, String disabledColor, String focusedPath, String focusedColor) {
        return build(pick(context, normalPath, normalColor), pick(context, pressedPath, pressedColor),
                pick(context, disabledPath, disabledColor), pick(context, focusedPath, focusedColor));
    }

    public static StateListDrawable buildBackgroundDrawable(Context context, String appid,
            String normalFile, String pressedFile) {
        return build(getDrawable(context, appid, normalFile), getDrawable(context, appid, pressedFile), null, null);
    }

    public static StateListDrawable buildBackgroundDrawable(Context context, String normalColor,
            String pressedColor) {
        return build(pick(context, null, normalColor), pick(context, null, pressedColor), null, null);
    }

    private static Drawable load(Context context, String path) {
        int id = Utility.getResId(context, path, "drawable");
        return id == 0 ? null : context.getDrawable(id);
    }

    private static Drawable pick(Context context, String path, String color) {
        if (path != null) return load(context, path);
        return color == null ? null : new ColorDrawable(Color.parseColor(color));
    }

    private static StateListDrawable build(Drawable normal, Drawable pressed, Drawable disabled, Drawable focused) {
        StateListDrawable d = new StateListDrawable();
        if (pressed != null) {
            d.addState(new int[]{android.R.attr.state_pressed}, pressed);
            d.addState(new int[]{android.R.attr.state_selected}, pressed);
        }
        if (disabled != null) d.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        if (focused != null) d.addState(new int[]{android.R.attr.state_focused}, focused);
        if (normal != null) d.addState(new int[0], normal);
        return d;
    }
}
