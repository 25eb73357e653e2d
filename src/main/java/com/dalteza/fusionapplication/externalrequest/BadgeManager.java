package com.dalteza.fusionapplication.externalrequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.ListenerHandle;

/**
 * Unread push badges per menu section (a feature action or a menu category). Each badge is the id
 * of the notification that raised it; they are kept in shared preferences so that the push
 * service, the dismiss receiver and the screens see the same counts.
 */
public class BadgeManager {

    public interface CountsListener {
        void onCountsChanged(Map<String, Integer> counts);
    }

    private static BadgeManager instance;
    private final SharedPreferences prefs;
    private final List<CountsListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BadgeManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("badges", Context.MODE_PRIVATE);
    }

    public static synchronized BadgeManager getInstance(Context context) {
        if (instance == null) {
            instance = new BadgeManager(context);
        }
        return instance;
    }

    public synchronized void addBadge(String key, int notificationId) {
        Set<String> ids = new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
        ids.add(String.valueOf(notificationId));
        prefs.edit().putStringSet(key, ids).apply();
        notifyListeners();
    }

    /** Drops the badge of one notification, as when the user dismisses it. */
    public synchronized void removeBadge(String key, int notificationId) {
        if (key == null) return;
        Set<String> ids = new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
        if (ids.remove(String.valueOf(notificationId))) {
            prefs.edit().putStringSet(key, ids).apply();
            notifyListeners();
        }
    }

    public synchronized void clearBadge(String key) {
        if (key == null || !prefs.contains(key)) return;
        prefs.edit().remove(key).apply();
        notifyListeners();
    }

    /** A menu tile was opened: its section counts as read. */
    public void markViewed(String key) {
        clearBadge(key);
    }

    /** A bottom tab was chosen: its section counts as read. */
    public void recordSelection(String key) {
        clearBadge(key);
    }

    public synchronized Map<String, Integer> getCounts() {
        Map<String, Integer> counts = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Set && !((Set<?>) entry.getValue()).isEmpty()) {
                counts.put(entry.getKey(), ((Set<?>) entry.getValue()).size());
            }
        }
        return counts;
    }

    public ListenerHandle addListener(CountsListener listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    private void notifyListeners() {
        Map<String, Integer> counts = getCounts();
        mainHandler.post(() -> {
            for (CountsListener listener : listeners) {
                listener.onCountsChanged(counts);
            }
        });
    }
}
