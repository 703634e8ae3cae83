package com.evvania.kmsshared;

import android.content.Context;

import app.concurrency.adapters.ExecutorAdapter;
import app.devicepolicy.DevicePolicyWrapper;
import app.events.EventDispatcher;
import app.license.ActivationEventHandler;
import app.license.LicenseController;

import com.evvania.kmsshared.settings.Settings;
import com.evvania.permissions.PermissionListener;

/**
 * What the setup of the device or work profile works with: the settings, the licence, the device
 * policy and the password policy of the profile. The tracker is resolved lazily.
 */
public final class ProfileSetup {
    private final Context context;
    private final Settings settings;
    private final LicenseController licenseController;
    private final ExecutorAdapter executor;
    private final Tracker tracker;
    private final DevicePolicyWrapper devicePolicy;
    private final PermissionListener permissionListener;
    private final dagger.Lazy lazyDependency;
    private final ActivationEventHandler activationEvents;
    private final AndroidForWorkSettings passwordPolicy;
    private final EventDispatcher eventDispatcher;

    public ProfileSetup(Context context, Settings settings, LicenseController licenseController, ExecutorAdapter executor,
            Tracker tracker, DevicePolicyWrapper devicePolicy, PermissionListener permissionListener, dagger.Lazy lazyDependency,
            ActivationEventHandler activationEvents, AndroidForWorkSettings passwordPolicy, EventDispatcher eventDispatcher) {
        this.context = context;
        this.settings = settings;
        this.licenseController = licenseController;
        this.executor = executor;
        this.tracker = tracker;
        this.devicePolicy = devicePolicy;
        this.permissionListener = permissionListener;
        this.lazyDependency = lazyDependency;
        this.activationEvents = activationEvents;
        this.passwordPolicy = passwordPolicy;
        this.eventDispatcher = eventDispatcher;
    }
}
