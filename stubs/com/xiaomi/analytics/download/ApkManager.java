/*
 * Stand-in for the analytics update server and its download. It serves the implementation
 * package of version 1.3.0: download writes that package file to the given path and reports
 * it to the registered listener.
 */
package com.xiaomi.analytics.download;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

public class ApkManager {
    public interface DownloadListener {
        void onDownloadFinished(String filePath, boolean isRemote);
    }

    private static final Version SERVED = SdkVersions.VERSION_1_3;
    private static ApkManager sInstance;
    private DownloadListener mListener;
    private Version mDownloaded;

    public static synchronized ApkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApkManager();
        }
        return sInstance;
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    /**
     * True when nothing was downloaded yet, or what was is older than the served version.
     */
    public boolean needsUpdate() {
        return mDownloaded == null || mDownloaded.compareTo(SERVED) < 0;
    }

    public void download(String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(SERVED.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        mDownloaded = SERVED;
        if (mListener != null) {
            mListener.onDownloadFinished(path, true);
        }
    }
}
