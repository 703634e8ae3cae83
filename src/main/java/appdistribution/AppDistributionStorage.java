package appdistribution;

/**
 * Keeps the state of the applications that the administrator distributes to the device.
 */
public interface AppDistributionStorage {
}
