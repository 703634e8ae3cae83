package ksncomponent

import app.core3.ApplicationComponent
import app.logging.Logger2
import ksn.KsnComponent
import ksndependencies.KsnDependencies

class KsnComponentImpl(
    val dependencies: KsnDependencies,
    val applicationComponent: ApplicationComponent,
) : KsnComponent {

    /** Stops the LIN statistics upload; a failure (it never started) is only logged. */
    override fun scheduleCleanup() {
        runCatching { applicationComponent.linStatisticsProvider.get().stop() }
            .onFailure { Logger2.error("KsnComponent", it) }
    }
}
