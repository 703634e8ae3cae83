/*
 * Turns each batch of states delivered to this service into report events queued through
 * AppConfigReportRepository. The batch is reduced to one package string and a list of error
 * messages. A set of already-reported packages is kept in AppConfigStore, so after the first event
 * for a package, later batches for it queue nothing. onCreate must build the repository before any
 * batch is handled.
 */
package com.evvania.app.restrictions

import androidx.enterprise.feedback.KeyedAppStatesService
import appconfigreports.AppConfigReportRepository
import app.policy2.AppConfigStore
import app.di.ComponentHolder
import j0.a_2
import app.antivirus.ComponentSwitchingProvider as SwitchingProvider
import com.evvania.kmsshared.reports.ReportEventQueue
import dagger.internal.DoubleCheck
import java.io.Serializable

class AppConfigFeedbackService : KeyedAppStatesService() {
    /**
     * lateinit: reading it before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var appConfigReportRepository: AppConfigReportRepository

    override fun a(states: Collection<a_2?>) {
        val errorMessages = ArrayList<String?>()
        var packageName = ""
        var hasError = false

        for (state in states.filterNotNull()) {
            // Overwritten on every state, so the package checked and recorded below comes from the
            // last non-null state; an empty or all-null batch keeps the initial value.
            packageName = state.a
            // Severity 2 marks an error state
            if (state.d == 2) {
                // Messages are c and e joined with ": ", e.g. c "x" and e "y" give "x: y".
                errorMessages.add(state.c + ": " + state.e)
                hasError = true
            }
        }

        // Each package is reported only once
        if (hasError) {
            val appConfigStore = appConfigReportRepository.appConfigStore
            val reportedPackages = appConfigStore.loadReportedPackages()
            if (!reportedPackages.contains(packageName)) {
                // Each string that splitMessages returns for the package, the 1000 and the
                // messages is queued as its own event.
                for (message in AppConfigReportRepository.splitMessages(packageName, 1000, errorMessages)) {
                    appConfigReportRepository.lazyReportEventQueue.get().addWithParams(16391, arrayOf<Serializable>(message))
                }
                // The set is saved only after queuing, and both branches mark the package this
                // way.
                reportedPackages.add(packageName)
                appConfigStore.saveReportedPackages(reportedPackages)
            }
        } else {
            val appConfigStore = appConfigReportRepository.appConfigStore
            val reportedPackages = appConfigStore.loadReportedPackages()
            if (!reportedPackages.contains(packageName)) {
                appConfigReportRepository.lazyReportEventQueue.get().addWithParams(16390, arrayOf<Serializable>(packageName))
                reportedPackages.add(packageName)
                appConfigStore.saveReportedPackages(reportedPackages)
            }
        }
    }

    override fun onCreate() {
        ComponentHolder.daggerComponentsProvider.getAppComponent().run {
            // DoubleCheck.lazy builds the queue from the switching provider on the first get() and
            // returns that same instance afterwards.
            appConfigReportRepository = AppConfigReportRepository(DoubleCheck.lazy(SwitchingProvider(this, 5)) as dagger.Lazy<ReportEventQueue>, AppConfigStore(provideContext()))
        }

        // The repository is assigned before super.onCreate(), so it already exists when batches
        // arrive.
        super.onCreate()
    }
}
