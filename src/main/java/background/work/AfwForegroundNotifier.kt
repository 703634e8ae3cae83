/*
 * Supplies the foreground notification tied to androidForWorkSettings. The model holds a fixed
 * HTML message from resources, the app name as title and an icon chosen from the stored foreground
 * icon state. Each entry point rebuilds the model through buildNotification and passes it to the
 * NotificationService, which is taken from the provider at call time rather than held.
 */
package background.work

import android.app.Service
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import androidx.work.CoroutineWorker
import app.antivirus.rtp.SettingsChangeHandler
import com.dorrarex.view.R
import com.evvania.gui.notifications.NotificationId
import com.evvania.gui.notifications.persistent.appstate.shared.IconState
import com.evvania.kmsshared.settings.SettingsProvider
import javax.inject.Provider
import notification.NotificationModel
import notification.NotificationService

class AfwForegroundNotifier(context: Context, facade: Provider<NotificationService>, settingsProvider: SettingsProvider, ) : ServiceWorkerBridge {
    val context: Context

    val facade: Provider<NotificationService>

    val settingsProvider: SettingsProvider

    init {
        this.context = context
        this.facade = facade
        this.settingsProvider = settingsProvider
        // The SettingsChangeHandler (code 5) keeps a reference to this instance and receives every
        // androidForWorkSettings change from construction on; nothing in this class removes it.
        settingsProvider.androidForWorkSettings.subject.all.addSubscriber(SettingsChangeHandler(this, 5))
    }

    fun buildNotification(): NotificationModel {
        val text: Spanned = Html.fromHtml(this.context.getString(R.string.str_notify_kes_works_in_afw))
        // Only IconState.OK gives the ok icon; any other state shows the alert icon.
        val icon = if (this.settingsProvider.androidForWorkSettings.foregroundIconState == IconState.OK) R.drawable.ic_notification_ok else R.drawable.ic_notification_alert
        return NotificationModel(this.context.getString(R.string.app_name), text, icon, -1, null, NotificationId.Foreground.channelId)
    }

    public override suspend fun doWork(worker: CoroutineWorker) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.facade.get().doWork(worker, this.buildNotification())
        }
    }

    public override fun attach(service: Service) {
        // Below API 26 there is no foreground start: the service is attached, and cancel then
        // posts the built model as an update.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.facade.get().attach(service)
            cancel()
        } else {
            this.facade.get().startForeground(service, this.buildNotification())
        }
    }

    public override fun detach() {
    }

    public override fun cancel() {
        this.facade.get().update(this.buildNotification())
    }
}
