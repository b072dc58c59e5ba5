/*
 * Thin wrappers over Android's Log; error, e and logError all log at error level, while debug and
 * warn use their own levels.
 */
package com.xiaomi.ad.internal.common.util;

import android.util.Log;

public class AdLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
