/*
 * Starts the app-removal activity for one threat, passing its package name, its work-profile flag,
 * the whole threat object and an optional result receiver as intent extras.
 */
package antivirus.dialogs

import android.content.Context
import android.content.Intent
import android.os.ResultReceiver
import com.evvania.antivirus.dialogs.RemoveAppInvisibleActivity
import com.evvania.kmsshared.settings.DetailedThreatInfo

object RemoveAppInvisibleLauncher {
    @JvmStatic
    fun launch(context: Context, threatInfo: DetailedThreatInfo, receiver: ResultReceiver?) {
        val pn = threatInfo.packageName
        val wpt = threatInfo.isWorkProfileThreat
        val intent: Intent = RemoveAppInvisibleActivity.createIntent(context, pn)
        intent.putExtra("isWorkProfileThreat", wpt)
        intent.putExtra("threatInfo", threatInfo)
        // The receiver may be null, in which case the extra is stored as null.
        intent.putExtra("resultReceiver", receiver)
        context.startActivity(intent)

    }
}
