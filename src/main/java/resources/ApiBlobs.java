package resources;

/**
 * The version markers of the ahead-of-time compilation profile format that each range of Android
 * releases reads, written as three ASCII digits and a terminating zero.
 */
public final class ApiBlobs {
    /** Android 7.0 and 7.1. */
    public static final byte[] sdk24To25 = {'0', '0', '1', 0};
    /** Android 8.0. */
    public static final byte[] sdk26 = {'0', '0', '5', 0};
    /** Android 8.1. */
    public static final byte[] sdk27 = {'0', '0', '9', 0};
    /** Android 9 to 11. */
    public static final byte[] sdk28To30 = {'0', '1', '0', 0};
    /** Android 12 to 14. */
    public static final byte[] sdk31To34 = {'0', '1', '5', 0};

    private ApiBlobs() {
    }
}
