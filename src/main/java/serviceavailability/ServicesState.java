package serviceavailability;

/**
 * The state of the device's mobile services, kept by the services controller beside its
 * availability checks.
 */
public interface ServicesState {
}
