// Stand-in for the host app's reader of a module's raw JSON file.
package com.cmcc.wificity.plus.core.utils;

import android.content.Context;

import com.cylalix.wicity.core.api.Utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JSONUtils {
    public static String loadRawJSONStringFromPath(Context context, String path) {
        try (InputStream in = context.getResources().openRawResource(Utility.getResId(context, path, "raw"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
