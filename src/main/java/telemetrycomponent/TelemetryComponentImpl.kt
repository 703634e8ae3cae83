package telemetrycomponent

import app.core3.ApplicationComponent
import appmodules.TelemetryModule

/**
 * The telemetry component: its own module, and the application component it takes the shared
 * dependencies (the application, the alarm scheduler, ...) from.
 */
class TelemetryComponentImpl(
    @JvmField val telemetryModule: TelemetryModule,
    @JvmField val appComponent: ApplicationComponent,
) : TelemetryComponent
