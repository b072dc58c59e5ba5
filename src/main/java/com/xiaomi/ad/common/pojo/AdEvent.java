/*
 * Describes an ad view or click event and converts it to and from JSON text that holds one "type"
 * number.
 */
package com.xiaomi.ad.common.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEvent {
    public static final int TYPE_VIEW = 0;
    public static final int TYPE_CLICK = 1;
    private static final String KEY_TYPE = "type";

    public int mType;

    public AdEvent(int type) {
        mType = type;
    }

    /**
     * Throws when the type key is missing or is not a number.
     */
    public static AdEvent valueOf(JSONObject json) throws JSONException {
        return new AdEvent(json.getInt(KEY_TYPE));
    }

    /**
     * Gives null if building the JSON fails; TYPE_CLICK, for example, serializes to {"type":1}.
     */
    public String serialize() {
        try {
            return new JSONObject().put(KEY_TYPE, mType).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "AdEvent{mType=" + mType + "}";
    }
}
