// Stand-in for the host app's activity that shows a module launcher's view.
package com.cylalix.wicity.core.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class LauncherActivity extends Activity {
    private AbstractLauncher mLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) bundle = new Bundle();
        bundle.putString("appid", getIntent().getStringExtra("appid"));
        try {
            mLauncher = (AbstractLauncher) Class.forName(getIntent().getStringExtra("className"))
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        setContentView(mLauncher.createView(this, bundle));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As on a device, a screen that finished itself while being created is not resumed.
        if (!isFinishing()) mLauncher.onResume();
    }
}
