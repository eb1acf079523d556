/*
 * Launcher whose createView returns a MateTravelMainView, passing the bundle through unchanged.
 */
package com.cmcc.wificity.app.tour.pagefour;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cylalix.wicity.core.api.AbstractLauncher;

public class MateTravelMainLauncher extends AbstractLauncher {

    @Override
    public View createView(Context context, Bundle bundle) {
        return new MateTravelMainView(context, bundle);
    }
}
