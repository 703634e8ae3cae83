package telemetrycomponent

/**
 * The telemetry feature's dependency component, built once around the application component.
 */
interface TelemetryComponent
