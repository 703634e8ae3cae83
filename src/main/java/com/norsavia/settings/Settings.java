package com.norsavia.settings;

/**
 * The SDK's persistent settings: licence dates, statistics send times, versions of the unpacked
 * components and start-up switches. {@link #save()} makes the values set so far persistent.
 */
public interface Settings {
    byte[] getAddedPackages();

    long getCreateDate();

    long getCurrentTimeMillis();

    long getElapsedRealtime();

    int getEmulatorVersion();

    long getFirmwareStatisticLastSendingTime();

    String getHashOfClientUserId();

    String getHashOfHardwareId();

    long getHealthcareAutostartStatisticLastSendingTime();

    String getLastSuccessfulUrl();

    String getLastUsedActivationCode();

    long getLatestSyncDate();

    long getLatestUpdateDate();

    boolean getMonitorAutostart();

    long getRefreshDate();

    int getRootDetectorVersion();

    long getSdkFirstStartTime();

    String getUnpackedCustomizationConfigVersion();

    long getWlipsStatisticLastSendingTime();

    boolean isClientUserIdSent();

    boolean isRefreshEnabled();

    boolean isSdkAutoRestartEnabled();

    void save();

    void setAddedPackages(byte[] addedPackages);

    void setClientUserIdSent(boolean clientUserIdSent);

    void setCreateDate(long createDate);

    void setCurrentTimeMillis(long currentTimeMillis);

    void setElapsedRealtime(long elapsedRealtime);

    void setEmulatorVersion(int emulatorVersion);

    void setFirmwareStatisticLastSendingTime(long firmwareStatisticTime);

    void setHashOfClientUserId(String hashOfClientUserId);

    void setHashOfHardwareId(String hashOfHardwareId);

    void setHealthcareAutostartStatisticLastSendingTime(long autostartTimeMillis);

    void setLastSuccessfulUrl(String url);

    void setLastUsedActivationCode(String activationCode);

    void setLatestSyncDate(long latestSyncDate);

    void setLatestUpdateDate(long latestUpdateDate);

    void setMonitorAutostart(boolean monitorAutostart);

    void setRefreshDate(long refreshDate);

    void setRefreshEnabled(boolean isRefreshEnabled);

    void setRootDetectorVersion(int rootDetectorVersion);

    void setSdkAutoRestartEnabled(boolean sdkAutoRestartEnabled);

    void setSdkFirstStartTime(long sdkFirstStartTime);

    void setUnpackedCustomizationConfigVersion(String version);

    void setWlipsStatisticLastSendingTime(long wlipsStatisticLastSendingTime);
}
