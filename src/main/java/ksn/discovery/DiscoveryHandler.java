/*
 * Decides when to tell the user that the discovery segment has changed, and posts that
 * notification. The constructor restores a map from segment name to the time it was last announced
 * out of stored settings bytes, and keeps it with the Settings2 instance in segmentStore.
 * onDiscovery receives a result as an object array and looks up the segment's last time under the
 * map's lock. Only when the segment is new or the configured interval has passed does it record
 * the current time and call showSegmentChangedNotification. That method reads notifier under this
 * object's lock and posts nothing while notifier is null or notifications are not allowed.
 */
package ksn.discovery;

import app.bridge.CompositeCallback;
import cloud.CloudClient;
import app.customization.SignedConfigHolder;
import app.antivirus2.PendingIntentFlags;
import app.util2.SharedState;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.SpannedString;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.dorrarex.view.StringResourceIds;
import com.norsavia.internal.NorsaViaConfigurator;
import com.norsavia.settings.Settings2;
import com.evvania.KisMainIntents;
import com.evvania.gui.notifications.NotificationId;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mdm.samsung.ListFactory;
import notification2.NotificationPoster;

public final class DiscoveryHandler {
    /**
     * True unless the test configuration is active without discovery switched on for it; fixed
     * once in the constructor.
     */
    public final boolean discoveryEnabled;
    public final CompositeCallback settingsReader;
    /**
     * Volatile, and also read under this object's lock; while it is null,
     * showSegmentChangedNotification does nothing.
     */
    public volatile CloudClient notifier = ListFactory.cloudClient;
    /**
     * first holds the segment-to-timestamp map and second holds the Settings2 instance.
     */
    public final SharedState segmentStore;

    public DiscoveryHandler(SignedConfigHolder signedConfigHolder) {
        this.settingsReader = new CompositeCallback(signedConfigHolder);
        Settings2 settings2Instance = Settings2.getInstance();
        SharedState sharedState = new SharedState();
        sharedState.second = settings2Instance;
        byte[] segmentBytes = settings2Instance.discoverySegments;
        Map map;
        // Stored segments are a version number followed by the serialized map; anything unreadable starts empty.
        readSegments: {
            if (segmentBytes != null) {
                try {
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(segmentBytes);
                    ObjectInputStream objectStream = new ObjectInputStream(byteStream);
                    int version = objectStream.readInt();
                    // Only version 1 is read. Any other value throws an IOException, which the
                    // catch below handles, so the segments start empty.
                    if (version != 1) {
                        String message = "Unknown discovery segments version: " + version;
                        throw new IOException(message);
                    }
                    map = (Map) objectStream.readObject();
                    break readSegments;
                } catch (IOException | ClassNotFoundException e) {
                }
            }
            // Reached when no bytes are stored or reading failed, so every segment counts as never
            // announced.
            map = new HashMap<>();
        }
        sharedState.first = map;
        this.segmentStore = sharedState;
        this.discoveryEnabled = !NorsaViaConfigurator.getKashellTest() || NorsaViaConfigurator.getUseDiscoveryInKashell();
    }

    @NotObfuscated
    private void onDiscovery(Object obj) {
        // Slot 0 must be non-null, slot 2 holds the segment name and slot 3 a Boolean flag; only a
        // true flag can lead to a notification.
        Object[] objArr = (Object[]) obj;
        if (objArr[0] == null) {
            return;
        }
        if (objArr[2] == null) {
            return;
        }
        if (((Boolean) objArr[3]).booleanValue()) {
            String segment = (String) objArr[2];
            SharedState sharedState = this.segmentStore;
            Long lastNotified;
            // A missing entry leaves lastNotified null, which skips the interval check so the
            // segment is always announced.
            synchronized (((Map) sharedState.first)) {
                lastNotified = (Long) ((Map) sharedState.first).get(segment);
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (lastNotified != null) {
                // Example: with the default interval of 183 days (15,811,200,000 ms), a segment
                // last announced 100 days ago is skipped. An elapsed time exactly equal to the
                // interval is also skipped, because the test is <=.
                long elapsed = currentTimeMillis - lastNotified.longValue();
                CompositeCallback compositeCallback = this.settingsReader;
                // Skip the notification while the segment was already reported within the configured interval.
                if (elapsed <= ((SignedConfigHolder) compositeCallback.target).getLong("discovery_notification_interval_ms", TimeUnit.DAYS.toMillis(183L))) {
                    return;
                }
            }
            SharedState sharedState2 = this.segmentStore;
            // The time is stored before posting, so it is recorded even when no notification ends
            // up shown.
            sharedState2.putAndSave(currentTimeMillis, segment);
            showSegmentChangedNotification();
        }
    }

    public final void showSegmentChangedNotification() {
        CloudClient notifier;
        synchronized (this) {
            notifier = this.notifier;
        }
        // A null notifier or a poster that reports notifications disallowed means nothing is
        // posted and no error is raised.
        if (notifier != null) {
            SpannedString messageText = new SpannedString(notifier.antivirusNotifier.context.getString(StringResourceIds.str_event_ksn_segment_changed));
            NotificationPoster poster = (NotificationPoster) notifier.antivirusNotifier.notifierProvider.get();
            NotificationId id = NotificationId.Discovery;
            if (poster.notificationsEnabled.isAllowed()) {
                int ordinal = id.ordinal();
                String channelId = id.getChannelId();
                NotificationManager manager = (NotificationManager) poster.notificationManagerProvider.get();
                Context context = poster.context;
                Intent intent = KisMainIntents.INSTANCE.createIntent(context);
                // The id is the ordinal of NotificationId.Discovery, so a later segment change
                // replaces the earlier notification instead of adding one. Tapping it opens the
                // intent from KisMainIntents.
                manager.notify(ordinal,
                        poster.buildNotification(messageText, messageText, channelId,
                                PendingIntent.getActivity(context, 0, intent, PendingIntentFlags.withImmutableFlag(0))));
            }
        }
    }
}
