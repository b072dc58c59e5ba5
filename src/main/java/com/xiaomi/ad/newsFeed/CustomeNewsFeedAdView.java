/*
 * Frame layout that hosts a rendered custom news-feed ad and relays its events. render clears old
 * content and asks AdViewCreator to build the ad view from the serialized ad info and extra JSON,
 * then adds that view full-size when ready. While attached to a window with content, this view is
 * registered with EventDispatcher for AdEvent. Incoming event JSON is parsed and posted to the
 * main thread, where it reaches the listener only if the view is still attached. Creation errors
 * are also posted to the main thread for the listener.
 */
package com.xiaomi.ad.newsFeed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.AdViewCreator;
import com.xiaomi.ad.common.EventCallback;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.ad.common.pojo.NativeAdInfo;
import com.xiaomi.ad.internal.common.util.AdLog;
import com.xiaomi.ad.internal.event.EventDispatcher;

import org.json.JSONObject;

public class CustomeNewsFeedAdView extends FrameLayout implements EventCallback {
    /**
     * Set by the attach and detach callbacks. It gates registration in render and event delivery,
     * both when an event arrives and again when its posted runnable runs.
     */
    boolean mIsAttached;
    static final String TAG = CustomeNewsFeedAdView.class.getSimpleName();
    /**
     * A main-looper handler, so listener calls run on the UI thread whatever thread the error or
     * event came from.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    AdListener mAdListener;

    public CustomeNewsFeedAdView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void render(NativeAdInfo adInfo, JSONObject extra) {
        // Clears the previous ad first, so each render replaces the content rather than stacking
        // on it.
        removeAllViews();
        new AdViewCreator(getContext(), AdType.AD_CUSTOM_NEWSFEED, adInfo.serialize(),
                extra).setListener(new AdViewCreator.Listener() {
            @Override
            public void onViewCreated(View adView) {
                // Registers only once the view exists and is attached; attaching registers a view
                // rendered earlier, and detaching unregisters it.
                if (mIsAttached) {
                    EventDispatcher.getInstance(getContext()).register(CustomeNewsFeedAdView.this, AdEvent.class);
                }
                adView.setLayoutParams(
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                addView(adView);
            }

            @Override
            public void onError(AdError errCode) {
                onAdErrorOnUI(errCode);
            }
        }).load();
    }

    final void onAdErrorOnUI(AdError errCode) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null && errCode != null) {
                    mAdListener.onAdError(errCode);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
        if (getChildCount() > 0) {
            EventDispatcher.getInstance(getContext()).register(this, AdEvent.class);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttached = false;
        EventDispatcher.getInstance(getContext()).unregister(this);
    }


    @Override
    public void onEvent(String data) {
        // Events that arrive while detached are dropped. Malformed JSON is printed and ignored.
        if (mIsAttached) {
            try {
                AdLog.debug(TAG, "onEvent " + data);
                AdEvent adEvent = AdEvent.valueOf(new JSONObject(data));
                postAdEvent(adEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void postAdEvent(final AdEvent adEvent) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Attachment is checked again here because the view may detach between posting and
                // running.
                if (mAdListener != null && mIsAttached && adEvent != null) {
                    mAdListener.onAdEvent(adEvent);
                }
            }
        });
    }


}
