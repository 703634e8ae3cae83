/*
 * Turns device and container firewall settings into a mode per scope and keeps the result as
 * fields: whether the device blocks incoming connections, whether the container firewall is on,
 * and an allowed-package list per scope. loadScope reads the scope's FirewallData, maps it through
 * toFirewallMode, collects exclusion packages only for the allow-list mode, and passes everything
 * to applyMode, which writes the fields. onEnable loads both scopes and then subscribes a change
 * handler. getSettings reloads both scopes while enabled and packs the four fields into
 * FirewallSettings. onDisable clears the flag and resets both scopes to Disabled.
 */
package com.dorrarex.components.mdm.firewall;

import app.logging.Logger2;

import dagger.internal.Preconditions;

import app.antivirus.rtp.SettingsChangeHandler;

import android.content.Context;

import unnamed.MdmSectionPlugin;
import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.firewall.FirewallSettings;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.CompositeSettingSubscription;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.settings.firewall.FirewallData;
import com.evvania.libadminkit.settings.firewall.FirewallExclusionData;

import java.util.ArrayList;
import java.util.HashSet;

import app.core3.ApplicationComponent;

import kotlin.collections.CollectionsKt;

public class FirewallPlugin extends MdmSectionPlugin {

    /**
     * Non-fixed data is Disabled whatever its code. Codes 0, 1 and 2 map to the three modes, and
     * any other code throws, which loadScope does not catch.
     */
    public static FirewallMode toFirewallMode(FirewallData firewallData) {
        if (!firewallData.isFixed()) {
            return FirewallMode.Disabled;
        }

        int modeCode = firewallData.getFirewallMode();
        switch (modeCode) {
            case 0:
                return FirewallMode.Disabled;
            case 1:
                return FirewallMode.BlockIncomingConnections;
            case 2:
                return FirewallMode.BlockAllConnectionsNotInWhiteAppList;
            default:
                throw new IllegalArgumentException("Unsupported firewall mode: " + modeCode);
        }
    }

    public final Context context;
    public final Settings settings;

    /**
     * Both flags stay false until applyMode sets them.
     */
    public boolean containerEnabled;
    public boolean deviceBlocksIncoming;

    /**
     * Each list starts empty and is replaced, never mutated, by applyMode. After the first apply
     * it always begins with this app's package name.
     */
    public ArrayList<String> containerWhitelist = new ArrayList<>();
    public ArrayList<String> deviceWhitelist = new ArrayList<>();

    public final CompositeSettingSubscription settingSubscription = new CompositeSettingSubscription();

    public FirewallPlugin() {
        super(FirewallPlugin.class.getName());

        ApplicationComponent x = KisMainIntents.appComponent;
        Context applicationContext = x.applicationModule.context;
        // Construction fails with a NullPointerException if the application context is missing.
        Preconditions.checkNotNull(applicationContext);
        context = applicationContext;
        settings = (Settings) x.settingsProvider.get();
    }

    @Override
    public final void onEnable(unnamed.PluginContext context) {
        enabled = true;

        // Refresh all whitelists.

        if (enabled) {
            loadScope(SettingsScope.Device);
            loadScope(SettingsScope.Container);
        }

        // Subscribe all changes.

        settingSubscription.subscribe(new SettingsChangeHandler(this, 15), settings.getFirewallSettings().getSubject().getAll());
    }

    @Override
    public final void onDisable(unnamed.PluginContext context) {
        // Clearing the flag first does not block the reset below, because applyMode does not check
        // enabled.
        enabled = false;
        settingSubscription.unsubscribeAll();

        // Disabled with no list leaves deviceBlocksIncoming false and the list holding only this
        // app's package.
        applyMode(FirewallMode.Disabled, null, SettingsScope.Device);
        applyMode(FirewallMode.Disabled, null, SettingsScope.Container);
    }

    @Override
    public final MdmSectionSettings getSettings() {
        // When disabled, the fields are returned as last applied, for example the Disabled state
        // set by onDisable.
        if (enabled) {
            loadScope(SettingsScope.Device);
            loadScope(SettingsScope.Container);
        }
        FirewallSettings firewallSettings = new FirewallSettings(0);
        firewallSettings.allowList = deviceWhitelist;
        firewallSettings.blockList = containerWhitelist;
        firewallSettings.notifyOnBlock = containerEnabled;
        firewallSettings.enabled = deviceBlocksIncoming;
        return firewallSettings;
    }

    public final void loadScope(SettingsScope settingsScope) {
        FirewallData firewallData = null;
        if (settingsScope == SettingsScope.Device) {
            firewallData = settings.getFirewallSettings().getDeviceFirewallData();
        } else {
            firewallData = settings.getFirewallSettings().getContainerFirewallData();
        }

        // Missing data for a scope leaves that scope's fields unchanged.
        if (firewallData != null) {
            FirewallMode firewallMode = toFirewallMode(firewallData);

            HashSet<String> exclusions = null;
            // Only the allow-list mode collects exclusions; the other modes pass null. Duplicate
            // package names collapse in the set.
            if (firewallMode == FirewallMode.BlockAllConnectionsNotInWhiteAppList) {
                exclusions = new HashSet<>();
                for (FirewallExclusionData firewallExclusionData : firewallData.getFirewallExclusions()) {
                    exclusions.add(firewallExclusionData.getFirewallExclusionPackage());
                }
            }

            applyMode(firewallMode, exclusions, settingsScope);
        }
    }

    /**
     * Synchronized on the plugin. The device branch catches and logs any exception, while the
     * container branch has no catch.
     */
    public final synchronized void applyMode(FirewallMode mode, HashSet<String> whiteList, SettingsScope settingsScope) {
        if (settingsScope == SettingsScope.Device) {
            try {
                switch (mode) {
                    case BlockIncomingConnections:
                    case BlockAllConnectionsNotInWhiteAppList:
                        // Both blocking modes set the device flag, so it alone cannot tell them
                        // apart.
                        deviceBlocksIncoming = true;
                        break;
                    default:
                        deviceBlocksIncoming = false;
                        break;
                }

                // Own package first, then the exclusions. For example, exclusions {a, b} give
                // [own, a, b], with a and b in the set's iteration order.
                deviceWhitelist = CollectionsKt.arrayListOf(context.getPackageName());
                if (whiteList != null) {
                    this.deviceWhitelist.addAll(whiteList);
                }
            } catch (Exception e) {
                Logger2.error("MDMFirewall::FirewallPlugin", e);
            }
        } else {
            // Any mode other than Disabled turns the container flag on.
            containerEnabled = mode != FirewallMode.Disabled;
            containerWhitelist = CollectionsKt.arrayListOf(context.getPackageName());
            if (whiteList != null) {
                this.containerWhitelist.addAll(whiteList);
            }
        }
    }
}
