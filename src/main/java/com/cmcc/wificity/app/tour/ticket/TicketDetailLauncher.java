/*
 * Host launcher entry: each createView call builds a new TicketDetailView from the given bundle.
 */
package com.cmcc.wificity.app.tour.ticket;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cylalix.wicity.core.api.AbstractLauncher;

public class TicketDetailLauncher extends AbstractLauncher {

    @Override
    public View createView(Context context, Bundle bundle) {
        return new TicketDetailView(context, bundle);
    }
}
