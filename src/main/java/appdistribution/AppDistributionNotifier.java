package appdistribution;

/**
 * Tells the user about applications that the administrator distributes to the device.
 */
public interface AppDistributionNotifier {
}
