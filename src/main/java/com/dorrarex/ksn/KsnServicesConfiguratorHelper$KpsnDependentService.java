package com.dorrarex.ksn;

import com.norsavia.internal.cloudrequests.CloudServiceType;

public enum KsnServicesConfiguratorHelper$KpsnDependentService {
    Z(CloudServiceType.Z),
    S(CloudServiceType.S),
    P2P(CloudServiceType.P2P),
    CatM(CloudServiceType.CatM),
    TC(CloudServiceType.TC),
    MLA(CloudServiceType.MLA);

    public final CloudServiceType mCloudServiceType;
    private final int mMinAcceptedEulaVersion;

    KsnServicesConfiguratorHelper$KpsnDependentService(CloudServiceType cloudServiceType) {
        this.mCloudServiceType = cloudServiceType;
        this.mMinAcceptedEulaVersion = 13;
    }

    public boolean canBeEnabled(int eulaVersion, boolean kpsnEnabled) {
        return !kpsnEnabled && eulaVersion >= this.mMinAcceptedEulaVersion;
    }
}
