package com.xiaomi.ad.common;

/**
 * What EventDispatcher calls for each event of a class it is registered for.
 */
public interface EventCallback {
    /**
     * Receives an event as its JSON text.
     */
    void onEvent(String data);
}
