package deviceid;

/**
 * Source of the device's advertising id.
 */
public interface AdvertisingIdProvider {
    /** The advertising id, or null where none can be had. */
    String getAdvertisingId();
}
