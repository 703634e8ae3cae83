package com.evvania.gui.notifications.fullscreen.antivirus

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.evvania.gui.notifications.NotificationId
import kotlin.jvm.internal.Ref

/**
 * Posts the notification built from [notificationBuilder] ref
 * under the [NotificationId.RemoveThreatDialogue] id
 *
 * @property notificationBuilder Saved [NotificationCompat.Builder] instance
 * @property notification [ThreatDetectedNotification] instance to get context from
 */
internal class RemoveThreatDialogueCallback(
    private val notificationBuilder: Ref.ObjectRef<NotificationCompat.Builder>,
    private val notification: ThreatDetectedNotification
) : () -> Unit {

    /**
     * The ref is read only when invoked, so a builder stored after construction is still posted; a
     * null element posts nothing.
     */
    override fun invoke() {
        // No builder saved, nothing to do
        val builder = notificationBuilder.element ?: return
        val notificationManager = notification.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The enum ordinal is the id, so reordering NotificationId changes it; reposting with the
        // same id replaces the shown notification.
        val notificationId = NotificationId.RemoveThreatDialogue.ordinal
        val notification = builder.build()
        notificationManager.notify(notificationId, notification)
    }
}
