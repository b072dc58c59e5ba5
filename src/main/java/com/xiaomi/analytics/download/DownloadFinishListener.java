/*
 * Handles a finished analytics APK download for the host. If the host has no implementation yet,
 * it creates one and initializes it when creation succeeds. It stores the result even if null and
 * notifies the host. Otherwise, for a remote download while the network is inactive, it ends the
 * current process.
 */
package com.xiaomi.analytics.download;

import android.os.Process;

import com.xiaomi.analytics.download.impl.AnalyticsImpl;
import com.xiaomi.analytics.download.util.Logger;
import com.xiaomi.analytics.download.util.NetworkUtils;

class DownloadFinishListener
        implements ApkManager.DownloadListener {

    final AnalyticsHost host;

    DownloadFinishListener(AnalyticsHost host) {
        this.host = host;
    }

    @Override
    public void onDownloadFinished(String filePath, boolean isRemote) {
        if (host.analyticsImpl == null) {
            Logger.e("Analytics-sdk", "download finished, use new analytics.");
            AnalyticsImpl analyticsImpl = host.createAnalytics();
            if (analyticsImpl != null) {
                analyticsImpl.init();
            }
            host.analyticsImpl = analyticsImpl;
            host.notifyAnalytics(host.analyticsImpl);
        } else if (isRemote
                && !NetworkUtils.isActive(host.mContext)) {
            Process.killProcess(Process.myPid());
        }
    }
}
