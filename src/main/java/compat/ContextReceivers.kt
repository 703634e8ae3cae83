@file:JvmName("ContextReceivers")

package compat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Registers the receiver with the export flag Android 13 asks for; by default not exported, for
 * broadcasts of the system or of this application.
 */
fun Context.registerReceiverCompat(
    receiver: BroadcastReceiver,
    filter: IntentFilter,
    broadcastPermission: String? = null,
    flags: Int = ContextCompat.RECEIVER_NOT_EXPORTED,
): Intent? = ContextCompat.registerReceiver(this, receiver, filter, broadcastPermission, null, flags)
