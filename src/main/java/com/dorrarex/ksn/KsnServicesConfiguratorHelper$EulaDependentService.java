package com.dorrarex.ksn;

import com.norsavia.internal.cloudrequests.CloudServiceType;

public enum KsnServicesConfiguratorHelper$EulaDependentService {
    FR(CloudServiceType.FR),
    V(CloudServiceType.V),
    CERTINFO(CloudServiceType.CERTINFO);

    public final CloudServiceType mCloudServiceType;
    private final int mMinAcceptedEulaVersion;

    KsnServicesConfiguratorHelper$EulaDependentService(CloudServiceType cloudServiceType) {
        this.mCloudServiceType = cloudServiceType;
        this.mMinAcceptedEulaVersion = 13;
    }

    public boolean canBeEnabled(int eulaVersion) {
        return eulaVersion >= this.mMinAcceptedEulaVersion;
    }
}
