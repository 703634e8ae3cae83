package com.evvania.antiphishing.notifications;

import java.util.Collections;
import java.util.List;

/**
 * A notification of another app that held dangerous links and was taken off the status bar. A
 * hidden one is left out of the block screen unless hidden ones are asked for.
 */
public final class PhishingNotification {
    public final String key;
    public final String packageName;
    public final String appLabel;
    public final String title;
    public final String text;
    public final long postTime;
    public final List<DetectedLink> detectedLinks;
    private final boolean hidden;

    public PhishingNotification(String key, String packageName, String appLabel, String title,
            String text, long postTime, List<DetectedLink> detectedLinks, boolean hidden) {
        this.key = key;
        this.packageName = packageName;
        this.appLabel = appLabel;
        this.title = title;
        this.text = text;
        this.postTime = postTime;
        this.detectedLinks = Collections.unmodifiableList(detectedLinks);
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** The same notification, hidden or shown. */
    public PhishingNotification withHidden(boolean hidden) {
        return new PhishingNotification(key, packageName, appLabel, title, text, postTime, detectedLinks, hidden);
    }
}
