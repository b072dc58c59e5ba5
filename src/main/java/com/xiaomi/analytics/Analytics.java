package com.xiaomi.analytics;

import android.content.Context;

import com.xiaomi.analytics.download.AnalyticsHost;

/**
 * One per process. Its host downloads the analytics implementation and hands it the events that
 * the trackers record.
 */
public class Analytics {
    private static Analytics sInstance;
    private final AnalyticsHost mHost;

    private Analytics(Context context) {
        mHost = new AnalyticsHost(context);
    }

    /**
     * Only the first call's context is used. Later calls get that same instance, whatever context
     * they pass.
     */
    public static synchronized Analytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Analytics(context);
        }
        return sInstance;
    }

    public Tracker getTracker(String name) {
        // Every call makes a new tracker, and all of them share the one host.
        return new Tracker(name, mHost);
    }
}
