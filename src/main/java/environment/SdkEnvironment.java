package environment;

import android.content.Context;

/**
 * The process-wide environment of the SDK modules: the application context and the directory
 * that holds their databases, both set once when the SDK is initialized.
 */
public final class SdkEnvironment {
    private static final SdkEnvironment INSTANCE = new SdkEnvironment();

    public volatile Context context;
    public volatile Object pathToBases;

    private SdkEnvironment() {
    }

    public static SdkEnvironment getInstance() {
        return INSTANCE;
    }
}
