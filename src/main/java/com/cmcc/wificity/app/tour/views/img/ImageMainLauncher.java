/*
 * Host launcher entry for the picture viewer: each createView call returns a new ImageMainView
 * built from the bundle.
 */
package com.cmcc.wificity.app.tour.views.img;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cylalix.wicity.core.api.AbstractLauncher;

public class ImageMainLauncher extends AbstractLauncher {

    @Override
    public View createView(Context context, Bundle bundle) {
        return new ImageMainView(context, bundle);
    }
}
