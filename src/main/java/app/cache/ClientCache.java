package app.cache;

import analytics.sync.AnalyticsEventQueue;

import inject.DeferredRegistration;

import android.content.Context;

import java.util.HashMap;

/**
 * Keeps one AnalyticsEventQueue per origin, and every queue shares the same storage.
 */
public final class ClientCache {
    public final HashMap<String, AnalyticsEventQueue> clients = new HashMap<>();
    public final DeferredRegistration storage;

    public ClientCache(Context context, DeferredRegistration storage) {
        this.storage = storage;
    }

    /**
     * Synchronized so that concurrent first requests for an origin share one queue rather than each
     * building its own.
     */
    public final synchronized AnalyticsEventQueue getClient(String origin) {
        // One queue per origin, created on first request
        if (!clients.containsKey(origin)) {
            clients.put(origin, new AnalyticsEventQueue(storage, origin));
        }
        return clients.get(origin);
    }
}
