/*
 * Stand-in for the ad service's interstitial ads. A request is answered on the main looper:
 * an error before AdSdk.initialize or for an empty position id, else a loaded ad. A loaded ad
 * is shown once, which its listener hears as a view event.
 */
package com.xiaomi.ad.puppet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

import java.util.HashMap;
import java.util.Map;

public class AdPuppetManager {
    private static final Map<String, AdListener> sLoaded = new HashMap<String, AdListener>();

    public static void requestInterstitialAd(final Activity activity, final String posId,
            final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!AdSdk.isInitialized(activity)) {
                    listener.onAdError(new AdError("sdk not initialized"));
                } else if (TextUtils.isEmpty(posId)) {
                    listener.onAdError(new AdError("empty position id"));
                } else {
                    sLoaded.put(posId, listener);
                    listener.onAdLoaded();
                }
            }
        });
    }

    public static void showInterstitialAd(String posId) {
        AdListener listener = sLoaded.remove(posId);
        if (listener != null) {
            listener.onAdEvent(new AdEvent(AdEvent.TYPE_VIEW));
        }
    }
}
