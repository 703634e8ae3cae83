/*
 * Decides whether the antitheft wizard step applies. It combines the base condition from the
 * managed-configurations controller with three checks: device admin is active, the sync manager
 * reports a sync is due, and the Antitheft permission tag is not yet granted.
 */
package app.wizard2;

import android.content.Context;

import condition.ConditionBase;

import app.galrevan.ManagedConfigurationsController;

import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.permissions.DefaultPermissionChecker;
import com.evvania.permissions.PermissionListener;
import com.evvania.permissions.Tag;

public final class AntitheftStepCondition extends ConditionBase {
    public final Context context;
    public final SyncListener endpointSettings;
    public final PermissionListener permissions;

    public AntitheftStepCondition(Context context, SyncListener syncListener, ManagedConfigurationsController managedConfigurationsController, PermissionListener permissionListener) {
        super(managedConfigurationsController);
        this.context = context;
        this.endpointSettings = syncListener;
        this.permissions = permissionListener;
    }

    @Override
    public final boolean isValid() {
        boolean isDeviceAdminActive = DeviceAdminChecker.isDeviceAdminActive(this.context);
        // The casts assume the injected listeners are SyncManager and DefaultPermissionChecker
        // instances.
        boolean isSyncDue = ((SyncManager) this.endpointSettings).isSyncDue();
        Tag tag = Tag.Antitheft;
        PermissionListener permissionListener = this.permissions;
        boolean isTagGranted = ((DefaultPermissionChecker) permissionListener).isTagGranted(tag);
        // All three checks run before this expression, so each one is evaluated even when
        // super.isValid() is false.
        return super.isValid() && isDeviceAdminActive && isSyncDue && !isTagGranted;
    }
}
