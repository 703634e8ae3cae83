/*
 * Provides the three steps of the controller's restriction pipeline: apply turns each window of
 * action codes into at most one combined code, test is the filter used there, and accept applies
 * the app restrictions for that code. All three work on the shared GalreVanController, and accept
 * holds its monitor while enabling managed configurations and applying settings.
 */
package app.galrevan;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;

import com.evvania.kmsshared.settings.ManagedConfigurationsSettingsSection;


public final class GalreVanApplier implements io.reactivex.functions.Function, io.reactivex.functions.Consumer, io.reactivex.functions.Predicate {
    public final GalreVanController controller;

    @Override
    public boolean test(Object obj) {
        Integer actionCode = (Integer) obj;
        final GalreVanController controller = this.controller;
        controller.getClass();
        // Code 2 always passes; any other code passes only while the controller's isUsingManaged
        // field is true, as last set by emitUpdate.
        return actionCode == 2 || controller.isUsingManaged;
    }

    @Override
    public Object apply(Object obj) {
        io.reactivex.Flowable source = (io.reactivex.Flowable) obj;
        GalreVanController controller = this.controller;
        controller.getClass();
        GalreVanApplier galreVanApplier = new GalreVanApplier(controller);
        source.getClass();
        // Codes are combined with bitwise OR, so a window holding 1 and 2 yields 3; a window whose
        // codes are all filtered out yields an empty Flowable, and accept is not called.
        return source.filter(galreVanApplier).reduce((previous, latest) -> (Integer) previous | (Integer) latest).toFlowable();
    }

    public GalreVanApplier(GalreVanController galreVanController) {
        this.controller = galreVanController;
    }

    @Override
    public void accept(Object obj) {
        GalreVanController galreVanController = this.controller;
        int actionCode = (Integer) obj;
        // Tests bit 2 of the combined code, which is set for 2 or 3 but clear for 1 or 5.
        boolean isOemConfig = (actionCode & 2) != 0;
        galreVanController.backgroundTasks.ensureActive();
        RestrictionsManager restrictionsManager = (RestrictionsManager) galreVanController.context.getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle applicationRestrictions = restrictionsManager != null ? restrictionsManager.getApplicationRestrictions() : null;
        if (applicationRestrictions != null) {
            // Once migrated, only the device name is applied, plus the KscDeviceNameTag when the
            // flag check holds; both paths return without enabling managed configurations.
            if (galreVanController.settings.getManagedConfigurationsSettings().isMigratedFromManagedConfiguration()) {
                galreVanController.eventState.applyKscDeviceName(applicationRestrictions);
                BundleSettingsApplier bundleSettingsApplier = galreVanController.eventState;
                if (bundleSettingsApplier.updateKesInsideAirWatchFlag()) {
                    bundleSettingsApplier.getSettings().getManagedConfigurationsSettings().edit().setKscDeviceNameTag(applicationRestrictions.getString("KscDeviceNameTag", "")).commit();
                    return;
                }
                return;
            }
            // This is the same monitor as the synchronized refreshState, so applying restrictions
            // and checking for a refresh never overlap.
            synchronized (galreVanController) {
                if (!applicationRestrictions.isEmpty()) {
                    galreVanController.setUsingManagedConfigurations2(true);
                    // With bit 2 set and the flag check true, only EULA handling runs; otherwise
                    // settings are applied only after the context reports successful
                    // initialization, and then the update time is stamped without a settings event
                    // and an enabled event is posted.
                    if (isOemConfig && galreVanController.eventState.updateKesInsideAirWatchFlag()) {
                        galreVanController.eventState.handleEulaAcceptance(applicationRestrictions);
                    } else if (galreVanController.context.initSuccessful) {
                        galreVanController.eventState.applyBundleSettings(actionCode, applicationRestrictions);

                        ManagedConfigurationsSettingsSection.Editor edit = galreVanController.settings.getManagedConfigurationsSettings().edit();
                        galreVanController.productInfo.getClass();
                        edit.setLastManagedConfigurationsUpdateDate(System.currentTimeMillis()).commitWithoutEvent();
                        galreVanController.changeNotifier.postEvent(GalreVanEnabledEvent.INSTANCE);
                    }
                }
            }
        }
    }
}
