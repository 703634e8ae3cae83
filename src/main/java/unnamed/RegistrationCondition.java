package unnamed;

import com.evvania.kmsshared.KMSApplication;

/**
 * Shows its screen while the device is not yet registered with the web portal.
 */
public final class RegistrationCondition implements Condition2 {
    /**
     * The argument is not used.
     */
    public RegistrationCondition(AppUtils ignored) {
    }

    @Override
    public final boolean evaluate() {
        return !ActivationUtils.isWebRegistered(KMSApplication.getInstance());
    }
}
