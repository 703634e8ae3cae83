package accessibility;

import app.sdk.SdkFacade;

import com.norsavia.accessibility.AccessibilityStatus;

/**
 * Reads the live state of the accessibility service from the SDK.
 */
public final class AccessibilityStateSource {
    public AccessibilityStateSource() {
    }

    public boolean isServiceEnabled() {
        return SdkFacade.getSdk().getAccessibilityStatus() == AccessibilityStatus.ServiceEnabled;
    }
}
