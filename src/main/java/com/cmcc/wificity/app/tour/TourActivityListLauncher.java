/*
 * Launcher whose createView builds a TourActivityListView, passing the bundle through unchanged.
 */
package com.cmcc.wificity.app.tour;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cylalix.wicity.core.api.AbstractLauncher;

public class TourActivityListLauncher extends AbstractLauncher {

    @Override
    public View createView(Context context, Bundle bundle) {
        return new TourActivityListView(context, bundle);
    }
}
