package com.evvania.libadminkit;

import app.antivirus.AppInfo;
import app.commands.CollectionParam;
import com.evvania.libadminkit.domain.ksn.KsnProxySettingsData;

import statuses.DeviceStatusLimitations;

/**
 * What one synchronization sends to the administration server: the parameters that are put on
 * the connection before the exchange. A request with a certificate request takes the certificate
 * path instead of the heartbeat; a missing collection parameter means a full collection.
 */
public final class SyncRequest {
    public CollectionParam collectionParam;
    public Object sessionParams;
    public Object certificateInfo;
    public Object credentialsInfo;
    public Object proxySettings;
    public Object appSettings;
    public KsnProxySettingsData ksnProxySettingsData;
    public Object hardwareIds;
    public Object optionalParams;
    public DeviceStatusLimitations statusParams;
    public Object updateParams;
    public Object serviceParams;
    public AppInfo certificateRequest;
}
