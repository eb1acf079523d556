// Stand-in for the host app's text style helper ("16sp", "12dp", "20px").
package com.cylalix.wicity.core;

import android.util.TypedValue;
import android.widget.TextView;

public class TYUiHelper {
    public static void styleText(TextView view, String size) {
        int unit = size.endsWith("dp") ? TypedValue.COMPLEX_UNIT_DIP
                : size.endsWith("px") ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP;
        view.setTextSize(unit, Float.parseFloat(size.replaceAll("[a-z]", "")));
    }
}
