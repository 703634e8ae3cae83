/*
 * Builds NotificationModel values for the antivirus foreground notification from a scan state and
 * a license snapshot supplied by the caller. Both builders use the app name as title, the
 * foreground channel, a content intent from createContentIntent and the same percentage formula
 * for scan progress. In the status builder, the icon comes from the checker in stateHolder, the
 * HTML text from the checker inside licenseHolder, and the progress from statusChecker; these are
 * separate references that need not be one object. Each build calls back into those checkers, so
 * EULA, issue, license and scan-manager state are re-read every time.
 */
package antivirus.notification;

import app.antivirus.AntivirusScanManager;
import app.antivirus.MonitorProvider;
import app.antivirus.ScanState;
import app.antivirus2.PendingIntentFlags;
import app.license.LicenseController;
import app.license.LicenseInfo;
import app.license.LicenseManager;
import app.license.LicenseStatus;
import app.text.AlarmEventUtils;
import app.util.LicenseUtils;
import app.time.SystemDateProvider;

import com.dorrarex.view.DrawableResources;
import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StringResources;
import com.evvania.KisMainIntents;
import com.evvania.antivirus.scan.AntivirusScanRunningState;
import com.evvania.gui.notifications.NotificationId;
import com.evvania.licensing.LicenseFunctionalState;
import com.evvania.licensing.LicenseType;
import notification.NotificationModel;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;

public final class AntivirusNotificationBuilder {
    public final Context context;
    public final SystemDateProvider settingsHolder;
    /**
     * settingsHolder and intentFactory are touched only through getClass(), which throws
     * NullPointerException if the field is null and otherwise does nothing.
     */
    public final PendingIntentFlags intentFactory;
    public final NotificationStyles licenseHolder;
    public final AntivirusMonitorHolder stateHolder;
    public final AntivirusStatusChecker statusChecker;

    public AntivirusNotificationBuilder(Context context, AntivirusStatusChecker antivirusStatusChecker, SystemDateProvider settingsHolder, AntivirusMonitorHolder antivirusMonitorHolder, NotificationStyles notificationStyles, PendingIntentFlags pendingIntentFlags) {
        this.context = context;
        this.statusChecker = antivirusStatusChecker;
        this.settingsHolder = settingsHolder;
        this.stateHolder = antivirusMonitorHolder;
        this.licenseHolder = notificationStyles;
        this.intentFactory = pendingIntentFlags;
    }

    /**
     * Returns an activity PendingIntent with request code 0 that opens the main screen.
     * FLAG_UPDATE_CURRENT reuses any PendingIntent whose intent matches under Intent.filterEquals,
     * and categories count in that match. The timestamped category therefore yields a fresh
     * PendingIntent only when the EULA is accepted, the scan is Finished and there is no
     * subscription; every other case shares one intent.
     */
    public final PendingIntent createContentIntent(AntivirusScanRunningState antivirusScanRunningState, LicenseInfo licenseInfo) {
        Context context = this.context;
        Intent createIntent = KisMainIntents.INSTANCE.createIntent(context);
        AntivirusStatusChecker antivirusStatusChecker = this.statusChecker;
        if (antivirusStatusChecker.isProtectionAllowed() && antivirusScanRunningState == AntivirusScanRunningState.Finished && !licenseInfo.isSubscribed()) {
            this.settingsHolder.getClass();
            // A unique category keeps this intent distinct from earlier ones.
            createIntent.addCategory("cat" + System.currentTimeMillis());
        }
        this.intentFactory.getClass();
        return PendingIntent.getActivity(context, 0, createIntent, PendingIntentFlags.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Always uses the OK icon and the bold str_notify_monitor_full text, so only the progress
     * varies. Progress stays -1 unless the EULA is accepted and the scan is not Finished.
     */
    public final NotificationModel buildForegroundNotification(AntivirusScanRunningState antivirusScanRunningState, LicenseInfo licenseInfo) {
        this.stateHolder.getClass();
        int i = DrawableResources.ic_notification_ok;
        Spanned fromHtml = Html.fromHtml(" <b>" + this.licenseHolder.context.getString(StringResourceIds.str_notify_monitor_full) + "</b>");
        AntivirusStatusChecker antivirusStatusChecker = this.statusChecker;
        int i2 = -1;
        if (antivirusStatusChecker.isProtectionAllowed() && antivirusScanRunningState != AntivirusScanRunningState.Finished) {
            // The provider must yield an AntivirusScanManager or the cast throws
            // ClassCastException; both progress fields are read from the same clone() result.
            ScanState scanState = ((AntivirusScanManager) (MonitorProvider) antivirusStatusChecker.scanManagerProvider.get()).scanState.clone();
            int i3 = scanState.calculatedProgress;
            // Below 0 gives 0, exactly 0 gives 100, and a scanned count above the total also gives
            // 100. Otherwise the value is scanned / total * 100, truncated by the int cast; for
            // example, 25 of 200 gives 12.5 and then 12.
            float f = 100.0f;
            if (i3 < 0) {
                f = 0.0f;
            } else if (i3 != 0) {
                int i4 = scanState.scannedObjectsCount;
                if (i4 <= i3) {
                    f = (float) i4 / i3 * 100.0f;
                }
            }
            i2 = (int) f;
        }
        return new NotificationModel(this.context.getString(StringResourceIds.app_name), fromHtml, i, i2, createContentIntent(antivirusScanRunningState, licenseInfo), NotificationId.Foreground.getChannelId());
    }

    /**
     * Chooses an icon, an HTML text and a progress value in three independent steps and wraps them
     * as buildForegroundNotification does. The text follows a fixed priority: EULA first, then
     * scan state, then license or issue checks.
     */
    public final NotificationModel buildStatusNotification(AntivirusScanRunningState antivirusScanRunningState, LicenseInfo licenseInfo) {
        String str;
        AntivirusMonitorHolder antivirusMonitorHolder = this.stateHolder;
        AntivirusStatusChecker antivirusStatusChecker = antivirusMonitorHolder.monitor;
        // The icon is OK when managed notifications are off, or when the license type is defined,
        // the license is subscribed, the EULA is accepted and isMonitorStopped() is true; every
        // other combination starts as alert.
        int i = (!antivirusStatusChecker.managedChecker.shouldShowNotification() || (licenseInfo.getTypeInfo().getLicenseType() != LicenseType.Undefined && licenseInfo.isSubscribed() && antivirusStatusChecker.isProtectionAllowed() && antivirusStatusChecker.isMonitorStopped())) ? DrawableResources.ic_notification_ok : DrawableResources.ic_notification_alert;
        // Alert replaces OK when the device is reported rooted, when the monitor is disabled by
        // license, or when any issue is counted. getIssueCount() may block while it waits on the
        // issue stream.
        if (antivirusMonitorHolder.monitor.settings.getApplicationControlSettings().getRootState().isRooted() || antivirusMonitorHolder.monitor.isMonitorDisabledByLicense() || antivirusMonitorHolder.monitor.getIssueCount() != 0) {
            i = DrawableResources.ic_notification_alert;
        }
        NotificationStyles notificationStyles = this.licenseHolder;
        AntivirusStatusChecker antivirusStatusChecker2 = notificationStyles.statusChecker;
        // An unaccepted EULA outranks every scan and license message, but only while managed
        // notifications are shown.
        if (!antivirusStatusChecker2.isProtectionAllowed() && antivirusStatusChecker2.managedChecker.shouldShowNotification()) {
            str = " <b>" + notificationStyles.context.getString(StringResourceIds.str_notification_eula_not_accepted) + "</b>";
        } else {
            switch (antivirusScanRunningState) {
                case Finished:
                    // Only an unsubscribed license with managed notifications reaches the license
                    // messages; every other Finished case takes the issue path below.
                    if (!licenseInfo.isSubscribed() && antivirusStatusChecker2.managedChecker.shouldShowNotification()) {
                        // The subscription state is read from the license manager's own
                        // licenseInfo, not from the licenseInfo argument, so the two come from
                        // different sources.
                        LicenseStatus licenseStatus = ((LicenseManager) (LicenseController) antivirusStatusChecker2.licenseProvider.get()).licenseInfo;
                        switch (licenseStatus.getSubscriptionState()) {
                            case HardCancelled:
                                str = notificationStyles.context.getString(StringResourceIds.str_notication_subscription_hard_cancelled_with_html);
                                break;
                            case SoftCancelled:
                                str = notificationStyles.context.getString(StringResourceIds.str_notication_subscription_soft_cancelled_with_html);
                                break;
                            case Paused:
                                str = notificationStyles.context.getString(StringResourceIds.str_notication_subscription_paused_with_html);
                                break;
                            // Active, NotDefined and any other state land here. When the
                            // functional state is not Limited, the checks run in order: blocked,
                            // then expired trial, then unavailable, with the not-functional text
                            // last. When it is Limited, a trial reports an expired subscription
                            // and any other license reports an expired commercial license.
                            default:
                                if (LicenseFunctionalState.getByLicenseState(licenseInfo) != LicenseFunctionalState.Limited) {
                                    if (licenseInfo.isBlocked()) {
                                        str = notificationStyles.context.getString(StringResourceIds.str_notication_license_blocked_with_html);
                                        break;
                                    } else if (LicenseUtils.isTrialLicense(licenseInfo) && !licenseInfo.isValid()) {
                                        str = notificationStyles.context.getString(StringResourceIds.str_notication_trial_license_expired_with_html);
                                        break;
                                    } else if (LicenseUtils.isLicenseUnavailable(licenseInfo)) {
                                        str = notificationStyles.context.getString(StringResourceIds.str_notication_license_unavailable_with_html);
                                        break;
                                    } else {
                                        str = notificationStyles.context.getString(StringResourceIds.str_notication_license_not_functional_with_html);
                                        break;
                                    }
                                } else if (licenseInfo.isTrial()) {
                                    str = notificationStyles.context.getString(StringResourceIds.str_notication_subscription_expired_with_html);
                                    break;
                                } else {
                                    str = notificationStyles.context.getString(StringResourceIds.str_notication_commercial_license_expired_with_html);
                                    break;
                                }
                        }
                    } else {
                        // The count is read once, so the check and the plural string below agree.
                        int issueCount = antivirusStatusChecker2.getIssueCount();
                        // With no issues, the order is: monitor disabled by license, then (with
                        // managed notifications) isMonitorStopped() being false, then the rooted
                        // flag, which picks between two bold texts.
                        if (issueCount <= 0) {
                            if (antivirusStatusChecker2.isMonitorDisabledByLicense()) {
                                // The coloured texts open with HTML_COLOR_PREFIX and must close
                                // both tags it opens, hence the literal </font></b>.
                                StringBuilder append = AlarmEventUtils.newBuilder(NotificationStyles.HTML_COLOR_PREFIX).append(notificationStyles.context.getString(StringResourceIds.str_notify_monitor_disabled));
                                append.append("</font></b>");
                                str = append.toString();
                                break;
                            } else if (antivirusStatusChecker2.managedChecker.shouldShowNotification() && !antivirusStatusChecker2.isMonitorStopped()) {
                                StringBuilder append2 = AlarmEventUtils.newBuilder(NotificationStyles.HTML_COLOR_PREFIX).append(notificationStyles.context.getString(StringResourceIds.str_notify_bases_expired));
                                append2.append("</font></b>");
                                str = append2.toString();
                                break;
                            } else if (!antivirusStatusChecker2.settings.getApplicationControlSettings().getRootState().isRooted()) {
                                str = " <b>" + notificationStyles.context.getString(StringResourceIds.str_notify_monitor_full) + "</b>";
                                break;
                            } else {
                                str = " <b>" + notificationStyles.context.getString(StringResourceIds.device_state_rooted) + "</b>";
                                break;
                            }
                        } else if (antivirusStatusChecker2.settings.getWizardSettings().isCompleted()) {
                            // getQuantityString picks the plural form for the count and also
                            // formats the count into it; for example, 3 selects the form for 3 and
                            // fills in 3.
                            str = notificationStyles.context.getResources().getQuantityString(StringResources.issues_short_title, issueCount, Integer.valueOf(issueCount));
                            break;
                        } else {
                            str = notificationStyles.context.getString(StringResourceIds.str_notification_wizard_first_run);
                            break;
                        }
                    }
                    break;
                case Running:
                    // The resource string is used as a String.format pattern and receives the
                    // integer percent, computed as in the foreground builder. String.format
                    // ignores an argument that the pattern has no specifier for.
                    str = notificationStyles.context.getString(StringResourceIds.str_notify_scanning_progress);
                    ScanState scanState = ((AntivirusScanManager) (MonitorProvider) antivirusStatusChecker2.scanManagerProvider.get()).scanState.clone();
                    int i2 = scanState.calculatedProgress;
                    str = String.format(str, Integer.valueOf((int) (i2 < 0 ? 0.0f : i2 == 0 ? 100.0f : scanState.scannedObjectsCount <= i2 ? (float) scanState.scannedObjectsCount / i2 * 100.0f : 100.0f)));
                    break;
                default:
                    // Any scan state other than Finished and Running ends here, so a new state
                    // needs its own case.
                    throw new IllegalStateException("Unexpected antivirus state: " + antivirusScanRunningState);
            }
        }
        // Every branch's text goes through Html.fromHtml, so the resource strings may carry markup
        // as well.
        Spanned fromHtml = Html.fromHtml(str);
        AntivirusStatusChecker antivirusStatusChecker3 = this.statusChecker;
        int i3 = -1;
        // Progress uses statusChecker rather than the checkers above; it stays -1 whenever the
        // EULA is not accepted or the scan is Finished.
        if (antivirusStatusChecker3.isProtectionAllowed() && antivirusScanRunningState != AntivirusScanRunningState.Finished) {
            ScanState scanState2 = ((AntivirusScanManager) (MonitorProvider) antivirusStatusChecker3.scanManagerProvider.get()).scanState.clone();
            int i4 = scanState2.calculatedProgress;
            float f = 100.0f;
            if (i4 < 0) {
                f = 0.0f;
            } else if (i4 != 0) {
                int i5 = scanState2.scannedObjectsCount;
                if (i5 <= i4) {
                    f = 100.0f * ((float) i5 / i4);
                }
            }
            i3 = (int) f;
        }
        return new NotificationModel(this.context.getString(StringResourceIds.app_name), fromHtml, i, i3, createContentIntent(antivirusScanRunningState, licenseInfo), NotificationId.Foreground.getChannelId());
    }
}
