/*
 * Asks a health-check service once, in the constructor, for the SDK's update status. It sends
 * hashed user and hardware ids from settings, the device model, the OS incremental build, the
 * app's version name and a native pointer from the service locator. The url, version and mapped
 * status are stored, and the getters return them without querying again.
 */
package com.norsavia.sdkstatus;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorrarex.components.healthcare.HealthcareService;
import com.dorrarex.components.healthcare.HealthcareStatusType;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.settings.Settings;
import com.norsavia.settings.SettingsStorage;
import com.evvania.ksn.locator.ServiceLocator;

public final class SdkStatusImpl implements SdkStatus {
    private SdkStatusType mStatus;
    private String mUrl;
    private String mVersion;

    public SdkStatusImpl() {
        final Context context = NorsaViaImpl.getInstance().getContext();
        final HealthcareService service = new HealthcareService();
        final Settings settings = SettingsStorage.getSettings();
        // Stays empty if the package manager cannot find this app's own package.
        String packVersion = "";
        try {
            packVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        final HealthcareStatusType status =
                service.checkStatus(
                        settings.getHashOfClientUserId(),
                        settings.getHashOfHardwareId(),
                        Build.MODEL,
                        Build.VERSION.INCREMENTAL,
                        packVersion,
                        ServiceLocator.getInstance().getNativePointer());
        mUrl = service.getUrl();
        mVersion = service.getVersion();
        // Maps each listed service status to the SdkStatusType of the same name; a constant not
        // listed here leaves mStatus null, and a null status throws NullPointerException at the
        // switch.
        switch (status) {
            case NoInfo:
                mStatus = SdkStatusType.NoInfo;
                break;
            case UpdateAvailable:
                mStatus = SdkStatusType.UpdateAvailable;
                break;
            case NoNeedToUpdate:
                mStatus = SdkStatusType.NoNeedToUpdate;
                break;
        }
    }

    @Override
    public SdkStatusType getStatus() {
        return mStatus;
    }
    @Override
    public String getUrl() {
        return mUrl;
    }
    @Override
    public String getVersion() {
        return mVersion;
    }
}
