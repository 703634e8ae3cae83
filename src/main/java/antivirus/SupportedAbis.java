package antivirus;

/**
 * The CPU ABIs the antivirus engine is built for.
 */
public final class SupportedAbis {
    public static final String[] ABIS = {"armeabi-v7a", "arm64-v8a", "x86", "x86_64"};

    private SupportedAbis() {
    }
}
