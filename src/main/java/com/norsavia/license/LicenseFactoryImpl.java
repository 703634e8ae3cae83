/*
 * Creates one process-wide SDK licence lazily through init and hands it out through getLicense,
 * which throws until init has succeeded; the implementation class is fixed to the nested
 * InternalLicense, whose answers report an unexpired client id and a valid licence.
 */
package com.norsavia.license;

import android.content.Context;

import com.norsavia.settings.Settings;

import java.io.File;

public final class LicenseFactoryImpl {

    /**
     * Resolved once when the class loads; newInstance relies on its public no-argument
     * constructor.
     */
    private static final Class<? extends AbstractSdkLicense> LICENSE_IMPL_CLASS = getLicenseImplClass();

    private static volatile AbstractSdkLicense sLicense;

    /**
     * Returns implementation of SdkLicense.
     * You have to call firstly {@link #init(Context, java.io.File, Settings)} to initialize it.
     *
     * @return Implementation of SdkLicense.
     */
    public static AbstractSdkLicense getLicense() {
        if (null == sLicense) {
            throw new IllegalStateException("Init was not called");
        }
        return sLicense;
    }

    private static Class<? extends AbstractSdkLicense> getLicenseImplClass() {
        return InternalLicense.class;
    }

    /**
     * Creates and configures the license implementation.
     * Only the first call has an effect.
     *
     * @param fileDirectory  Path to the folder for saving/loading configuration
     */
    public static synchronized void init(final Context context, final File fileDirectory,
                                         final Settings settings) {

        if (null == sLicense) {
            try {
                // The licence is published to sLicense only after init and configure both return,
                // so a failure leaves it null and a later init call tries again.
                final AbstractSdkLicense license = LICENSE_IMPL_CLASS.newInstance();
                // Context setup runs before settings are applied to the new instance.
                license.init(context);
                license.configure(settings);
                sLicense = license;
            } catch (IllegalAccessException | InstantiationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static class InternalLicense extends AbstractSdkLicense {

        public InternalLicense() {
        }

        @Override
        public boolean isClientIDExpired() {
            return false;
        }

        @Override
        public void activate(String code) throws SdkLicenseException {
        }

        @Override
        public boolean isClientUserIDRequired() {
            return false;
        }

        @Override
        public void sendClientUserID(String clientUserID) throws SdkLicenseException {
        }

        @Override
        public boolean isValid() {
            return true;
        }

        /**
         * Compared by isLicenseExpired against the current time in seconds, so this value is read
         * as Unix seconds.
         */
        @Override
        public long getLicenseKeyExpireDate() {
            return 2147483L;
        }
    }
}
