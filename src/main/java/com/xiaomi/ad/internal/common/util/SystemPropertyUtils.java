package com.xiaomi.ad.internal.common.util;

public class SystemPropertyUtils {
    /**
     * Reads a system property through android.os.SystemProperties, which is not public API, so it
     * is reached by reflection; any failure gives def.
     */
    public static String get(String key, String def) {
        try {
            // invoke gets null as its receiver because get is static.
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
