/*
 * Reacts to a settings change in one of three ways, chosen by kind. Kind 0 recomputes cloud mode
 * from the security center address and saves it with commitWithoutEvent. Kind 1 sets the manager's
 * send-app-list-pending flag. Any other kind posts PresenterAction(fragment, 1) through the
 * fragment's syncController. target must be a SyncManager for kinds 0 and 1 and an
 * EndpointSettingsFragment otherwise, or the cast throws.
 */
package com.evvania.endpoint;

import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsSubscriber;

public final class SettingsChangeListener implements SettingsSubscriber {
    public final int kind;

    public final Object target;

    public SettingsChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void settingChanged() {
        switch (kind) {
            case 0:
                SyncManager manager = (SyncManager) target;
                Settings settings = manager.getSettings();
                String scAddress = settings.getAdministrationSettings().getSecurityCenterAddress();
                boolean isCloud = DeviceIdProvider.isCloudServer(scAddress);
                settings.getAdministrationSettings().edit().setCloudMode(isCloud).commitWithoutEvent();
                break;

            case 1:
                SyncManager handler2 = (SyncManager) target;
                handler2.getSendAppListPending().set(true);
                break;

            default:
                EndpointSettingsFragment fragment = (EndpointSettingsFragment) target;
                fragment.syncController.executeOnPrimary(new PresenterAction(fragment, 1));
                break;
        }
    }

}
