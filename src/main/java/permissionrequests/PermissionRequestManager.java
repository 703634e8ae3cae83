package permissionrequests;

import android.content.Context;

import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.permissions.PermissionsProvider;

import kotlinx.coroutines.CoroutineDispatcher;

import com.evvania.permissions.PermissionChecker;

/**
 * What the permission requests of the app work with: the registry of the permissions features
 * need, their current status, the settings, and whether the app runs in a work profile.
 */
public final class PermissionRequestManager {
    public final Context context;
    public final PermissionsProvider permissionsRegistry;
    public final SettingsProvider settingsProvider;
    public final PermissionChecker permissionStatusProvider;
    public final WorkProfileInfoProvider workProfileInfoProvider;
    public final CoroutineDispatcher dispatcher;

    public PermissionRequestManager(Context context, PermissionsProvider permissionsRegistry,
            SettingsProvider settingsProvider, PermissionChecker permissionStatusProvider,
            WorkProfileInfoProvider workProfileInfoProvider, CoroutineDispatcher dispatcher) {
        this.context = context;
        this.permissionsRegistry = permissionsRegistry;
        this.settingsProvider = settingsProvider;
        this.permissionStatusProvider = permissionStatusProvider;
        this.workProfileInfoProvider = workProfileInfoProvider;
        this.dispatcher = dispatcher;
    }
}
