/*
 * Turns antivirus events and two direct calls into status bar notifications. The constructor
 * registers the object as a listener on the antivirus event repository, so onEvent receives events
 * from then on. Scheduled update and scheduled scan notices are gated by the managed-notification
 * check and the cached provisioning flag. File monitor detections skip both checks. Most notices
 * go through NotificationPoster's executor, but the work profile notice is built and posted on the
 * calling thread.
 */
package notification2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import com.evvania.antivirus.AntivirusEvent;
import app.antivirus.AntivirusEventRepository;
import app.antivirus2.PendingIntentFlags;
import app.log.AppLog;
import app.logging.Logger2;
import app.galrevan.ManagedNotificationChecker;
import app.text.AlarmEventUtils;

import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainActivity;
import com.evvania.KisMainIntents;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.scan.AntivirusScanStartParams;
import com.evvania.antivirus.scan.ScanInitiatorType;
import com.evvania.endpoint.androidforwork.ProvisioningHelper;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventHandler;
import com.evvania.gui.notifications.NotificationId;

import java.util.Iterator;
import java.util.Set;

import dagger.Lazy;
import app.detection.DetectedObject;

public final class AntivirusNotifier implements EventHandler {
    public final Context context;
    /**
     * Resolved on each use and cast to NotificationPoster.
     */
    public final Lazy notifierProvider;
    /**
     * Resolved on each use and cast to ProvisioningHelper, whose cached provisioning flag
     * suppresses scheduled notices.
     */
    public final Lazy androidForWorkProvider;
    public final Lazy dataProvider;
    public final Lazy featureProvider;
    /**
     * Its shouldShowNotification gates only the scheduled update and scheduled scan notices.
     */
    public final ManagedNotificationChecker scheduledUpdateSettings;

    /**
     * antivirusEventRepository must be a BaseKesEventRepository, or the registration cast throws
     * ClassCastException.
     */
    public AntivirusNotifier(Context context,
                             Lazy notifierProvider,
                             Lazy androidForWorkProvider,
                             Lazy dataProvider,
                             Lazy featureProvider,
                             ManagedNotificationChecker scheduledUpdateSettings,
                             AntivirusEventRepository antivirusEventRepository) {
        this.context = context;
        this.notifierProvider = notifierProvider;
        this.androidForWorkProvider = androidForWorkProvider;
        this.dataProvider = dataProvider;
        this.featureProvider = featureProvider;
        this.scheduledUpdateSettings = scheduledUpdateSettings;
        ((BaseKesEventRepository)antivirusEventRepository).addListener(this);
    }

    public final void notifyScheduledUpdateStarted() {
        // Posts only when provisioning is not supported and the managed-notification check allows
        // it.
        if (!((ProvisioningHelper)androidForWorkProvider.get()).isProvisioningSupportedCached() && scheduledUpdateSettings.shouldShowNotification()) {
            String shortText = context.getString(StringResourceIds.str_scheduled_update_started_short);
            String text = context.getString(StringResourceIds.str_scheduled_update_started);

            ((NotificationPoster)notifierProvider.get()).postNotification(NotificationId.ScheduledUpdate, new SpannedString(shortText), new SpannedString(text));
        }
    }

    public final void notifyWorkProfileAppHidden(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // The labelled block lets the catch leave with break, so an unknown package is logged and
        // no notification is built.
        label0: {
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                String message = AlarmEventUtils.joinStrings("Unable to get package info for: ", packageName);
                String tag = Logger2.getTag("b");
                // The error goes to every logger in the holder, all under the same tag.
                Iterator iterator = ((Set) Logger2.getLoggerHolder().loggers).iterator();
                while (iterator.hasNext()) {
                    ((AppLog) iterator.next()).error(tag, message, e);
                }
                break label0;
            }

            CharSequence applicationName = packageInfo.applicationInfo.loadLabel(packageManager);
            // The format resource receives the app's visible label, not its package name.
            String text = context.getString(StringResourceIds.work_profile_app_hidden_notification_format, applicationName);

            SpannedString spannedText = new SpannedString(text);
            NotificationPoster poster = (NotificationPoster)notifierProvider.get();
            NotificationId id = NotificationId.WorkProfileAppHidden;
            // Posted synchronously, not through the poster's executor
            if (poster.notificationsEnabled.isAllowed()) {
                // The enum ordinal serves as the notification id, so a later hidden-app notice
                // replaces the one still shown.
                int ordinal = id.ordinal();
                String channelId = id.getChannelId();
                NotificationManager manager = (NotificationManager) poster.notificationManagerProvider.get();
                int i = KisMainActivity.ZERO_VALUE;
                Context posterContext = poster.context;
                // Tapping the notice opens the main activity through an immutable PendingIntent
                // with request code 0.
                Intent intent = KisMainIntents.INSTANCE.createIntent(posterContext);
                poster.flagsProvider.getClass();
                // The same text is used as both the content text and the ticker.
                manager.notify(ordinal,
                        poster.buildNotification(spannedText, spannedText, channelId,
                                PendingIntent.getActivity(posterContext, 0, intent, PendingIntentFlags.withImmutableFlag(0))));
            }
        }
    }

    @Override
    public final void onEvent(Object event) {
        AntivirusEvent antivirusEvent = (AntivirusEvent)event;

        // Both gates are checked before the event type. If either fails, the scan event falls
        // through to the file monitor check, which it cannot match.
        if (scheduledUpdateSettings.shouldShowNotification() && !((ProvisioningHelper)androidForWorkProvider.get()).isProvisioningSupportedCached()) {
            // The payload is cast only after the type is ScanStarted, and only scans started by a
            // schedule produce a notice.
            if (antivirusEvent.type == AntivirusEventType.ScanStarted && ((AntivirusScanStartParams)antivirusEvent.payload).getScanInitiator() == ScanInitiatorType.ScheduleScan) {
                String shortText = context.getString(StringResourceIds.str_scheduled_scan_started_short);
                String text = context.getString(StringResourceIds.str_scheduled_scan_started);

                ((NotificationPoster)notifierProvider.get()).postNotification(NotificationId.ScheduledScan, new SpannedString(shortText), new SpannedString(text));
                // Returning stops the later file monitor branch from running for this event.
                return;
            }
        }

        // File monitor notices are not subject to the managed-notification or provisioning checks.
        if (antivirusEvent.type == AntivirusEventType.ShowFileMonitorNotification) {
            DetectedObject payload = (DetectedObject)antivirusEvent.payload;

            String fileFullPath = payload.getFileFullPath();
            String virusName = payload.getVirusName();
            String rawText = context.getString(StringResourceIds.str_av_monitor_notif_bar_msg);
            // The resource's first placeholder receives the virus name and the second the full
            // file path.
            String text = String.format(rawText, virusName, fileFullPath);
            SpannedString spannedText = new SpannedString(text);
            String shortText = context.getString(StringResourceIds.str_av_monitor_notif_bar_msg_short);
            // Only the short text is parsed as HTML, so its markup is rendered as styling, while
            // the long text stays plain.
            Spanned shortSpannedText = Html.fromHtml(String.format(shortText, virusName));
            ((NotificationPoster)notifierProvider.get()).postNotification(NotificationId.FileMonitor, shortSpannedText, spannedText);
        }
    }
}
