package root.sdk;

import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.rootdetector.RootDetector;

/**
 * The root check of the antivirus SDK, seen as the app's root detector.
 */
public final class SdkRootChecker implements app.rootdetect.RootDetector {
    public SdkRootChecker() {
    }

    /**
     * Asks the SDK's root detector; the SDK check takes no usage flag, so reportUsage doesn't
     * change it. A check the SDK licence refuses throws IllegalStateException.
     */
    @Override
    public boolean isRooted(boolean reportUsage) {
        try {
            return RootDetector.getInstance().isRoot();
        } catch (SdkLicenseViolationException e) {
            throw new IllegalStateException(e);
        }
    }
}
