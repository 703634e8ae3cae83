/*
 * Runs queued threat-removal work as a JobIntentService: onCreate wires a RemoveFileThreatHandler
 * from the app's Dagger component, and each intent given to onHandleWork is passed straight to
 * that handler. ThreatActionExecutor enqueues these intents on Android S and later.
 */
package com.evvania.antivirus

import android.content.Intent
import androidx.core.app.JobIntentService
import com.evvania.kmsshared.ProfileSession
import app.di.ComponentHolder
import app.logging.RemoveFileThreatHandler
import app.antivirus.EventBus
import app.antivirus.QuarantineStore
import threats.SwitchingProvider

class RemoveFileThreatJobService : JobIntentService() {

    /**
     * Assigned only in onCreate. onHandleWork is called after onCreate, so the handler is set
     * before any intent reaches it.
     */
    lateinit var removeFileThreatTask: RemoveFileThreatHandler

    override fun onHandleWork(intent: Intent) {
        removeFileThreatTask.processThreatIntent(intent)
    }

    override fun onCreate() {
        // Builds the removal task from the app's dependency graph
        val appComponent = ComponentHolder.daggerComponentsProvider.getAppComponent()
        val appComponent2 = ComponentHolder.daggerComponentsProvider.getAppComponent()
        // Each SwitchingProvider is wrapped in DoubleCheck.lazy below, so the dependency it
        // supplies is built only on the first get() of that Lazy and then reused.
        val provider3 = SwitchingProvider<com.evvania.endpoint.androidforwork.AndroidForWorkManager>(appComponent, 3)
        val provider2 = SwitchingProvider<storage.sdcard.StorageVolumeChecker>(appComponent, 2)
        val provider1 = SwitchingProvider<app.antivirus2.ErrorReporterProvider>(appComponent, 1)
        val provider4 = SwitchingProvider<com.evvania.endpoint.androidforwork.WorkProfileInfo>(appComponent, 4)
        val provider0 = SwitchingProvider<app.antivirus3.AntivirusHolder>(appComponent2, 0)
        // checkNotNullFromProvides throws a NullPointerException when a provider returns null, so
        // a missing session, store or event bus fails here in onCreate rather than later inside
        // the handler.
        val profileSession = appComponent.profileSessionProvider.get() as ProfileSession
        dagger.internal.Preconditions.checkNotNullFromProvides(profileSession)
        val quarantineStore = appComponent2.quarantineStoreProvider.get() as QuarantineStore
        dagger.internal.Preconditions.checkNotNullFromProvides(quarantineStore)
        val lazy3 = dagger.internal.DoubleCheck.lazy(provider3)
        val lazy2 = dagger.internal.DoubleCheck.lazy(provider2)
        val lazy1 = dagger.internal.DoubleCheck.lazy(provider1)
        val lazy4 = dagger.internal.DoubleCheck.lazy(provider4)
        val lazy0 = dagger.internal.DoubleCheck.lazy(provider0)
        val eventBus = appComponent2.eventBusProvider.get() as EventBus
        dagger.internal.Preconditions.checkNotNullFromProvides(eventBus)
        removeFileThreatTask = RemoveFileThreatHandler(
            profileSession,
            quarantineStore,
            lazy3,
            lazy2,
            lazy1,
            lazy4,
            lazy0,
            eventBus
        )
        super.onCreate()
    }
}
