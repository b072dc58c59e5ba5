/*
 * Stand-in for the analytics implementation that the downloaded package carries. init reads
 * the package file; each event it is given is recorded in the log (tag AnalyticsImpl).
 */
package com.xiaomi.analytics.download.impl;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class AnalyticsImpl {
    private static final String TAG = "AnalyticsImpl";
    private final String mApkPath;
    private String mVersion;

    public AnalyticsImpl(Context context, String apkPath) {
        mApkPath = apkPath;
    }

    public void init() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(mApkPath));
            try {
                mVersion = reader.readLine();
            } finally {
                reader.close();
            }
            Log.i(TAG, "init " + mVersion + " from " + mApkPath);
        } catch (IOException e) {
            Log.e(TAG, "init failed: " + e);
        }
    }

    public void track(String event) {
        Log.i(TAG, "track " + event);
    }
}
