/*
 * Builds the status-bar notification that asks the user to act on threats queued in
 * AvUserActionDialogActivity.pendingDialogs. createNotification counts that queue under the
 * activity class's lock. It returns null for an empty queue, the single-threat notification for
 * one entry, and a generic multiple-threats message with one action for more.
 * buildSingleThreatNotification peeks at the head entry and fills a custom layout with app or file
 * details, the threat name, a title and, for adware or riskware, a legal notice, then adds Delete
 * and Skip actions. Both paths open AvUserActionDialogActivity through one-shot pending intents,
 * using the inherited storage field as the Context.
 */
package threat.notification;

import androidx.core.content.ContextCompat;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;

import com.dorrarex.dialogs.AvUserActionDialogActivity;
import com.dorrarex.view.ColorResources;
import com.dorrarex.view.DrawableResources;
import com.dorrarex.view.StringResourceIds;
import com.norsavia.antivirus.ThreatType;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.antivirus.AvActionType;
import com.evvania.gui.notifications.NotificationId;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

import antivirus.dialogs.ThreatActionRequest;

import app.intents.IntentHelper;

import app.logging.SupportHelper;

import app.icons.AppIconProvider;

import app.antivirus2.PendingIntentFlags;

import javax.inject.Provider;

import text.StringBuilders;

import app.work.LicenseIntervalWorker;

public final class ThreatNotificationBuilder extends LicenseIntervalWorker {
    /**
     * Loads app information for a threatening package, taking into account whether it lives in the
     * work profile; only the app layout uses it.
     */
    public final AppIconProvider threatInfoSource;

    public ThreatNotificationBuilder(Context context, Provider provider,
                                     PendingIntentFlags pendingIntentFlags,
                                     AppIconProvider appIconProvider) {
        // DoubleCheck.lazy defers the provider's value until it is first requested and then reuses
        // that one value.
        super(context, dagger.internal.DoubleCheck.lazy(provider), pendingIntentFlags);
        this.threatInfoSource = appIconProvider;
    }

    /**
     * Names the dialog activity that both kinds of notification open.
     */
    @Override
    public final Class getWorkerClass() {
        return AvUserActionDialogActivity.class;
    }

    /**
     * The single and multiple-threat notifications report this same id.
     */
    @Override
    public final NotificationId getNotificationId() {
        return NotificationId.RemoveThreatDialogue;
    }

    @Override
    public final Notification createNotification() {
        // The count is a snapshot taken under the lock that guards pendingDialogs, and the queue
        // can change before the notification is built.
        int pendingDialogsCount;
        synchronized (AvUserActionDialogActivity.class) {
            pendingDialogsCount = AvUserActionDialogActivity.pendingDialogs.size();
        }
        if (pendingDialogsCount == 0) {
            return null;
        }
        if (pendingDialogsCount == 1) {
            return buildSingleThreatNotification();
        }
        int i = ColorResources.mt_marina_issue_critical;
        Context context = (Context) this.storage;
        // The message is wrapped in a font tag colored with the hex form of the critical-issue
        // color. For example, a resolved color int 0xFFD32F2F becomes the string ffd32f2f, since
        // toHexString writes lowercase digits without a prefix.
        Spanned html = Html.fromHtml(StringBuilders.of("<font color=\"#",
                Integer.toHexString(ContextCompat.getColor(context, i)), "\">")
                .append(context.getString(StringResourceIds.str_notification_multiple_threat_detected_content))
                .append("</font>").toString());
        // On API 23 and above the pending intent is also immutable.
        PendingIntent makePendingIntent = PendingIntent.getActivity(context, PendingIntentFlags.withImmutableFlag(0),
                new Intent(context, AvUserActionDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);
        // The same one-shot pending intent is passed to buildNotification and attached to the
        // single "see" action, so that button also opens the dialog activity.
        NotificationCompat.Builder createErrorNotification = buildNotification(html, makePendingIntent,
                new NotificationCompat.Action(DrawableResources.ic_notification_alert,
                context.getString(StringResourceIds.str_notification_multiple_threat_button_see),
                makePendingIntent));
        createErrorNotification.setStyle(new NotificationCompat.BigTextStyle());
        return createErrorNotification.build();
    }

    public final Notification buildSingleThreatNotification() {
        ThreatActionRequest threatActionRequest;
        synchronized (AvUserActionDialogActivity.class) {
            // peek leaves the request in the queue. The result can be null if the queue emptied
            // after createNotification counted it, or when this public method is called on its
            // own.
            threatActionRequest = (ThreatActionRequest) AvUserActionDialogActivity.pendingDialogs.peek();
        }
        if (threatActionRequest == null) {
            return null;
        }
        // The short message format takes the virus name as its single argument, and the formatted
        // text is then parsed as HTML.
        Spanned fromHtml = Html.fromHtml(String.format(((Context) this.storage)
                .getString(StringResourceIds.str_av_monitor_notif_bar_msg_short),
                threatActionRequest.threatInfo.getVirusName()));
        DetailedThreatInfo detailedThreatInfo = threatActionRequest.threatInfo;
        RemoteViews remoteViews;
        // Only application threats with a package name get the app layout; an application without
        // one falls through to the file layout showing the file path.
        if (detailedThreatInfo.isApplication() && detailedThreatInfo.getPackageName() != null) {
            String packageName = detailedThreatInfo.getPackageName();
            boolean isWorkProfileThreat = detailedThreatInfo.isWorkProfileThreat();
            // The loaded app info is converted using the app's resources. Its state becomes the
            // description text, and its helper is the drawable turned into the icon bitmap.
            SupportHelper support = SupportHelper
                    .createFromEncodedDrawable(this.threatInfoSource
                            .loadAppInfo(packageName, isWorkProfileThreat),
                    ((Context) this.storage).getResources());
            remoteViews = new RemoteViews(((Context) this.storage)
                    .getPackageName(), LayoutIds.app_threat_detected_notification);
            remoteViews.setTextViewText(ViewIds.av_action_description, (String) support.state);
            remoteViews.setImageViewBitmap(ViewIds.av_action_app_icon, IntentHelper.INSTANCE.toBitmap((Drawable) support.helper));
        } else {
            remoteViews = new RemoteViews(((Context) this.storage).getPackageName(),
                    LayoutIds.file_threat_detected_notification);
            remoteViews.setTextViewText(ViewIds.av_action_description,
                    detailedThreatInfo.getFileFullPath());
        }
        ThreatType threatType = detailedThreatInfo.getThreatType();
        boolean isKpsnClientDecision = detailedThreatInfo.isKpsnClientDecision();
        // The title and both legal notices switch to their KPSN wording when isKpsnClientDecision
        // is true.
        remoteViews.setTextViewText(ViewIds.av_action_title, ((Context) this.storage)
                .getText(isKpsnClientDecision
                ? StringResourceIds.str_label_kpsn_virus_found
                : StringResourceIds.str_event_title_virus_found));
        // Only adware and riskware make the legal notice visible (0 is View.VISIBLE); riskware
        // gets the riskware text and adware the adware text. Other threat types leave the notice
        // view as the layout defines it.
        if (threatType == ThreatType.Adware || threatType == ThreatType.Riskware) {
            remoteViews.setViewVisibility(ViewIds.av_action_legal_notice, 0);
            if (threatType == ThreatType.Riskware) {
                remoteViews.setTextViewText(ViewIds.av_action_legal_notice, ((Context) this.storage)
                        .getText(isKpsnClientDecision
                                ? StringResourceIds.av_threat_riskware_legal_notice_detected_by_kpsn
                                : StringResourceIds.av_threat_riskware_legal_notice));
            } else {
                remoteViews.setTextViewText(ViewIds.av_action_legal_notice, ((Context) this.storage)
                        .getText(isKpsnClientDecision
                                ? StringResourceIds.av_threat_adware_legal_notice_detected_by_kpsn
                                : StringResourceIds.av_threat_adware_legal_notice));
            }
        }
        remoteViews.setTextViewText(ViewIds.av_action_threat_name, detailedThreatInfo.getVirusName());
        Context context = (Context) this.storage;
        // This content intent uses request code 0. The Delete and Skip actions get their own
        // pending intents from createPendingIntent, which receives the action type and the numbers
        // 1 and 2.
        PendingIntent makePendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, AvUserActionDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder createErrorNotification = buildNotification(fromHtml, makePendingIntent,
                new NotificationCompat.Action(DrawableResources.ic_notification_alert,
                ((Context) this.storage).getString(StringResourceIds.av_threat_button_delete),
                AvUserActionDialogActivity.createPendingIntent((Context) this.storage,
                AvActionType.Delete, 1)),
                new NotificationCompat.Action(DrawableResources.ic_notification_alert,
                ((Context) this.storage).getString(StringResourceIds.av_threat_button_skip),
                AvUserActionDialogActivity.createPendingIntent((Context) this.storage,
                AvActionType.Skip, 2)));
        // DecoratedCustomViewStyle keeps the system header and the action buttons around the
        // custom remoteViews set as the content view.
        createErrorNotification.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        createErrorNotification.setCustomContentView(remoteViews);
        return createErrorNotification.build();
    }
}
