package com.dorrarex.ksn;

import com.norsavia.internal.cloudrequests.CloudStatisticType;

import java.util.Iterator;
import java.util.Set;

public enum StatisticsConfiguratorHelper$StatisticsInfo {
    APCLOUD(CloudStatisticType.APCLOUD, 6, -1, 1),
    FIRMWARE(CloudStatisticType.FIRMWARE, 6, -1, 1),
    OAS(CloudStatisticType.OAS, 3, -1, 1),
    P2P(CloudStatisticType.P2P, 6, -1, 1),
    RAW(CloudStatisticType.RAW, 3, 3, -1),
    WAV(CloudStatisticType.WAV, 6, -1, 1),
    WIFI(CloudStatisticType.WIFI, 8, -1, 1),
    WLIP(CloudStatisticType.WLIP, 6, -1, 1),
    WLIPS(CloudStatisticType.WLIPS, 6, -1, 1),
    OVERLAP(CloudStatisticType.OVERLAP, 9, -1, 1),
    KSNQ_2(CloudStatisticType.KSNQ_2, 13, -1, 2),
    LIN(CloudStatisticType.LIN, -1, -1, 5);

    public CloudStatisticType mCloudStatisticType;
    private int mMinAcceptedEulaVersion;
    private int mMaxAcceptedEulaVersion;
    private int mMinAcceptedKsnAgreementVersion;
    private int mMaxAcceptedKsnAgreementVersion;

    StatisticsConfiguratorHelper$StatisticsInfo(CloudStatisticType cloudStatisticType, int minAcceptedEulaVersion, int maxAcceptedEulaVersion, int minAcceptedKsnAgreementVersion) {
        this.mCloudStatisticType = cloudStatisticType;
        this.mMinAcceptedEulaVersion = minAcceptedEulaVersion;
        this.mMaxAcceptedEulaVersion = maxAcceptedEulaVersion;
        this.mMinAcceptedKsnAgreementVersion = minAcceptedKsnAgreementVersion;
        this.mMaxAcceptedKsnAgreementVersion = -1;
    }

    public boolean canBeEnabled(int eulaVersion, Set<Integer> ksnAgreementVersions) {
        boolean aboveMinKsn;
        int minEula = this.mMinAcceptedEulaVersion;
        boolean enabled = true;
        boolean aboveMinEula = eulaVersion >= minEula;
        int maxEula = this.mMaxAcceptedEulaVersion;
        boolean belowMax = maxEula == -1 || eulaVersion <= maxEula;
        if (aboveMinEula && belowMax) {
            Iterator<Integer> it = ksnAgreementVersions.iterator();
            // Look for an accepted KSN agreement version within the allowed range
            do {
                if (!it.hasNext()) {
                    int minKsnVersion = this.mMinAcceptedKsnAgreementVersion;
                    if (minKsnVersion == -1 && this.mMaxAcceptedKsnAgreementVersion == -1) {
                        return enabled;
                    }
                    return false;
                }
                Integer next = it.next();
                int minKsn = this.mMinAcceptedKsnAgreementVersion;
                aboveMinKsn = minKsn == -1 || next.intValue() >= minKsn;
                int maxKsn = this.mMaxAcceptedKsnAgreementVersion;
                belowMax = maxKsn == -1 || next.intValue() <= maxKsn;
            } while (!aboveMinKsn || !belowMax);
            return enabled;
        }
        return false;
    }
}
