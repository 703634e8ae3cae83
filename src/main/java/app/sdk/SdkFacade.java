/*
 * Static access to the NorsaViaImpl SDK. getSdk returns the SDK's app monitor and throws until the
 * SDK reports itself initialized. The class also exposes a fixed SDK name and a private switch
 * forwarded to NorsaViaConfigurator.
 */
package app.sdk;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.internal.NorsaViaConfigurator;

import app.accessibility4.AccessibilityStatusMonitor;

public abstract class SdkFacade {
    public static volatile boolean initialized;

    public static AccessibilityStatusMonitor getSdk() {
        NorsaViaImpl sdkInstance = NorsaViaImpl.getInstance();
        // This reads the initialized flag on NorsaViaImpl, not this class's own volatile
        // initialized field.
        if (sdkInstance.initialized) {
            return sdkInstance.appMonitor;
        }
        throw new IllegalStateException("SDK is not initialized");
    }

    @NotObfuscated
    public static String getSdkName() {
        return "KL_Mobile_SDK_Android";
    }

    @NotObfuscated
    private static void setKashellTest(boolean z) {
        NorsaViaConfigurator.setKashellTest(z);
    }
}
