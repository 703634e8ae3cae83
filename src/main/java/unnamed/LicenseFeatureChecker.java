/*
 * Answers feature and pause queries by reading the license from AppContext's event router again on
 * every call.
 */
package unnamed;

import com.evvania.licensing.LicenseSubscriptionState;

public class LicenseFeatureChecker {
    LicenseFeatureChecker() {
    }

    LicenseFeatureChecker(AppUtils appUtils) {
        this();
    }

    public boolean isFeatureAllowed(int i) {
        return AppContext.getEventRouter().license.isFeatureAllowed(i);
    }

    public boolean isPaused() {
        return AppContext.getEventRouter().license.getSubscriptionState() == LicenseSubscriptionState.Paused;
    }
}
