// Stand-in for the host app's inflater of a module layout file.
package com.cylalix.wicity.core.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class XmlInflater {
    /** Inflates into parent (returning parent) or, when parent is null, alone (returning the root). */
    public static View inflate(Context context, String path, ViewGroup parent) {
        int id = Utility.getResId(context, path, "layout");
        return LayoutInflater.from(context).inflate(id, parent, parent != null);
    }
}
