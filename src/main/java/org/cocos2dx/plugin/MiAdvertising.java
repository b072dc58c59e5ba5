/*
 * Adapts an interstitial ad SDK to the cocos2d-x InterfaceAds plugin API. Results go to AdsWrapper
 * with code 0 when an ad loads, 1 when it is shown and 6 on error. All state is static: the most
 * recently built instance and its Activity, plus bAdReady (an ad has loaded) and bAdShowed (a show
 * was requested and has not ended). configDeveloperInfo initializes the SDK. showAds either shows
 * a ready ad or requests one, and the listener then shows the ad on load if the show is still
 * pending. Calls into the SDK are posted to the main thread.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.puppet.AdPuppetManager;

import java.util.Hashtable;

public class MiAdvertising implements InterfaceAds {
    private static final String LOG_TAG = "MiAds";
    private static boolean bDebug = false;
    private static MiAdvertising mAdapter = null;
    private static Activity mContext = null;
    /**
     * Passed to AdSdk.initialize and to every ad request; no code here assigns them another value.
     */
    private static String mAppID = "YOUR_MI_APP_ID";
    private static String mPositionID = "YOUR_AD_POSITION_ID";
    /**
     * bAdReady becomes true only in onAdLoaded, and bAdShowed only in showAds. resetAdState clears
     * both, and an ad error also clears bAdShowed.
     */
    private static boolean bAdReady = false;
    private static boolean bAdShowed = false;
    private static AdListener mAdListener = new AdListener() {
        @Override
        public void onAdError(AdError adError) {
            MiAdvertising.LogE("onAdError  " + adError.toString(), null);
            AdsWrapper.onAdsResult(MiAdvertising.mAdapter, 6, "ADError  " + adError.toString());
            // The failure ends a pending show: a later pre-load is not shown, and the timer does
            // not report the failure again.
            MiAdvertising.bAdShowed = false;
        }

        @Override
        public void onAdLoaded() {
            MiAdvertising.LogE("onAdLoaded", null);
            AdsWrapper.onAdsResult(MiAdvertising.mAdapter, 0, "AdLoaded");
            MiAdvertising.bAdReady = true;
            // A show that was requested before loading finished is completed here, so code 1 is
            // reported after the code 0 above.
            if (MiAdvertising.bAdShowed) {
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdPuppetManager.showInterstitialAd(MiAdvertising.mPositionID);
                        AdsWrapper.onAdsResult(MiAdvertising.mAdapter, 1, "AdLoaded");
                    }
                });
            }
        }

        @Override
        public void onAdEvent(AdEvent adEvent) {
            MiAdvertising.LogE("onAdEvent  " + adEvent.toString(), null);
            // A view event or an event of type 2 clears both flags, so the next showAds requests a
            // fresh ad.
            if (adEvent.mType == 2 || adEvent.mType == AdEvent.TYPE_VIEW) {
                MiAdvertising.resetAdState();
            }
        }
    };

    /**
     * Always logs at error level; the stack trace is printed only in debug mode and only when an
     * exception is passed.
     */
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg);
        if (bDebug && e != null) {
            e.printStackTrace();
        }
    }

    public MiAdvertising(Context context) {
        // The cast throws ClassCastException unless the context is an Activity. Each new instance
        // replaces the static adapter and context that all callbacks use.
        mContext = (Activity) context;
        mAdapter = this;
    }

    public static void resetAdState() {
        bAdReady = false;
        bAdShowed = false;
    }

    @Override
    public void setDebugMode(boolean debug) {
        bDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        return "1.0";
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
        // The devInfo table is not read; the app id comes from mAppID. Only a failure while
        // posting is caught here, because AdSdk.initialize runs later on the main thread.
        try {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AdSdk.initialize(MiAdvertising.mContext, MiAdvertising.mAppID);
                }
            });
        } catch (Exception e) {
            LogE("initAppInfo, The format of appInfo is wrong", e);
        }
    }

    @Override
    public void showAds(Hashtable<String, String> table, int pos) {
        // Set before posting, so an onAdLoaded caused by the request below finds the show pending.
        bAdShowed = true;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A loaded ad is shown at once, and bAdReady stays true until a view event or an
                // event of type 2 resets it.
                if (MiAdvertising.bAdReady) {
                    AdPuppetManager.showInterstitialAd(MiAdvertising.mPositionID);
                    AdsWrapper.onAdsResult(MiAdvertising.mAdapter, 1, "AdLoaded");
                } else {
                    AdPuppetManager.requestInterstitialAd(MiAdvertising.mContext, MiAdvertising.mPositionID, MiAdvertising.mAdListener);
                }
                // Report a failure if the ad still isn't loaded after 3 seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MiAdvertising.LogE("adDelayed          test !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", null);
                        // The error is sent only if the show is still pending and nothing has
                        // loaded. For example, an ad that loads after 1 second sets bAdReady, so
                        // nothing is sent at 3 seconds. An ad error before then clears bAdShowed,
                        // so the failure is not reported twice.
                        if (MiAdvertising.bAdShowed && !MiAdvertising.bAdReady) {
                            MiAdvertising.LogE("adDelayed   ResultSend !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", null);
                            AdsWrapper.onAdsResult(MiAdvertising.mAdapter, 6, "ADError  ");
                        }
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void hideAds(Hashtable<String, String> table) {
    }

    @Override
    public void queryPoints() {
        // Pre-loads an ad without setting bAdShowed, so onAdLoaded only marks it ready and a later
        // showAds displays it immediately.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdPuppetManager.requestInterstitialAd(MiAdvertising.mContext, MiAdvertising.mPositionID, MiAdvertising.mAdListener);
            }
        });
    }

    @Override
    public void spendPoints(int points) {
    }

    @Override
    public String getPluginVersion() {
        return "0.1.0";
    }
}
