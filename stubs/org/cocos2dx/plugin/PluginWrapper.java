/*
 * Stand-in for the engine's plug-in framework: it is started by the game's activity and runs
 * plug-in work on the main thread.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
    private static Handler sMainHandler;

    public static void init(Activity activity) {
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    public static void runOnMainThread(Runnable r) {
        sMainHandler.post(r);
    }
}
