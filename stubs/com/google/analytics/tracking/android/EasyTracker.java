// Stand-in for Google Analytics v3's EasyTracker: hits are built and dropped on this machine; the tracker's fields are kept.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The app's tracker. No hit leaves the device: send() drops the hit after merging the tracker's fields into it. */
public final class EasyTracker {

    private static EasyTracker instance;
    private static String resourcePackageName;

    private final Map<String, String> fields = new HashMap<>();
    private long droppedHits;

    private EasyTracker(Context context) {
        fields.put("&an", context.getPackageName());
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context);
        }
        return instance;
    }

    /** The package whose resources hold the analytics settings. */
    public static void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public static String getResourcePackageName() {
        return resourcePackageName;
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public synchronized String get(String key) {
        return fields.get(key);
    }

    /** Drops the hit; it is only counted. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        if (params != null) {
            hit.putAll(params);
        }
        droppedHits++;
        Log.v("Hit dropped: " + hit.get("&t"));
    }

    /** A screen view hit for the activity that started; dropped like every hit. */
    public void activityStart(android.app.Activity activity) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        hit.put("&cd", activity.getClass().getName());
        send(hit);
    }

    /** Nothing is dispatched, so a stopping activity leaves nothing to flush. */
    public void activityStop(android.app.Activity activity) {
        set("&cd", null);
    }

    public synchronized long getDroppedHitCount() {
        return droppedHits;
    }
}
