/*
 * Records custom actions under its name by passing their params to the shared analytics host.
 */
package com.xiaomi.analytics;

import com.xiaomi.analytics.download.AnalyticsHost;

public class Tracker {
    private final String mName;
    private final AnalyticsHost mHost;

    Tracker(String name, AnalyticsHost host) {
        mName = name;
        mHost = host;
    }

    public void track(String packageName, CustomAction action) {
        mHost.track(mName, packageName, action.mParams);
    }
}
