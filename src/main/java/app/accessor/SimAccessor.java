package app.accessor;

/**
 * Reads the state of the SIM cards of the device.
 */
public interface SimAccessor {
}
