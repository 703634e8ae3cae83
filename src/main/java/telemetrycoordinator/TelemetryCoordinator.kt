package telemetrycoordinator

import com.fenvevel.telemetry.iconchecker.TelemetryIconsInteractorImpl

/**
 * Runs the telemetry checks; the periodic hidden-icons event asks its icons interactor to look
 * for hidden launcher icons.
 */
internal class TelemetryCoordinator(val telemetryIconsInteractor: TelemetryIconsInteractorImpl)
