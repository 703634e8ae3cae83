package kes.core.broadcasts.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Answers ACTION_QUERY_PACKAGE_RESTART for this app: when the ordered broadcast names this package,
 * it is aborted with result code 0, so the app is not force-stopped.
 */
class AppForcedRestartInterceptor : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (!isOrderedBroadcast) return
        val packages = intent.getStringArrayExtra("android.intent.extra.PACKAGES") ?: return
        if (packages.contains(context.packageName)) {
            resultCode = 0
            abortBroadcast()
        }
    }
}
