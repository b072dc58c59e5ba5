/*
 * Receives an ad's load result, its errors and its view or click events.
 */
package com.xiaomi.ad;

import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

public interface AdListener {
    void onAdError(AdError adError);

    void onAdLoaded();

    void onAdEvent(AdEvent adEvent);
}
