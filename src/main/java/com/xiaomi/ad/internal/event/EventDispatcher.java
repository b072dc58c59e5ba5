/*
 * Keeps an ordered set of callbacks for each event class and hands each dispatched JSON string to
 * the callbacks registered for that class. Registration and removal run under the instance lock.
 * Dispatch copies the set under that lock and then calls the callbacks outside it, so a callback
 * can register or unregister during a dispatch without disturbing the loop.
 */
package com.xiaomi.ad.internal.event;

import android.content.Context;

import com.xiaomi.ad.common.EventCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Delivers events, as JSON text, to the callbacks registered for the event's class. One per
 * process.
 */
public class EventDispatcher {
    private static EventDispatcher sInstance;
    private final Map<Class<?>, Set<EventCallback>> mCallbacks = new HashMap<Class<?>, Set<EventCallback>>();

    /**
     * The context is not used; the first call creates the single instance, and later calls return
     * it.
     */
    public static synchronized EventDispatcher getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EventDispatcher();
        }
        return sInstance;
    }

    /**
     * A callback registered twice for a class still hears each event once.
     */
    public synchronized void register(EventCallback callback, Class<?> eventClass) {
        Set<EventCallback> callbacks = mCallbacks.get(eventClass);
        if (callbacks == null) {
            callbacks = new LinkedHashSet<EventCallback>();
            mCallbacks.put(eventClass, callbacks);
        }
        callbacks.add(callback);
    }

    /**
     * Removes the callback from each class's set; sets left empty stay in the map.
     */
    public synchronized void unregister(EventCallback callback) {
        for (Set<EventCallback> callbacks : mCallbacks.values()) {
            callbacks.remove(callback);
        }
    }

    public void dispatch(Class<?> eventClass, String eventJson) {
        List<EventCallback> callbacks;
        synchronized (this) {
            Set<EventCallback> registered = mCallbacks.get(eventClass);
            // With no set for the class, the event is dropped.
            if (registered == null) {
                return;
            }
            // The copy keeps the registration order and is what the loop below walks.
            callbacks = new ArrayList<EventCallback>(registered);
        }
        for (EventCallback callback : callbacks) {
            callback.onEvent(eventJson);
        }
    }
}
