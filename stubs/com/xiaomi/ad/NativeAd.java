/*
 * Stand-in for the ad service's native ads. A request is answered on the main looper with
 * as many ads as were asked for, made from the request, or with an error for an empty
 * position id.
 */
package com.xiaomi.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.ad.common.pojo.NativeAdInfo;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    public interface NativeAdListener {
        void onNativeAd(List<NativeAdInfo> adInfoList);

        void onAdError(AdError adError);
    }

    private final AdType mType;
    private NativeAdListener mListener;

    public NativeAd(Context context, AdType type) {
        mType = type;
    }

    public void setNativeAdListener(NativeAdListener listener) {
        mListener = listener;
    }

    public void requestAd(final String posId, final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    mListener.onAdError(new AdError("empty position id"));
                    return;
                }
                List<NativeAdInfo> ads = new ArrayList<NativeAdInfo>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new NativeAdInfo(posId, mType + " ad " + i, "for " + posId));
                }
                mListener.onNativeAd(ads);
            }
        });
    }
}
