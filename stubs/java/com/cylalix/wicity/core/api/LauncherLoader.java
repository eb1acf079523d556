// Stand-in for the host app's entry points that open module screens.
package com.cylalix.wicity.core.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LauncherLoader {
    public static void startLauncherActivity(Context context, String appid, String className, Bundle bundle) {
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.putExtra("appid", appid);
        intent.putExtra("className", className);
        intent.putExtra("bundle", bundle);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static FullscreenDialog startLauncherForResultActivity(Context context, onActivityResultView view) {
        FullscreenDialog dialog = new FullscreenDialog(context, view);
        dialog.show();
        return dialog;
    }
}
