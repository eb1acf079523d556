// Stand-in for the host app's title bar: back button, scrolling title, optional right button.
package com.cmcc.wificity.plus.core.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MarqueeTitleView extends LinearLayout {

    private final Button mBack;
    private final TextView mTitle;
    private final Button mRight;

    public MarqueeTitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#1E6FBF"));
        mBack = new Button(context);
        mBack.setText("返回");
        mBack.setOnClickListener(v -> {
            if (context instanceof Activity) ((Activity) context).finish();
        });
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTitle.setSelected(true);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTitle.setText(a.getText(0));
        a.recycle();
        mRight = new Button(context);
        mRight.setVisibility(GONE);
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTilte(CharSequence title) {
        mTitle.setText(title);
    }

    public void setOnBackLisener(OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    public Button getRightBtn() {
        return mRight;
    }
}
