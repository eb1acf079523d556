// Stand-in for the host app's base of module views shown for a result in a FullscreenDialog.
package com.cylalix.wicity.core.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class onActivityResultView extends LinearLayout {

    public interface onSetResult {
        void result(Bundle bundle);
    }

    public onActivityResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialog(Dialog dialog) {
    }

    public void setonSetResult(onSetResult result) {
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    protected void onDestroy() {
    }
}
