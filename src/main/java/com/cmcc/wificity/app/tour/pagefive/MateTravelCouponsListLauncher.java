/*
 * Launcher that builds a MateTravelCouponsListView for the bundle's appid and starts its request
 * with the stored user id, which is empty when none is saved.
 */
package com.cmcc.wificity.app.tour.pagefive;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cmcc.wificity.plus.core.utils.PreferenceUtils;
import com.cylalix.wicity.core.api.AbstractLauncher;

public class MateTravelCouponsListLauncher extends AbstractLauncher {

    @Override
    public View createView(Context context, Bundle bundle) {
        MateTravelCouponsListView view = new MateTravelCouponsListView(context, bundle.getString("appid"));
        // This is set first, because makeUrl reads the type back through getType.
        view.setType(bundle.getString("type"));
        view.makeUrl(PreferenceUtils.getInstance().getSettingStr("user_userId", ""), view.getType());
        return view;
    }
}
