// Stand-in for the host app's full-screen dialog that shows a module view and hands back its result.
package com.cylalix.wicity.core.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class FullscreenDialog extends Dialog {

    public interface onActivtyResult {
        void result(Bundle bundle);
    }

    private final onActivityResultView mView;
    private onActivtyResult mListener;

    public FullscreenDialog(Context context, onActivityResultView view) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mView = view;
        setContentView(view);
        view.setDialog(this);
        view.setonSetResult(bundle -> {
            dismiss();
            if (mListener != null) mListener.result(bundle);
        });
    }

    public void setonActivtyResult(onActivtyResult listener) {
        mListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mView.onPause();
        mView.onDestroy();
    }
}
