package com.xiaomi.ad.common.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad as the ad service returns it.
 */
public class NativeAdInfo {
    public String mTagId;
    public String mTitle;
    public String mSummary;

    public NativeAdInfo(String tagId, String title, String summary) {
        mTagId = tagId;
        mTitle = title;
        mSummary = summary;
    }

    /**
     * The ad as JSON text, as the view creator reads it.
     */
    public String serialize() {
        // A null field is left out of the text, because JSONObject.put with a null value removes
        // the key.
        try {
            return new JSONObject().put("tagId", mTagId).put("title", mTitle)
                    .put("summary", mSummary).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
