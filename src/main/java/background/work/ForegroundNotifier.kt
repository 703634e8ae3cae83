/*
 * Keeps the foreground status notification in step with the license tracker and several event
 * sources. Models come from the LicenseStateTracker's notificationBuilder. doWork and cancel build
 * the status variant, while attach on API 26 and up builds the foreground variant. A model is also
 * queued on transferToWorkProfile's licenseSource after startForeground or update, but not after
 * doWork. attach then adds listeners to the license, antivirus, managed-configurations, issue and
 * android event repositories and a SettingsChangeHandler to the antivirus settings. No method here
 * removes them, so each further attach adds them again.
 */
package background.work

import android.app.Service
import android.os.Build
import androidx.work.CoroutineWorker
import antivirus.notification.LicenseStateTracker
import app.antivirus.AntivirusEventRepository
import app.antivirus.TaskRunnable
import app.antivirus.rtp.EventDispatcher
import app.antivirus.rtp.SettingsChangeHandler
import app.galrevan.GalreVanEvents
import app.notifications.IconStateStore
import app.settings2.SettingsBundle
import com.evvania.events.BaseKesEventRepository
import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.issues.IssuesEventSource
import com.evvania.kmsshared.settings.Settings
import javax.inject.Provider
import app.license.ActivationEventHandler
import notification.NotificationService

class ForegroundNotifier(settings: Settings, facade: Provider<NotificationService>, state: Provider<LicenseStateTracker>, transferToWorkProfile: SettingsBundle, licenseEventRepository: ActivationEventHandler, antivirusEventRepository: AntivirusEventRepository, managedConfigurationsEventRepository: GalreVanEvents, issueEventRepository: IssuesEventSource, androidEventRepository: KeyedEventRepositoryImpl, ) : ServiceWorkerBridge {
    val androidEventListener: EventDispatcher

    val androidEventRepository: KeyedEventRepositoryImpl

    val antivirusEventRepository: AntivirusEventRepository

    val antivirusListener: ForegroundRefreshListener

    val facade: Provider<NotificationService>

    val issueEventRepository: IssuesEventSource

    val licenseEventRepository: ActivationEventHandler

    val licenseListener: ForegroundRefreshListener

    val managedConfigurationsEventRepository: GalreVanEvents

    val settings: Settings

    val state: Provider<LicenseStateTracker>

    val transferToWorkProfile: SettingsBundle

    init {
        this.settings = settings
        this.facade = facade
        this.state = state
        this.transferToWorkProfile = transferToWorkProfile
        this.licenseEventRepository = licenseEventRepository
        this.antivirusEventRepository = antivirusEventRepository
        this.managedConfigurationsEventRepository = managedConfigurationsEventRepository
        this.issueEventRepository = issueEventRepository
        this.androidEventRepository = androidEventRepository
        // The license and antivirus listeners (codes 2 and 3) and the dispatcher are created once
        // here, so every attach hands the same objects to those repositories.
        this.licenseListener = ForegroundRefreshListener(this, 2)
        this.antivirusListener = ForegroundRefreshListener(this, 3)
        this.androidEventListener = EventDispatcher(this, 2)
    }

    public override suspend fun doWork(worker: CoroutineWorker) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val service = this.facade.get()
            val tracker = this.state.get()
            // Locking the tracker lets the builder read scanState and cachedLicense as one
            // snapshot against any writer that locks the same object.
            val notificationModel = synchronized(tracker) {
                tracker.notificationBuilder.buildStatusNotification(tracker.scanState, tracker.cachedLicense)
            }
            service.doWork(worker, notificationModel)
        }
    }

    public override fun attach(service: Service) {
        // Below API 26 the service is attached without a foreground start, and cancel then posts
        // the status notification and forwards it to the work profile.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.facade.get().attach(service)
            cancel()
        } else {
            val tracker = this.state.get()
            val notificationModel = synchronized(tracker) {
                tracker.notificationBuilder.buildForegroundNotification(tracker.scanState, tracker.cachedLicense)
            }
            this.facade.get().startForeground(service, notificationModel)
            // Passes the current notification on to the work profile.
            this.transferToWorkProfile.licenseSource.executeOnPrimary(TaskRunnable(15, IconStateStore(this.transferToWorkProfile.settings), notificationModel))
        }
        this.licenseEventRepository.addListener(this.licenseListener)
        (this.antivirusEventRepository as BaseKesEventRepository).addListener(this.antivirusListener)
        // Unlike the fields above, these two listeners (codes 0 and 1) are new objects on each
        // attach.
        this.managedConfigurationsEventRepository.addListener(ForegroundRefreshListener(this, 0))
        this.issueEventRepository.addListener(ForegroundRefreshListener(this, 1))
        this.androidEventRepository.addListener(this.androidEventListener)
        this.settings.antivirusSettings.subject.all.addSubscriber(SettingsChangeHandler(this, 4))
    }

    /**
     * detach unregisters nothing; it only refreshes the notification through cancel.
     */
    public override fun detach() {
        cancel()
    }

    /**
     * cancel does not remove the notification; it replaces it with the status variant instead of
     * the foreground one that attach starts with.
     */
    public override fun cancel() {
        val tracker = this.state.get()
        val notificationModel = synchronized(tracker) {
            tracker.notificationBuilder.buildStatusNotification(tracker.scanState, tracker.cachedLicense)
        }
        this.facade.get().update(notificationModel)
        // Passes the current notification on to the work profile.
        this.transferToWorkProfile.licenseSource.executeOnPrimary(TaskRunnable(15, IconStateStore(this.transferToWorkProfile.settings), notificationModel))
    }
}
