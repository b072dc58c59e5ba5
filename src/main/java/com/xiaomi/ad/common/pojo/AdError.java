/*
 * Carries an ad error's reason text, which toString prints inside braces.
 */
package com.xiaomi.ad.common.pojo;

public class AdError {
    private final String mReason;

    public AdError(String reason) {
        mReason = reason;
    }

    @Override
    public String toString() {
        return "AdError{" + mReason + "}";
    }
}
