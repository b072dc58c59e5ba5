/*
 * Loads one custom news-feed ad and shows it in a container view. requestAd starts a NativeAd
 * request. When it answers, the first ad is stored, show renders it into a CustomeNewsFeedAdView
 * placed in the current container, and then the client listener hears onAdLoaded. Events from the
 * view pass through handleEvent and go on to the client listener, while view errors are only
 * logged. show may run before loading, in which case it just records the container, and rendering
 * happens once the ad arrives.
 */
package com.xiaomi.ad.newsFeed;

import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.IAd;
import com.xiaomi.ad.NativeAd;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.ad.common.pojo.NativeAdInfo;
import com.xiaomi.ad.internal.common.util.AdLog;

import java.util.List;

import org.json.JSONObject;

public class CustomNewsFeedAd implements IAd {
    public static final String TAG = CustomNewsFeedAd.class.getSimpleName();
    private NativeAd mNativeAd;
    private CustomeNewsFeedAdView mNewsFeedAdView;
    AdListener mAdListener;
    NativeAdInfo mAdInfo;
    ViewGroup mContainer;
    private Context mContext;
    private JSONObject mExtra;


    /**
     * One view instance is created and wired up here, so every render reuses it.
     */
    public CustomNewsFeedAd(Context context, ViewGroup container) {
        mContext = context;
        mNativeAd = new NativeAd(mContext, AdType.AD_CUSTOM_NEWSFEED);
        mNewsFeedAdView = new CustomeNewsFeedAdView(mContext);
        mNewsFeedAdView.setAdListener(mNewsFeedAdViewListener);
        mContainer = container;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void requestAd(String adId, JSONObject extra) {
        AdLog.debug(TAG, "requestAd start");
        mExtra = extra;
        mNativeAd.setNativeAdListener(mNativeAdListener);
        mNativeAd.requestAd(adId, 1);
    }

    @Override
    public void show(ViewGroup container) {
        mContainer = container;
        if (mAdInfo == null) {
            AdLog.debug(TAG, "Custom news feed ad is not ready");
            return;
        }
        // The view is added only when it has no parent, so repeated show calls re-render in place
        // rather than adding it twice. If it already sits in another container, it stays there.
        if (mNewsFeedAdView.getParent() == null && container != null) {
            container.addView(mNewsFeedAdView);
        }
        mNewsFeedAdView.render(mAdInfo, mExtra);
    }

    private NativeAd.NativeAdListener mNativeAdListener = new NativeAd.NativeAdListener() {
        @Override
        public void onNativeAd(List<NativeAdInfo> adInfoList) {
            AdLog.debug(TAG, "onNativeAd");
            // Only the first ad of the list is used.
            mAdInfo = adInfoList.get(0);
            // Renders into whichever container the constructor or the last show call supplied,
            // before onAdLoaded fires.
            show(mContainer);
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        }

        @Override
        public void onAdError(AdError errCode) {
            if (mAdListener != null) {
                mAdListener.onAdError(errCode);
            }
        }
    };

    final void handleEvent(AdEvent adEvent) {
    }
    private AdListener mNewsFeedAdViewListener = new AdListener() {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdError(AdError error) {
            // Rendering errors from the view stop here as a warning, so the client listener is not
            // told.
            AdLog.warn(TAG, "onAdError : " + error);
        }

        @Override
        public void onAdEvent(AdEvent adEvent) {
            handleEvent(adEvent);
            if (mAdListener != null) {
                mAdListener.onAdEvent(adEvent);
            }
        }
    };
}
