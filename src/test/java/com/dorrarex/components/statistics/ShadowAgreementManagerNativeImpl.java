// Stands in for the native methods of the agreement statistics (libapp_services.so, which no build
// of this project has): they work on the service locator of the engine stand-in,
// app.handles.NativeLocator. With no KSN here, nothing prepared is ever sent.
package com.dorrarex.components.statistics;

import app.handles.NativeLocator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AgreementManagerNativeImpl.class)
public class ShadowAgreementManagerNativeImpl {

    @Implementation
    protected boolean nativeIsEnabled(long handle) {
        return NativeLocator.get((int) handle).agreementsEnabled;
    }

    @Implementation
    protected void nativePrepareAgreementsStatistics(long handle) {
        NativeLocator.get((int) handle).agreementsPrepared = true;
    }

    @Implementation
    protected void nativeRegisterAcceptanceFact(long handle, String agreement, String version, boolean accepted,
                                               long timestamp) {
        NativeLocator.get((int) handle).acceptedAgreements.put(agreement + ":" + version, accepted);
    }

    @Implementation
    protected void nativeSetEnabled(long handle, boolean enabled) {
        NativeLocator.get((int) handle).agreementsEnabled = enabled;
    }

    @Implementation
    protected boolean nativeSendAgreementsStatistics(long handle) {
        NativeLocator.get((int) handle);
        return false;
    }
}
