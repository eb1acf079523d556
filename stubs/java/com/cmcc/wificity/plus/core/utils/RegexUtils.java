// Stand-in for the host app's input checks.
package com.cmcc.wificity.plus.core.utils;

public class RegexUtils {
    public static boolean isPhoneOrMobile(String s) {
        return s != null && (s.matches("1[3-9]\\d{9}") || s.matches("(0\\d{2,3}-?)?\\d{7,8}"));
    }

    public static boolean isFloat(String s) {
        return s != null && s.matches("[-+]?\\d+(\\.\\d+)?");
    }

    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }
}
