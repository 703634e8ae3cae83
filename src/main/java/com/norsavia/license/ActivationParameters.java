/*
 * Mutable holder for activation code, application id, product id and user id, filled by hand or
 * from LicensingUtils configuration, with a shallow clone.
 */
package com.norsavia.license;

public final class ActivationParameters implements Cloneable {

    public String mUniqueUserId;
    public int mApplicationId;
    public int mProductId;
    public String mActivationCode;

    public ActivationParameters() {
    }

    public ActivationParameters(final String activationCode, final int applicationId, final int productId) {
        this.mActivationCode = activationCode;
        this.mApplicationId = applicationId;
        this.mProductId = productId;
    }

    /**
     * Leaves mUniqueUserId null, since only the three configured values are read.
     */
    public static ActivationParameters loadFromConfiguration() {
        final int applicationId = LicensingUtils.getApplicationId();
        final int productId = LicensingUtils.getProductId();
        final String activationCode = LicensingUtils.getActivationCode();
        return new ActivationParameters(activationCode, applicationId, productId);
    }

    @Override
    public ActivationParameters clone() {
        ActivationParameters copy;
        // Object.clone copies each field shallowly; since Cloneable is implemented, the checked
        // exception is only wrapped to keep clone's signature unchecked.
        try {
            copy = (ActivationParameters) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return copy;
    }
}
