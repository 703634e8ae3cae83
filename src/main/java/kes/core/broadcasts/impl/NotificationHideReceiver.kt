package kes.core.broadcasts.impl

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat

/**
 * Takes down the notification named by the intent's [EXTRA_NOTIFICATION_ID] (and
 * [EXTRA_NOTIFICATION_TAG], when it has one), then hands the intent to the registry.
 */
class NotificationHideReceiver : DispatchingReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.hasExtra(EXTRA_NOTIFICATION_ID)) {
            val id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0)
            NotificationManagerCompat.from(context).cancel(intent.getStringExtra(EXTRA_NOTIFICATION_TAG), id)
        }
        super.onReceive(context, intent)
    }

    companion object {
        const val ACTION = "ACTION_HIDE_NOTIFICATION"
        const val EXTRA_NOTIFICATION_ID = "notification_id"
        const val EXTRA_NOTIFICATION_TAG = "notification_tag"
    }
}
