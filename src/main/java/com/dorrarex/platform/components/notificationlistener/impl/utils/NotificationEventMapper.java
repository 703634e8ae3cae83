package com.dorrarex.platform.components.notificationlistener.impl.utils;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;

import unnamed.UrlExtractor;

/**
 * Turns a {@link StatusBarNotification} into the {@link NotificationData} that observers receive.
 * The text is the big text when the notification has one, else its text, followed by the lines of
 * an inbox-style notification.
 */
public final class NotificationEventMapper {
    private static final UrlExtractor URL_EXTRACTOR = new UrlExtractor();

    private NotificationEventMapper() {
    }

    public static NotificationData map(StatusBarNotification sbn, boolean posted, Context context) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification != null ? notification.extras : null;
        String title = null;
        StringBuilder text = new StringBuilder();
        if (extras != null) {
            title = asString(extras.getCharSequence(Notification.EXTRA_TITLE_BIG));
            if (title == null) {
                title = asString(extras.getCharSequence(Notification.EXTRA_TITLE));
            }
            String body = asString(extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
            if (body == null) {
                body = asString(extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            if (body != null) {
                text.append(body);
            }
            CharSequence[] lines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if (lines != null) {
                for (CharSequence line : lines) {
                    if (line != null && line.length() > 0) {
                        if (text.length() > 0) {
                            text.append('\n');
                        }
                        text.append(line);
                    }
                }
            }
        }
        if (text.length() == 0 && notification != null && notification.tickerText != null) {
            text.append(notification.tickerText);
        }
        Set<String> urls = new LinkedHashSet<>();
        extractUrls(title, urls);
        extractUrls(text.toString(), urls);
        return new NotificationData(sbn.getKey(), sbn.getId(), sbn.getPackageName(),
                appLabel(context, sbn.getPackageName()), title, text.toString(), sbn.getPostTime(),
                urls, posted);
    }

    private static void extractUrls(String text, Set<String> urls) {
        if (text == null || text.isEmpty()) {
            return;
        }
        Matcher matcher = URL_EXTRACTOR.urlPattern.matcher(text);
        while (matcher.find()) {
            if (matcher.start() != matcher.end()) {
                urls.add(matcher.group());
            }
        }
    }

    private static String appLabel(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            CharSequence label = packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(packageName, 0));
            return label != null ? label.toString() : packageName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return packageName;
        }
    }

    private static String asString(CharSequence value) {
        return value != null ? value.toString() : null;
    }
}
