/*
 * Launcher whose createView returns a TeamTravelMainView, passing the bundle through unchanged.
 */
package com.cmcc.wificity.app.tour.pagethree;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cylalix.wicity.core.api.AbstractLauncher;

public class TeamTravelMainLauncher extends AbstractLauncher {

    @Override
    public View createView(Context context, Bundle bundle) {
        return new TeamTravelMainView(context, bundle);
    }
}
