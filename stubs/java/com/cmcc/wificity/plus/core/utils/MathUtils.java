// Stand-in for the host app's number helper.
package com.cmcc.wificity.plus.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {
    public static double div(double v1, double v2, int scale) {
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
