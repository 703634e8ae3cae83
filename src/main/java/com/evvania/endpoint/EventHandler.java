/*
 * Handles events for SyncManager, with the kind given at construction deciding how onEvent reads
 * its payload. Kind 0 expects a GalreVanState, kind 1 an AsyncState and kind 2 a FlowEvent. Any
 * other kind ignores the payload and only sets the manager's send-app-list-pending flag. A payload
 * of the wrong type for its kind makes the cast throw ClassCastException.
 */
package com.evvania.endpoint;

import app.certs.FlowEvent;
import certs.RegistrationCompletedEvent;
import app.certs.SyncResult;
import certs.SyncResultEvent;
import com.evvania.kmsshared.settings.AdministrationSettingsSection;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.flow.AsyncState;
import com.evvania.permissions.DefaultPermissionChecker;
import com.evvania.permissions.Tag;
import app.lanvavia.LanvaViaState;
import app.galrevan.GalreVanEnabledEvent;
import app.galrevan.GalreVanState;
import subscriptionflags.SubscriptionFlags;
import app.strings.StringUtils2;

import java.util.HashSet;

public final class EventHandler implements com.evvania.events.EventHandler {
    public final int kind;
    public final SyncManager controller;

    public EventHandler(SyncManager controller, int eventKind) {
        this.kind = eventKind;
        this.controller = controller;
    }

    @Override
    public final void onEvent(Object data) {
        switch (kind) {
            case 0: {
                GalreVanState state = (GalreVanState) data;
                SyncManager manager = controller;
                // Sync is requested only for a GalreVanEnabledEvent when the configured address
                // counts as a security center address and the CriticalForManagedConfigurations tag
                // is granted. Every other case returns with no effect.
                if ((state instanceof GalreVanEnabledEvent)
                        && StringUtils2.isSecurityCenterAddress(manager.getSettings().getAdministrationSettings().getSecurityCenterAddress())) {
                    boolean isCriticalTagGranted =
                            ((DefaultPermissionChecker) manager.getPermissionChecker())
                                    .isTagGranted(Tag.CriticalForManagedConfigurations);

                    if (isCriticalTagGranted) {
                        manager.requestSync(false);
                        return;
                    }
                }
                return;
            }

            case 1: {
                AsyncState asyncState = (AsyncState) data;
                LanvaViaState syncState = LanvaViaState.ofState(asyncState);
                // Converts the async state into the LanvaViaState form that updateSyncState takes.
                controller.updateSyncState(syncState);
                return;
            }

            case 2: {
                FlowEvent certificateEvent = (FlowEvent) data;
                SyncManager manager = controller;
                boolean isRegistered = certificateEvent instanceof RegistrationCompletedEvent;
                Settings settings = manager.getSettings();
                // Once registration completes, this marks the FCM registration id as reported.
                if (isRegistered) {
                    settings.getFcmSettings()
                            .edit()
                            .setRegistrationIdReported(true)
                            .commit();
                }
                // Checked separately from the registration test, so an event that passes both
                // tests gets both updates.
                boolean isSyncResultEvent = certificateEvent instanceof SyncResultEvent;
                if (isSyncResultEvent) {
                    try {
                        SyncResultEvent syncResultEvent = (SyncResultEvent) certificateEvent;
                        SyncResult syncResult = (SyncResult) syncResultEvent.getSyncResult();
                        AdministrationSettingsSection.Editor editor = settings.getAdministrationSettings().edit();
                        SubscriptionFlags subscriptionFlags = syncResult.getSubscriptionFlags();
                        // Copies the flags into a new HashSet, so the saved set is a different
                        // object from the one held by the sync result.
                        editor.setSubscriptionsFlags(new HashSet<>((HashSet) subscriptionFlags.flags))
                                .commit();
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            }

            default: {
                SyncManager manager = controller;
                manager.getSendAppListPending().set(true);
                return;
            }
        }
    }

}
