/*
 * Loads one standard news-feed ad and shows it inside the container given at construction.
 * requestAd sets a listener on a NativeAd and asks for a single ad. When the ad arrives, its
 * NativeAdInfo is stored and show renders it through a StandardNewsFeedAdView, which is added to
 * the container only the first time. Load errors and events from the rendered view are passed on
 * to the caller's AdListener when one is set.
 */
package com.xiaomi.ad.newsFeed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.IAd;
import com.xiaomi.ad.NativeAd;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.ad.common.pojo.NativeAdInfo;
import com.xiaomi.ad.internal.common.util.AdLog;

import java.util.List;

public class StandardNewsFeedAd implements IAd {

    public static final String TAG = StandardNewsFeedAd.class.getSimpleName();
    private Context mContext;
    private NativeAd mNativeAd;
    private StandardNewsFeedAdView mNewsFeedAdView;

    AdListener mAdListener;
    ViewGroup mContainer;
    NativeAdInfo mAdInfo;

    /**
     * Callbacks for the ad request. On success, show runs before the caller gets onAdLoaded, so
     * the view is already in the container by then.
     */
    private NativeAd.NativeAdListener mNativeAdListener = new NativeAd.NativeAdListener() {

        @Override
        public void onAdError(AdError adError) {
            if (mAdListener != null) {
                mAdListener.onAdError(adError);
            }
        }

        @Override
        public void onNativeAd(List<NativeAdInfo> list) {

            AdLog.e(TAG, "onNativeAd");
            // requestAd asks for a count of 1, so only the first entry is kept.
            mAdInfo = list.get(0);
            show(mContainer);

            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        }
    };

    /**
     * Receives callbacks from the rendered view. Its errors are only logged and do not reach the
     * caller.
     */
    private AdListener mNewsFeedAdViewListener = new AdListener() {

        @Override
        public void onAdError(AdError adError) {
            AdLog.logError(TAG, "onAdError : " + adError);
        }

        @Override
        public void onAdEvent(AdEvent adEvent) {
            handleEvent(adEvent);
            if (mAdListener != null) {
                mAdListener.onAdEvent(adEvent);
            }
        }

        @Override
        public void onAdLoaded() {
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        }
    };

    public StandardNewsFeedAd(Context context, ViewGroup container) {
        mContext = context;
        mNativeAd = new NativeAd(mContext, AdType.AD_STANDARD_NEWSFEED);
        mNewsFeedAdView = new StandardNewsFeedAdView(mContext);
        mNewsFeedAdView.setAdListener(mNewsFeedAdViewListener);
        mContainer = container;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void requestAd(String posId) {
        AdLog.e(TAG, "requestAd start");
        mNativeAd.setNativeAdListener(mNativeAdListener);
        mNativeAd.requestAd(posId, 1);
    }

    final void handleEvent(AdEvent event) {

    }

    @Override
    public void show(ViewGroup container) {
        // Nothing is shown until an ad has arrived and a container was supplied to the
        // constructor.
        if (mAdInfo == null || mContainer == null) {
            AdLog.e(TAG, "Standard news feed ad is not ready");
            return;
        }

        // The view is added only while it has no parent, so later calls re-render it in place
        // instead of adding it a second time.
        if (mNewsFeedAdView.getParent() == null) {
            mNewsFeedAdView.setLayoutParams(
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            mContainer.addView(mNewsFeedAdView);
        }
        mNewsFeedAdView.render(mAdInfo);

    }
}
