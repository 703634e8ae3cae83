package com.evvania.endpoint.certificate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.actions.SwitchingEventListener;
import app.dialogs.ClickDispatcher;
import com.evvania.KisMainIntents;
import com.evvania.ViewIds;
import com.evvania.events.EventKeys;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.kmsshared.settings.SettingsProvider;
import app.concurrency.ExecutorPair;
import app.core3.ApplicationComponent;
import app.core3.ApplicationProvider;
import app.antivirus.rtp.EventDispatcher;
import app.galrevan.GalreVanEvents;
import com.evvania.R;
import wizard.ui.WizardLayouts;
import settings.SettingsHolder;
import scep.transaction.ScepTransactionBase;

/**
 * Wizard screen for installing the certificate in assets.<br/>
 * Installation starts automatically when the view is created ({@link CertificateInstallTask}).
 * If it fails, either the controls for manual installation or an error dialog are shown.
 */
public final class CertificateWizardFragment extends ScepTransactionBase {

    public final AssetCertificateChecker assetCertStore;
    public final CertificateStore certificateInstaller;
    public final SettingsHolder settingsHolder;
    public final KeyedEventRepositoryImpl eventBus;
    public final GalreVanEvents certificateRegistry;
    public final ExecutorPair resourceProvider;
    /**
     * Both listeners are subscribed in the constructor and must be removed in onDetach() so the
     * shared repositories stop holding this fragment.
     */
    public final EventDispatcher certEventListener = new EventDispatcher(this, 4);
    public final SwitchingEventListener certListener = new SwitchingEventListener(this, 14);

    public View buttonBarDivider;
    public TextView headerText;
    public TextView infoText;
    public Button installButton;
    public CertificateInstallTask installTask;

    public final androidx.fragment.app.Fragment parent;

    /**
     * All dependencies come from the shared application component. Listeners are subscribed here
     * and undone only by onDetach().
     */
    public CertificateWizardFragment(LayoutInflater layoutInflater, androidx.fragment.app.Fragment parent) {
        super(layoutInflater, parent);
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        viewProvider = appComponent.getViewProvider();
        settingsProvider = (SettingsProvider) appComponent.settingsProvider.get();
        assetCertStore = (AssetCertificateChecker) appComponent.assetCertificateChecker.get();
        certificateInstaller = (CertificateStore) appComponent.certificateStore.get();
        settingsHolder = ApplicationProvider.get(appComponent.applicationModule);
        eventBus = (KeyedEventRepositoryImpl) appComponent.keyedEventRepository.get();
        certificateRegistry = (GalreVanEvents) appComponent.galreVanEvents.get();
        resourceProvider = (ExecutorPair) appComponent.executorPair.get();
        eventBus.addListenerForEvent(certEventListener, EventKeys.certificates);
        certificateRegistry.addListener(certListener);
        this.parent = parent;
    }

    @Override
    public final View createView(Bundle savedInstanceState) {
        // A new task is created per view creation, because an AsyncTask instance can be executed
        // only once.
        installTask = new CertificateInstallTask(this);
        CertificateInstallTask installTask = this.installTask;
        // A single null element means no password. The task then tries the built-in one and, on
        // failure, reveals the manual controls.
        String[] standardPass = new String[] { null };
        installTask.execute(standardPass);
        return super.createView(savedInstanceState);
    }

    @Override
    public final View inflateView() {
        LayoutInflater layoutInflater = (LayoutInflater) inflater;
        int wizard_certificate_install = WizardLayouts.wizard_certificate_install;
        View view = layoutInflater.inflate(wizard_certificate_install, null);
        buttonBarDivider = view.findViewById(ViewIds.wizard_button_bar_divider);
        headerText = (TextView) view.findViewById(R.id.wizard_header_text);
        infoText = (TextView) view.findViewById(ViewIds.infoText);
        installButton = (Button) view.findViewById(R.id.install_certificate_button);
        installButton.setOnClickListener(new ClickDispatcher(this, 12));

        //hidden
        buttonBarDivider.setVisibility(View.INVISIBLE);
        // View.INVISIBLE: the controls stay hidden but keep their layout space, so
        // revealing them later does not reflow the screen.
        headerText.setVisibility(View.INVISIBLE);
        infoText.setVisibility(View.INVISIBLE);
        installButton.setVisibility(View.INVISIBLE);

        return view;
    }

    /** Starts a new installation of the certificates, first with no password, as the view does. */
    public final void installCertificates() {
        installTask = new CertificateInstallTask(this);
        installTask.execute(new String[] { null });
    }

    @Override
    public final void onDetach() {
        // Undoes the constructor's two subscriptions.
        eventBus.removeListener(certEventListener);
        certificateRegistry.removeListener(certListener);
    }
}
