package com.fenvevel.telemetry.iconchecker

import app.logging.Logger2
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import telemetrybackend.TelemetryBackend
import telemetrycomponent.TelemetryComponent
import telemetrycomponent.TelemetryComponentImpl
import telemetrycoordinator.TelemetryCoordinator
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Builds the telemetry coordinator from the telemetry component. The checks run only while the
 * user (or the administrator) has accepted the statistics agreement.
 */
internal class TelemetryCoordinatorProvider(
    private val component: TelemetryComponent,
    private val id: Int,
) : Provider<TelemetryCoordinator> {

    override fun get(): TelemetryCoordinator {
        check(id == 0) { "Unknown telemetry binding $id" }
        val appComponent = (component as TelemetryComponentImpl).appComponent
        val context = appComponent.appModule.application
        val agreements = appComponent.agreementCoordinatorProvider.get()
        val sender = TelemetryBackend()
        val interactor = TelemetryIconsInteractorImpl(
            sender,
            AtomicBoolean(agreements.isAgreementAccepted(agreements.ksnAgreement)),
            TelemetryIconsAnalyzer(context),
            TelemetryIconEventBuilder(IconEventFactory(context), FileReaderUtil(), sender, Logger2.getInstance()),
            CoroutineScope(Dispatchers.Default + SupervisorJob()),
        )
        return TelemetryCoordinator(interactor)
    }
}
