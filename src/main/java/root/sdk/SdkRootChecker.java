package root.sdk;

/**
 * The root check of the antivirus SDK, handed to the root state monitor beside the app's own
 * scanner.
 */
public final class SdkRootChecker {
    public SdkRootChecker() {
    }
}
