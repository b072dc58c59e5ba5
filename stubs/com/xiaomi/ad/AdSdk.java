/*
 * Stand-in for the ad service's SDK entry point. It remembers the application it was
 * initialized for; requests from another application are not served.
 */
package com.xiaomi.ad;

import android.content.Context;

public class AdSdk {
    private static Context sAppContext;

    public static void initialize(Context context, String appId) {
        sAppContext = context.getApplicationContext();
    }

    public static boolean isInitialized(Context context) {
        return sAppContext != null && sAppContext == context.getApplicationContext();
    }
}
