/*
 * Launcher whose createView returns a ScenicSpotsListView, passing the bundle through unchanged.
 */
package com.cmcc.wificity.app.tour.pagetwo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cylalix.wicity.core.api.AbstractLauncher;

public class ScenicSpotsListLauncher extends AbstractLauncher {

    @Override
    public View createView(Context context, Bundle bundle) {
        return new ScenicSpotsListView(context, bundle);
    }
}
