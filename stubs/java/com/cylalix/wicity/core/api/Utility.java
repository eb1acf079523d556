// Stand-in for the host app's module file paths; the stand-in resolves them to this package's resources.
package com.cylalix.wicity.core.api;

import android.content.Context;

public class Utility {
    public static String getLayoutPath(String appid, String file) {
        return appid + "/layout/" + file;
    }

    public static String getRawPath(String appid, String file) {
        return appid + "/raw/" + file;
    }

    public static String getImagePath(String appid, String file) {
        return appid + "/drawable/" + file;
    }

    /** Resource id of a module file: folders and ".9.png"/".png"/".xml"/".json" dropped from the path. */
    public static int getResId(Context context, String path, String type) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("(\\.9)?\\.(png|xml|json)$", "");
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
