// Stand-in for the host app's list of module ids.
package com.cmcc.wificity.plus.core.utils;

public class AppIdUtils {
    public static final String tourAppId = "tour";
}
