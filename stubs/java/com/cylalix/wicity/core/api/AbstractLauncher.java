// Stand-in for the host app's launcher type: a module screen the host opens by class name.
package com.cylalix.wicity.core.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class AbstractLauncher {
    public abstract View createView(Context context, Bundle bundle);

    public void onResume() {
    }
}
