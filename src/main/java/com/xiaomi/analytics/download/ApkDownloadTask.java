/*
 * A Runnable that downloads analytics.apk into the host's download directory when no analytics
 * implementation is loaded yet or ApkManager reports an update is needed. Any exception is
 * ignored.
 */
package com.xiaomi.analytics.download;

import java.io.File;

class ApkDownloadTask implements Runnable {

    final AnalyticsHost host;

    ApkDownloadTask(AnalyticsHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            if (host.analyticsImpl == null ||
                    ApkManager.getInstance(host.mContext).needsUpdate()) {
                File destFile = new File(host.getDownloadDir(), "analytics.apk");
                ApkManager.getInstance(host.mContext)
                        .download(destFile.getAbsolutePath());
            }
        } catch (Exception e) {
            // Do nothing
        }
    }
}
