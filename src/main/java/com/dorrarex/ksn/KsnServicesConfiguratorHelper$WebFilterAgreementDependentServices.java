package com.dorrarex.ksn;

import com.norsavia.internal.cloudrequests.CloudServiceType;

import app.state.AppState;
import licensestate.LicenseState;

public enum KsnServicesConfiguratorHelper$WebFilterAgreementDependentServices {
    U(CloudServiceType.U);

    public final CloudServiceType mCloudServiceType;
    private final int mMinAcceptedEulaVersion;

    KsnServicesConfiguratorHelper$WebFilterAgreementDependentServices(CloudServiceType cloudServiceType) {
        this.mCloudServiceType = cloudServiceType;
        this.mMinAcceptedEulaVersion = 13;
    }

    public boolean canBeEnabled(int eulaVersion, AppState appState) {
        return ((LicenseState) appState).isAccepted() && eulaVersion >= this.mMinAcceptedEulaVersion;
    }
}
