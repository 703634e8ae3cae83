/*
 * Evaluates a managed-configurations condition using one of three checks, picked by an integer
 * mode set at construction. The first constructor stores a Context for modes 0 and 1. The second
 * fixes mode 2 and stores a Tag. isValid casts subject and source to whatever its mode expects, so
 * the constructor and the mode must match.
 */
package com.evvania.endpoint.certificate;

import condition.ConditionBase;

import android.content.Context;

import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import wizard.ActionSetting;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.permissions.DefaultPermissionChecker;
import com.evvania.permissions.PermissionListener;
import com.evvania.permissions.Tag;

public final class CertificateInstallRequirement extends ConditionBase {
    /**
     * A Context in modes 0 and 1, and a Tag in mode 2.
     */
    public final Object subject;

    public final int mode;
    /**
     * A Settings in mode 0, a SyncManager in mode 1 and a PermissionListener in mode 2.
     */
    public final Object source;

    /**
     * subject and source are plain Objects cast inside isValid. Mode 0 needs a Context and
     * Settings, and mode 1 needs a Context and SyncManager. Other types throw ClassCastException.
     */
    public CertificateInstallRequirement(Context context, Object source, ManagedConfigurationsController managedConfigurationsController, int mode) {
        super(managedConfigurationsController);
        this.mode = mode;
        this.subject = context;
        this.source = source;
    }

    @Override
    public final boolean isValid() {
        switch (this.mode) {
            case 0:
                // True only while the base condition holds, a certificate exists in the assets,
                // and the settings do not yet record it as installed.
                return super.isValid() && AssetCertificateChecker.hasAssetCertificate((Context) this.subject) && !((Settings) this.source).getCertificateSettings().isCertificateInAssetsInstalled();
            case 1: {
                boolean adminActive = DeviceAdminChecker.isAdminActive((Context) this.subject);
                // The SyncManager source must also be a SyncListener, or this double cast fails.
                boolean syncDue = ((SyncListener) (SyncManager) this.source).isRegistered();
                return super.isValid() && !adminActive && syncDue;
            }
            default:
                // Unlike modes 0 and 1, this branch never consults super.isValid. It returns false
                // only when all four tags are granted, and true when any one of them is missing.
                Tag tag = (Tag) this.subject;
                PermissionListener permissionListener = (PermissionListener) this.source;
                if (((DefaultPermissionChecker) permissionListener).isTagGranted(tag) && ((DefaultPermissionChecker) permissionListener).isTagGranted(ActionSetting.TAG_ONE) && ((DefaultPermissionChecker) permissionListener).isTagGranted(ActionSetting.TAG_TWO) && ((DefaultPermissionChecker) permissionListener).isTagGranted(ActionSetting.TAG_THREE)) {
                    return false;
                }
                return true;
        }
    }

    public CertificateInstallRequirement(ManagedConfigurationsController managedConfigurationsController, PermissionListener permissionListener) {
        super(managedConfigurationsController);
        Tag tag;
        this.mode = 2;
        this.source = permissionListener;
        // The controller must be a GalreVanController. Version 2 managed configurations select
        // Tag.CriticalForManagedConfigurations, and all others select Tag.Critical.
        if (((GalreVanController) managedConfigurationsController).isUsingManagedConfigurations2()) {
            tag = Tag.CriticalForManagedConfigurations;
        } else {
            tag = Tag.Critical;
        }
        this.subject = tag;
    }
}
