/*
 * Connects NativeAgreementManager to native methods. Each call fetches the current native pointer
 * from ServiceLocator and passes it as the first argument, so no handle is cached here.
 * AgreementManager uses the batch methods in this order: prepareStatistics, registerAcceptance
 * once per record, then sendStatistics.
 */
package com.dorrarex.components.statistics;

import com.evvania.ksn.locator.ServiceLocator;

import agreements.NativeAgreementManager;


final class AgreementManagerNativeImpl implements NativeAgreementManager {
    public final app.core2.AgreementManager settings;

    public AgreementManagerNativeImpl(app.core2.AgreementManager settings) {
        this.settings = settings;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        nativeSetEnabled(ServiceLocator.getInstance().getNativePointer(), enabled);
    }

    @Override
    public final boolean isEnabled() {
        return nativeIsEnabled(ServiceLocator.getInstance().getNativePointer());
    }

    @Override
    public final void prepareStatistics() {
        nativePrepareAgreementsStatistics(ServiceLocator.getInstance().getNativePointer());
    }

    @Override
    public final void registerAcceptance(String agreement, String version, boolean accepted,
            long timestamp) {
        // Adds one acceptance to the batch begun by prepareStatistics; nothing is sent until
        // sendStatistics.
        nativeRegisterAcceptanceFact(ServiceLocator.getInstance().getNativePointer(), agreement, version, accepted,
                timestamp);
    }

    @Override
    public final boolean sendStatistics() {
        // processAgreements uses this result to decide whether records get their retry count
        // raised and a new time scheduled.
        return nativeSendAgreementsStatistics(ServiceLocator.getInstance().getNativePointer());
    }

    /**
     * Every native method takes the service-locator handle first.
     */
    private native boolean nativeIsEnabled(long ksnServiceLocatorNativeHandle);

    private native void nativePrepareAgreementsStatistics(long ksnServiceLocatorNativeHandle);

    private native void nativeRegisterAcceptanceFact(long ksnServiceLocatorNativeHandle,
            String agreement, String version, boolean accepted, long timestamp);

    private native void nativeSetEnabled(long ksnServiceLocatorNativeHandle, boolean enabled);

    private native boolean nativeSendAgreementsStatistics(long ksnServiceLocatorNativeHandle);
}
