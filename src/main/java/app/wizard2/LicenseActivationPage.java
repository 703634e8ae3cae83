/*
 * Wizard page that activates the license and handles the no-network case. The constructor takes
 * dependencies from App.appComponent and subscribes two ActivationEventDispatcher instances, one
 * to the scan bus and one to license events. createView also registers the page with the
 * connectivity registry, and onDetach undoes all three registrations. inflateView shows either a
 * bare page or an offline layout with settings, retry and skip buttons. activateLicense submits a
 * key, and license events then drive the progress dialog and the move onward.
 */
package app.wizard2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.actions.CallbackHolder;
import app.antivirus2.UiUtils;
import app.bridge.RetryClickListener;
import app.concurrency.ExecutorPair;
import app.core3.ApplicationComponent;
import app.license.ActivationEventHandler;
import app.license.LicenseController;
import app.license.LicenseManager;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import scep.transaction.ScepTransactionBase;
import app.strings.StringUtils2;
import views.ViewFinder;
import wizard.ui.ViewIds;
import wizard.ui.WizardLayouts;

import com.dorrarex.view.StringResourceIds;
import com.evvania.App;
import com.evvania.endpoint.appfiltering.TaskRunnable;
import com.evvania.events.ScanEvent;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.ConnectivityListener;
import com.evvania.kmsshared.ConnectivityListenerRegistry;
import com.evvania.kmsshared.ConnectivityState;
import com.evvania.kmsshared.ConnectivityStateNotifier;
import com.evvania.kmsshared.NetworkAvailabilityChecker;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.libadminkit.AdminKitCommand;
import com.evvania.licensing.LicenseController.Reason;

public final class LicenseActivationPage extends ScepTransactionBase implements ConnectivityListener {
    /**
     * onResume checks this flag; while it is true, resuming does not start another activation-code
     * lookup.
     */
    public boolean activating;
    public Button connectionParamsButton;
    public View buttonBarDivider;
    /**
     * Kind 0: on each activity resume, enables or disables the retry button according to network
     * availability.
     */
    public final ActivationEventDispatcher connectivityListener = new ActivationEventDispatcher(this, 0);
    public final ConnectionStateHolder connectivityState;
    public final ConnectivityStateNotifier connectivityRegistry;
    public final ScanEvent eventBus;
    public TextView headerText;
    public TextView infoText;
    public final LicenseController licenseManager;
    /**
     * Kind 1: reacts to license failure, info and start events.
     */
    public final ActivationEventDispatcher licenseListener = new ActivationEventDispatcher(this, 1);
    public final ActivationEventHandler licenseEvents;
    public final ManagedConfigurationsController licenseFeatures;
    public Button retryButton;
    public final ExecutorPair taskExecutor;
    public Button skipButton;

    /**
     * The scan-bus and license listeners added here are removed in onDetach, together
     * with the connectivity listener added in createView.
     */
    public LicenseActivationPage(LayoutInflater layoutInflater, Fragment fragment) {
        super(layoutInflater, fragment);
        ApplicationComponent appComponent = App.appComponent;
        this.viewProvider = appComponent.getViewProvider();
        this.settingsProvider = (SettingsProvider) appComponent.settingsSource.get();
        this.licenseManager = (LicenseController) appComponent.licenseSource.get();
        this.licenseFeatures = (ManagedConfigurationsController) appComponent.managedConfigurationsSource.get();
        this.connectivityState = appComponent.newSettingsHelper();
        this.connectivityRegistry = (ConnectivityStateNotifier) appComponent.connectivityRegistrySource.get();
        this.eventBus = (ScanEvent) appComponent.scanEventSource.get();
        this.licenseEvents = (ActivationEventHandler) appComponent.activationEventSource.get();
        this.taskExecutor = (ExecutorPair) appComponent.executorPairSource.get();
        // Both listeners stay registered until onDetach, so the page must be detached to release
        // them.
        this.eventBus.addListener(this.connectivityListener);
        this.licenseEvents.addListener(this.licenseListener);
    }

    @Override
    public final View createView(Bundle bundle) {
        View createView = super.createView(bundle);
        ViewFinder.bind(createView.findViewById(ViewIds.wizard_license_open_connection_parameters), new CallbackHolder(Typeface.DEFAULT, 23));
        ((ConnectivityListenerRegistry) this.connectivityRegistry).addListener(this);
        return createView;
    }

    @Override
    public final View inflateView() {
        View inflate = ((LayoutInflater) this.inflater).inflate(WizardLayouts.wizard_license_activation, null);
        this.connectionParamsButton = (Button) inflate.findViewById(ViewIds.wizard_license_open_connection_parameters);
        this.skipButton = (Button) inflate.findViewById(ViewIds.wizard_license_skip);
        this.retryButton = (Button) inflate.findViewById(ViewIds.wizard_license_connection_retry);
        this.headerText = (TextView) inflate.findViewById(ViewIds.wizard_header_text);
        this.infoText = (TextView) inflate.findViewById(ViewIds.wizard_license_info_text);
        this.buttonBarDivider = inflate.findViewById(com.evvania.ViewIds.wizard_button_bar_divider);
        // Kind 1 opens network settings; kind 0 makes the skip button advance the wizard.
        this.connectionParamsButton.setOnClickListener(new ActivationClickListener(this, 1));
        this.skipButton.setOnClickListener(new ActivationClickListener(this, 0));
        // When online, the page starts with its controls hidden. When offline, it shows the
        // failure header, the explanation and the buttons.
        if (((NetworkAvailabilityChecker) this.connectivityState).isNetworkAvailable()) {
            hideControls();
        } else {
            Context context = ((Fragment) this.fragment).requireContext();
            this.connectionParamsButton.setVisibility(0);
            this.headerText.setVisibility(0);
            this.headerText.setText(context.getString(StringResourceIds.wizard_license_activation_failed));
            this.infoText.setVisibility(0);
            this.infoText.setText(context.getString(StringResourceIds.wizard_license_no_connection));
            this.retryButton.setVisibility(0);
            this.retryButton.setText(context.getString(StringResourceIds.str_wizard_retry));
            // Stays disabled until WizardStepTask kind 1, run on an activity resume, finds the
            // network available.
            this.retryButton.setEnabled(false);
            // This offline-only retry handler is later replaced by hideControls.
            this.retryButton.setOnClickListener(new RetryClickListener(this, 9));
            this.skipButton.setVisibility(0);
            this.skipButton.setText(context.getString(StringResourceIds.str_wizard_skip));
            this.buttonBarDivider.setVisibility(0);
        }
        return inflate;
    }

    @Override // com.evvania.kmsshared.ConnectivityListener
    public final void onConnectivityStateChanged(ConnectivityState state) {
        // The reaction does not run inside the callback. It is posted to the primary executor as
        // TaskRunnable work that carries the new state.
        this.taskExecutor.primaryExecutor.execute(new TaskRunnable(17, this, state));
    }

    @Override
    public final void onDetach() {
        ((ConnectivityListenerRegistry) this.connectivityRegistry).removeListener(this);
        // This undoes every registration made by the constructor and by createView. Leaving one
        // out would keep this page reachable from shared buses.
        this.eventBus.removeListener(this.connectivityListener);
        this.licenseEvents.removeListener(this.licenseListener);
    }

    @Override
    public final void onResume() {
        // Example: when offline, or online with activating true, this returns without work; when
        // online and not activating, it runs WizardStepTask kind 0.
        if (!((NetworkAvailabilityChecker) this.connectivityState).isNetworkAvailable() || this.activating) {
            return;
        }
        // The predefined code lookup runs on the secondary executor, and its result is posted back
        // to the primary one.
        this.taskExecutor.executeOnSecondary(new WizardStepTask(this, 0));
    }

    public final void activateLicense(String str) {
        String str2;
        hideControls();
        // A null or blank key is replaced by the fixed key string below before activation.
        if (!StringUtils2.isNotBlank(str)) {
            str2 = "XXXXX-XXXXX-XXXXX-XXXXX";
        } else {
            str2 = str;
        }
        // A false result from activateLicenseKey advances the wizard at once. Otherwise advancing
        // is left to the ActivationInfoEvent path, which dismisses the dialog tagged "u" and calls
        // goNext.
        if (!((LicenseManager) this.licenseManager).activateLicenseKey(new AdminKitCommand(str2), false, Reason.USER)) {
            goNext();
        }
        if (((GalreVanController) this.licenseFeatures).isUsingManagedConfigurations2()) {
            // WizardStepTask uses the same tag "u" to show and dismiss this dialog.
            UiUtils.showDialog(((Fragment) this.fragment).getParentFragmentManager(), "u", LicenseWizardDialog.class);
        }
    }

    public final void hideControls() {
        // Visibility 8 is GONE and 4 is INVISIBLE. The settings button and the info text give up
        // their space, while the other views keep theirs.
        this.connectionParamsButton.setVisibility(8);
        this.headerText.setVisibility(4);
        this.skipButton.setVisibility(4);
        this.retryButton.setVisibility(4);
        // From here on, the retry button only advances the wizard through ActivationClickListener
        // kind 2.
        this.retryButton.setOnClickListener(new ActivationClickListener(this, 2));
        this.buttonBarDivider.setVisibility(4);
        this.infoText.setVisibility(8);
    }
}
