package appmodules;

/**
 * The module the telemetry component is built with; {@link #kind} says which feature's bindings
 * it gives.
 */
public final class TelemetryModule {
    public final int kind;

    public TelemetryModule(int kind) {
        this.kind = kind;
    }
}
