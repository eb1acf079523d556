// Stand-in for the host app's picture gallery widget.
package com.cmcc.wificity.plus.core.views.img;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class MyGallery extends Gallery {
    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
