/*
 * Renders a standard news-feed ad by passing the serialized ad info to an AdViewCreator and
 * placing the created view so it fills this frame. After a view is created, this frame registers
 * itself with the EventDispatcher for AdEvent. Each incoming event string is parsed from JSON and
 * posted to the main thread. There it reaches the listener only while the view is attached.
 * Attachment is tracked through the window attach and detach callbacks.
 */
package com.xiaomi.ad.newsFeed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

public class StandardNewsFeedAdView extends FrameLayout implements EventCallback {

    static final String TAG = StandardNewsFeedAdView.class.getSimpleName();
    AdListener mAdListener;
    /**
     * Bound to the main looper, so listener calls run on the UI thread whatever thread onEvent is
     * called on.
     */
    private Handler mUIHandler;

    /**
     * Starts true, so events that arrive before the first attach are still delivered.
     */
    boolean mIsAttached = true;

    public StandardNewsFeedAdView(Context context) {
        super(context);
        mUIHandler = new Handler(Looper.getMainLooper());
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void render(NativeAdInfo nativeAdInfo) {
        // Clears the view from any earlier render before the new one loads.
        removeAllViews();

        AdViewCreator adViewCreator =
                new AdViewCreator(getContext(), AdType.AD_STANDARD_NEWSFEED, nativeAdInfo.serialize(),
                        null);
        adViewCreator.setListener(new AdViewCreator.Listener() {

            @Override
            public void onViewCreated(View view) {
                EventDispatcher.getInstance(getContext()).register(StandardNewsFeedAdView.this, AdEvent.class);

                view.setLayoutParams(
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                addView(view);
            }

            @Override
            public void onError(AdError adError) {

            }
        }).load();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttached = false;
    }

    @Override
    public void onEvent(String eventStr) {
        if (!mIsAttached) {
            return;
        }

        try {
            AdLog.e(TAG, "onEvent " + eventStr);
            // Parse failures are caught and printed, so a malformed event string is dropped.
            AdEvent adEvent = AdEvent.valueOf(new JSONObject(eventStr));
            postAdEvent(adEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postAdEvent(final AdEvent event) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Attachment is checked again here because the view may detach between posting and
                // running.
                if (mAdListener != null && mIsAttached && event != null) {
                    mAdListener.onAdEvent(event);
                }
            }
        });

    }
}
