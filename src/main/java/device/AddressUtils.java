package device;

/**
 * Checks of the administration server address in the settings.
 */
public final class AddressUtils {
    private AddressUtils() {
    }

    /** True when no server address is set: null, empty or only blanks. */
    public static boolean isEmptyAddress(String address) {
        return address == null || address.trim().isEmpty();
    }
}
