package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event of the caller's own, made of named params.
 */
public class CustomAction {
    /**
     * Insertion order is kept. A repeated key keeps its first place but takes the last value.
     */
    final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public CustomAction addParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }
}
