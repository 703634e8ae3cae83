package com.dorrarex.platform.components.notificationlistener.impl.utils;

import java.util.Collections;
import java.util.Set;

/**
 * One notification of another app as the listener service saw it: who posted it, what it says and
 * the links found in its title and text.
 */
public final class NotificationData {
    /** The system key of the notification, used to cancel it. */
    public final String key;
    public final int id;
    public final String packageName;
    /** The label of the posting app, or its package name when the label can't be read. */
    public final String appLabel;
    public final String title;
    public final String text;
    public final long postTime;
    /** The links found in the title and text, each once, in the order they appear. */
    public final Set<String> urls;
    /** True for a posted notification, false for a removed one. */
    public final boolean posted;

    public NotificationData(String key, int id, String packageName, String appLabel, String title,
            String text, long postTime, Set<String> urls, boolean posted) {
        this.key = key;
        this.id = id;
        this.packageName = packageName;
        this.appLabel = appLabel;
        this.title = title;
        this.text = text;
        this.postTime = postTime;
        this.urls = Collections.unmodifiableSet(urls);
        this.posted = posted;
    }

    @Override
    public String toString() {
        return "NotificationData{key=" + key + ", packageName=" + packageName + ", urls=" + urls.size()
                + ", posted=" + posted + '}';
    }
}
