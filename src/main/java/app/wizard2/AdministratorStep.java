/*
 * Shows the device-administrator information page and advances as soon as device admin is active.
 * The check runs when the view is inflated, on every resume, and when an activity result with
 * request code 1 comes back; whichever of these first sees admin active calls proceed(). The
 * continue button is handed to RetryClickListener kind 8. A SwitchingEventListener of kind 25 is
 * registered on the configuration events in the constructor and removed in onDetach.
 */
package app.wizard2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.settings.SettingsProvider;

import app.actions.SwitchingEventListener;
import app.core2.SupplierAdapter;
import app.bridge.RetryClickListener;
import app.di.ComponentHolder;
import app.concurrency.ExecutorPair;
import app.core3.ApplicationComponent;
import app.lazy.LazyProviders;
import app.galrevan.GalreVanEvents;
import common.Preconditions;
import scep.transaction.ScepTransactionBase;
import wizard.ui.WizardLayouts;
import wizard.ui.WizardViewIds;

/**
 * Шаг визарда с информацией о правах администратора
 */
public final class AdministratorStep extends ScepTransactionBase {
    /**
     * Holds the GalreVanEvents, while eventDispatcher holds the ExecutorPair.
     */
    public final GalreVanEvents eventBus;
    public final SwitchingEventListener settingsListener;
    public final ExecutorPair eventDispatcher;

    @Override
    public final View inflateView() {
        // Checked before inflating, so an admin that is already active advances the step at once.
        // The view is still inflated and returned.
        checkAdministratorRights();

        final View view = ((LayoutInflater) inflater).inflate(WizardLayouts.wizard_administrator_info, null);
        final Button continueButton = view.findViewById(WizardViewIds.button_next);
        continueButton.setOnClickListener(new RetryClickListener(this, 8));
        return view;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 triggers a recheck. Results with any other code are ignored.
        if (requestCode == 1) {
            checkAdministratorRights();
        }
    }

    @Override
    public final void onResume() {
        checkAdministratorRights();
    }

    @Override
    public final void onDetach() {
        eventBus.removeListener(settingsListener);
    }

    public AdministratorStep(LayoutInflater inflater, androidx.fragment.app.Fragment fragment) {
        super(inflater, fragment);

        // Created before the registration at the end of the constructor. onDetach removes this
        // same instance.
        settingsListener = new SwitchingEventListener(this, 25);

        ApplicationComponent appComponent = ComponentHolder.instance.getComponent();
        viewProvider = LazyProviders.create(new SupplierAdapter(23), appComponent.getContext());
        final SettingsProvider provider = appComponent.getSettingsProvider();
        Preconditions.checkNotNull(provider);
        settingsProvider = provider;
        final GalreVanEvents configEvents =
                (GalreVanEvents) appComponent.galreVanEventsProvider.get();
        Preconditions.checkNotNull(configEvents);
        eventBus = configEvents;
        final ExecutorPair executors = appComponent.getExecutorPair();
        Preconditions.checkNotNull(executors);
        eventDispatcher = executors;

        eventBus.addListener(settingsListener);
    }

    /**
     * Calls proceed() and returns true when admin is active; otherwise returns false and changes
     * nothing.
     */
    public final boolean checkAdministratorRights() {
        if (DeviceAdminChecker.isAdminActive((Context) context)) {
            proceed();
            return true;
        } else {
            return false;
        }
    }
}
