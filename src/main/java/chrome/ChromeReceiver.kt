package chrome

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.MultiPurposeHolder

/**
 * Reads the registered Chrome texts again when the device language changes, so they follow the
 * language Chrome shows.
 */
class ChromeReceiver(private val holder: MultiPurposeHolder) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_LOCALE_CHANGED) {
            return
        }
        val strings = synchronized(holder) { ArrayList(holder.secondary as Collection<*>) }
        for (string in strings) {
            holder.loadChromeString(string as ChromeString)
        }
    }
}
