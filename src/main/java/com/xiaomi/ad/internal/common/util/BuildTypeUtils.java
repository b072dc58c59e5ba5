package com.xiaomi.ad.internal.common.util;

public class BuildTypeUtils {
    public static boolean isAlphaBuild() {
        // Matches a mod_device such as cepheus_alpha. A missing property gives false.
        return SystemPropertyUtils.get("ro.product.mod_device", "").endsWith("_alpha");
    }

    /**
     * Stable builds have an incremental version such as V10.2.1.0.
     */
    public static boolean isStableBuild() {
        return incrementalVersion().startsWith("V");
    }

    /**
     * Development builds have an incremental version of digits and dots, such as 9.3.21.
     */
    public static boolean isDevBuild() {
        // matches needs the whole text to fit, so eng.build.20190101 gives false, and so does a
        // missing property.
        return incrementalVersion().matches("\\d+(\\.\\d+)*");
    }

    private static String incrementalVersion() {
        return SystemPropertyUtils.get("ro.build.version.incremental", "");
    }
}
