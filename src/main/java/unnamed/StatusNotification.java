/*
 * Keeps one ongoing status notification, always under id 1, whose icon, text and tap intent follow
 * license state, scan progress, issue count, monitor mode and EULA acceptance. All state is
 * static, and the one shared builder is changed in place rather than rebuilt. Scan, issue and
 * license handlers set the mode and then call repost, which rewrites the content through
 * updateContent and notifies again only while visible. updateNotification is what posts the
 * notification and sets visible, and hide cancels it. updateContent picks one show method, giving
 * the EULA check priority over the mode.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;

import com.evvania.R;
import com.evvania.antivirus.AntivirusEvent;
import com.evvania.antivirus.MonitorMode;
import com.evvania.gui.NotificationMode;
import com.evvania.issues.IssueEvent;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class StatusNotification implements LicenseListener {
    /**
     * Opens a bold, coloured span for Html.fromHtml; each user appends its message and closes it
     * with </font></b>.
     */
    private static final String HIGHLIGHT_PREFIX = " <b><font color=\"#" + Integer.toHexString(0xFFFFFF00) + "\">";

    /**
     * Created when the class loads, so the constructor's event subscriptions exist as soon as any
     * static member is used.
     */
    private static StatusNotification INSTANCE = new StatusNotification();
    /**
     * True from updateNotification until hide; repost does nothing while false.
     */
    private static boolean visible = false;
    /**
     * Built lazily by getBuilder and shared by every show method, so anything set on it, such as
     * the progress bar, stays until overwritten.
     */
    private static NotificationCompat.Builder builder = null;
    static NotificationMode mode = NotificationMode.Normal;
    /**
     * Rewritten on each Normal render by showNormal and read through isBasesExpired.
     */
    private static boolean basesExpired = false;

    // 0 while the license is valid; 1..5 select the expiration message in showExpired()
    private static AtomicInteger licenseState = new AtomicInteger(1);
    /**
     * Set from the activation state's isActive in onLicenseChanged; showExpired reads it only when
     * licenseState is 1, to choose between two texts.
     */
    private static AtomicBoolean subscriptionExpired = new AtomicBoolean();

    private StatusNotification() {
        // Passes this instance to the listeners subscribed for antivirus and issue events.
        AppContext.getComponents().subscribeTo(AntivirusEvent.class, new ScanProgressNotificationListener(this));
        AppContext.getComponents().subscribeTo(IssueEvent.class, new IssueEventListener(this));

    }

    /**
     * Skipped while Scanning so issue changes don't replace the progress text; the Finished branch
     * of onScanProgress recomputes the mode and picks up the issue count then.
     */
    void onIssuesChanged() {
        if (mode != NotificationMode.Scanning) {
            setMode(computeMode());
            repost();
        }
    }

    /**
     * Running sets a determinate bar, e.g. 42.7 percent shows as 42 of 100; Finished clears it
     * with setProgress(0, 0, false), since it would otherwise stay on the shared builder. Other
     * state types keep the mode but still repost.
     */
    void onScanProgress(ScanState scanState) {
        switch (scanState.type) {
            case Running:
                setMode(NotificationMode.Scanning);
                getBuilder().setProgress(100, (int) scanState.getProgressPercent(), false);
                break;
            case Finished:
                setMode(computeMode());
                getBuilder().setProgress(0, 0, false);
                break;
            default:
                break;
        }
        repost();
    }

    /**
     * Synchronized on the class, the same lock used by updateNotification's block, hide and
     * getBuilder.
     */
    private static synchronized void setMode(NotificationMode newMode) {
        if (mode != newMode) {
            mode = newMode;
        }
    }

    public static synchronized boolean isBasesExpired() {
        return basesExpired;
    }

    /**
     * A non-zero licenseState selects the warning pair, and the AV feature flag selects within a
     * pair: licenseState 3 with the feature on gives ico_license_expired_25, licenseState 0 with
     * it off gives ico_k_25_disabled.
     */
    private static int getIconRes() {
        boolean informerMode = Utils.isAvFeatureEnabled();

        boolean warning = licenseState.get() != 0;

        return warning
                ? (informerMode ? R.drawable.ico_license_expired_25 : R.drawable.ico_k_25)
                : (informerMode ? R.drawable.ico_license_expired_25_disabled : R.drawable.ico_k_25_disabled);
    }

    public static void refresh() {
        updateNotification(false);
    }


    public static void updateNotification(boolean infoOnly) {
        // Same choice as computeMode, e.g. licenseState 0 with a count of 3 gives Problems; a
        // Scanning mode is replaced here too.
        setMode(licenseState.get() != 0
                ? NotificationMode.Expired
                : (AppContext.getSettings().getCount() > 0
                ? NotificationMode.Problems
                : NotificationMode.Normal));

        synchronized (StatusNotification.class) {
            final Context context = AppContext.getApplication().getApplicationContext();
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The old notification is cancelled before notifying again, so it is posted afresh
            // rather than updated in place.
            manager.cancel(1);
            // Ongoing keeps the user from swiping it away, and the shown time is reset to now on
            // every full post.
            NotificationCompat.Builder updatedBuilder = getBuilder().setSmallIcon(getIconRes())
                    .setTicker(null)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            // Must run before build so the icon, text and intent chosen by the show methods are in
            // the built notification.
            updateContent();
            manager.notify(1, updatedBuilder.build());
            visible = true;
        }
    }

    static NotificationMode computeMode() {
        return (licenseState.get() != 0)
                ? NotificationMode.Expired
                : (AppContext.getSettings().getCount() > 0
                ? NotificationMode.Problems
                : NotificationMode.Normal);
    }


    /**
     * After this, repost stays silent until updateNotification posts again.
     */
    public static synchronized void hide() {
        final Context context = AppContext.getApplication().getApplicationContext();
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1);
        visible = false;
    }

    /**
     * Reads the builder field directly; that is non-null here because every show method called by
     * updateContent goes through getBuilder.
     */
    public static void repost() {
        if (visible) {
            updateContent();
            if (visible) {
                final Context context = AppContext.getApplication().getApplicationContext();
                final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(1, builder.build());
            }
        }
    }

    private static void updateContent() {
        // The stored eulaVersion from settings section 6 is compared with the app's current EULA
        // index; -1 skips the check, while a mismatch such as 2 against 3 shows the EULA notice in
        // place of any mode.
        int eulaVersion = (Integer) ((GeneralSettings) Settings2.instance.getSection(6)).getValue(35);
        if (eulaVersion != -1
                && eulaVersion != AppUtils.getEulaIndex(AppContext.getApplication())) {
            showEulaNotAccepted();
        }
        else
            switch (mode) {
                case Normal:
                    showNormal();
                    break;
                case Scanning:
                    showScanning();
                    break;
                case Expired:
                    showExpired();
                    break;
                case Problems:
                    showProblems();
                    break;
            }
    }

    private static void showScanning() {
        PendingIntent contentIntent = PendingIntent.getActivity(KMSApplication.appContext, 0, KMSApplication.createMainActivityIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        getBuilder().setContentIntent(contentIntent);

        final int iconRes = getIconRes();
        // The percent is read again from stored scan state and truncated to int for the format
        // string.
        final String content = String.format(AppContext.getApplication().getString(R.string.str_notify_scanning_progress), (int) AppContext.getStorage().getScanState().getProgressPercent());
        getBuilder().setSmallIcon(iconRes).setContentText(content);
    }

    private static void showExpired() {
        final Context context = AppContext.getApplication();
        String text = null;

        switch (licenseState.get()) {
            case 1:
                text = subscriptionExpired.get()
                        ? context.getString(R.string.str_notication_subscription_expired_with_html)
                        : context.getString(R.string.str_notication_license_expired_with_html);
                break;
            case 2:
                text = context.getString(R.string.str_notication_subscription_hard_cancelled_with_html);
                break;
            case 3:
                text = context.getString(R.string.str_notication_subscription_soft_cancelled_with_html);
                break;
            case 4:
                text = context.getString(R.string.str_notication_subscription_paused_with_html);
                break;
            case 5:
                text = context.getString(R.string.str_notication_subscription_waiting_for_key_with_html);
                break;
        }

        final int icoId = getIconRes();

        final Spanned html = Html.fromHtml(text);
        getBuilder().setSmallIcon(icoId).setContentText(html);

        final Intent intent = KMSApplication.createMainActivityIntent();
        // A category built from the current time makes the intent differ under
        // Intent.filterEquals, so getActivity creates a new PendingIntent instead of updating a
        // matching one.
        intent.addCategory("cat" + String.valueOf(System.currentTimeMillis()));
        getBuilder().setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private static void showProblems() {
        final Context context = AppContext.getApplication();

        // Unlike getIconRes, this ignores licenseState and always uses the warning pair.
        final int iconRes = Utils.isAvFeatureEnabled() ? R.drawable.ico_license_expired_25 : R.drawable.ico_license_expired_25_disabled;
        final int problemCount = AppContext.getSettings().getCount();

        // Picks one of three message forms from the count, and getString then formats the count
        // into it.
        final int messageId = Utils.selectByCode(problemCount, R.string.str_notify_1_problem_found,
                R.string.str_notify_few_problems_found, R.string.str_notify_many_problems_found);

        final Spanned html = Html.fromHtml(AppContext.getApplication().getString(messageId, problemCount));
        getBuilder().setSmallIcon(iconRes).setContentText(html);

        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, KMSApplication.createMainActivityIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        getBuilder().setContentIntent(contentIntent);
    }

    private static void showNormal() {
        final Context context = AppContext.getApplication();

        String text;
        // Reset on each Normal render, so isBasesExpired reflects only the latest one; a disabled
        // monitor is checked first and leaves it false even when the databases are outdated.
        basesExpired = false;
        int iconRes = getIconRes();

        if (AppContext.getStorage().getMonitorMode() == MonitorMode.Disabled) {
            text = HIGHLIGHT_PREFIX + context.getString(R.string.str_notify_monitor_disabled) + "</font></b>";
        }
        else if (Utils.isVirusDbOutdated()) {
            text = HIGHLIGHT_PREFIX + context.getString(R.string.str_notify_bases_expired) + "</font></b>";
            iconRes = R.drawable.ico_license_expired_25;
            basesExpired = true;

        }
        else {
            // Any monitor mode other than Disabled and Recommended shows the full-protection text.
            text = (AppContext.getStorage().getMonitorMode() == MonitorMode.Recommended)
                    ? " <b>" + context.getString(R.string.str_notify_monitor_recommended) + "</b>"
                    : " <b>" + context.getString(R.string.str_notify_monitor_full) + "</b>";
        }

        final Spanned html = Html.fromHtml(text);
        getBuilder().setSmallIcon(iconRes).setContentText(html);

        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, KMSApplication.createMainActivityIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        getBuilder().setContentIntent(contentIntent);
    }

    private static void showEulaNotAccepted() {
        final Context context = AppContext.getApplication();

        String text = " <b>" + context.getString(R.string.str_notification_eula_not_accepted) + "</b>";
        final Spanned html = Html.fromHtml(text);
        getBuilder().setSmallIcon(R.drawable.ico_license_expired_25).setContentText(html);

        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, KMSApplication.createMainActivityIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        getBuilder().setContentIntent(contentIntent);
    }

    public static void registerWith(LicenseController status) {
        status.statusTracker.register(INSTANCE, 20, status.license.getActivationState());
    }

    @Override
    public final void onLicenseChanged(ActivationState state) {
        final LicenseState license = AppContext.getEventRouter().license;
        final ActivationState aState = license.getActivationState();
        // Trial clears licenseState and moves Expired to Normal; otherwise the subscription state
        // maps to 1 to 4 (Active and unlisted states give 1) and mode becomes Expired, e.g.
        // SoftCancelled gives 3 and the soft-cancel text.
        if (aState.isTrial()) {
            licenseState.getAndSet(0);
            if (mode == NotificationMode.Expired){
                setMode(NotificationMode.Normal);
            }
        }
        else {
            switch (license.getSubscriptionState()) {
                case Active:
                    licenseState.getAndSet(1);
                    break;
                case HardCancelled:
                    licenseState.getAndSet(2);
                    break;
                case SoftCancelled:
                    licenseState.getAndSet(3);
                    break;
                case Paused:
                    licenseState.getAndSet(4);
                    break;
                default:
                    licenseState.getAndSet(1);
                    break;
            }

            setMode(NotificationMode.Expired);
        }

        // The new content reaches the screen only if the notification is already visible.
        subscriptionExpired.getAndSet(aState.isActive());
        repost();
    }

    /**
     * The title is set once here; the show methods change only icon, text and intent.
     */
    static synchronized NotificationCompat.Builder getBuilder() {
        if (builder == null) {
            builder = new NotificationCompat.Builder(AppContext.getApplication());
            builder.setContentTitle(AppContext.getApplication().getString(R.string.app_name));
        }
        return builder;
    }
}
