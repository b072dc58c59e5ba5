package com.xiaomi.analytics.download;

import android.content.Context;

import com.xiaomi.analytics.download.impl.AnalyticsImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Downloads the analytics implementation off the main thread and hands it the tracked events;
 * events tracked before it is published wait here.
 */
public class AnalyticsHost {
    final Context mContext;
    volatile AnalyticsImpl analyticsImpl;
    private final List<String> mPendingEvents = new ArrayList<String>();

    public AnalyticsHost(Context context) {
        // The application context is kept, so a host that lives for the process never holds an
        // activity.
        mContext = context.getApplicationContext();
        // The listener is set before the download thread starts, so a download that ends at once
        // still reaches it.
        ApkManager.getInstance(mContext).setDownloadListener(new DownloadFinishListener(this));
        new Thread(new ApkDownloadTask(this)).start();
    }

    String getDownloadDir() {
        return mContext.getDir("analytics", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * The implementation inside the downloaded package, or null when there is none.
     */
    AnalyticsImpl createAnalytics() {
        // The package is expected as analytics.apk in the app-private directory named analytics.
        File apk = new File(getDownloadDir(), "analytics.apk");
        return apk.exists() ? new AnalyticsImpl(mContext, apk.getAbsolutePath()) : null;
    }

    synchronized void notifyAnalytics(AnalyticsImpl impl) {
        if (impl == null) {
            return;
        }
        // Pending events go out in the order they were tracked. The list is then emptied, so none
        // is sent twice.
        for (String event : mPendingEvents) {
            impl.track(event);
        }
        mPendingEvents.clear();
    }

    public synchronized void track(String tracker, String packageName, Map<String, String> params) {
        String event;
        try {
            event = new JSONObject().put("tracker", tracker).put("package", packageName)
                    .put("params", new JSONObject(params)).toString();
        } catch (Exception e) {
            // An event whose params cannot become JSON is dropped.
            return;
        }
        if (analyticsImpl != null) {
            // Events that waited go first, in case the implementation was just published.
            notifyAnalytics(analyticsImpl);
            analyticsImpl.track(event);
        } else {
            // The event waits until notifyAnalytics runs with a published implementation.
            mPendingEvents.add(event);
        }
    }
}
