/*
 * Launcher that keeps the OrderView it creates so onResume can pass the resume on to it.
 * createView must run before onResume, because view is null until then.
 */
package com.cmcc.wificity.app.tour.pagetwo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cylalix.wicity.core.api.AbstractLauncher;

public class OrderLauncher extends AbstractLauncher {

    private OrderView view;

    @Override
    public View createView(Context context, Bundle bundle) {
        view = new OrderView(context, bundle);
        return view;
    }

    @Override
    public void onResume() {
        view.onResume();
    }
}
