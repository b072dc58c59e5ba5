/*
 * Stand-in for the engine's plug-in framework: the native engine receives ads results here.
 * It logs the adapter's class, the code and the message, as the engine would receive them.
 */
package org.cocos2dx.plugin;

import android.util.Log;

public class AdsWrapper {
    public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
        Log.i("AdsWrapper", adapter.getClass().getName() + " " + code + " " + msg);
    }
}
