// Stand-in for the host app's letter side bar (@ # A..Z) that jumps a list to a letter.
package com.cmcc.wificity.plus.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class CitySideBar extends View {

    public interface OnSelectionListener {
        void select(char c);
    }

    private static final char[] LETTERS = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectionListener mListener;
    private ListView mListView;

    public CitySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#1E6FBF"));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public void setSelection(OnSelectionListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight() / (float) LETTERS.length;
        mPaint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, h * (i + 1) - h * 0.2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i = (int) (event.getY() / (getHeight() / (float) LETTERS.length));
        char c = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, i))];
        if (mListener != null) mListener.select(c);
        if (mListView != null) {
            ListAdapter a = mListView.getAdapter();
            if (a instanceof SectionIndexer) {
                int pos = ((SectionIndexer) a).getPositionForSection(c);
                if (pos >= 0) mListView.setSelection(pos);
            }
        }
        return true;
    }
}
