/*
 * Drives the wizard page where the user enters endpoint connection settings: server, port, group
 * and email. The constructor takes its collaborators from the application component, subscribes to
 * settings and connection events, and loads the shared endpoint state. It fills a blank address
 * from the certificate's email and overrides connection values from the current status, and when
 * status data is present it starts a sync at once. inflateView binds the form, and updateViews
 * copies the state into it and chooses which groups to show from the state type. navigateToSync
 * either starts the sync behind a progress dialog or asks for a connection, and
 * onConnectionRequired resumes the preset path from there.
 */
package com.evvania.endpoint;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import antivirus.dialogs.ConnectionCallback;
import antivirus.dialogs.ConnectionDialogs;
import app.antivirus2.UiUtils;
import app.camerablock.CompatUtils;
import app.concurrency.ExecutorPair;
import app.core.ViewModelProvider;
import app.core3.ApplicationComponent;
import app.lanvavia.EventBus;
import app.galrevan.GalreVanEvents;
import app.support.DelegatingAdapter;
import org.bouncycastle.asn1.x500.style.BCStyle;
import certinfo.CertificateInfo;
import com.dorrarex.dialogs.ConnectionRequiredReason;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.certificate.CertificateCallback;
import com.evvania.endpoint.certificate.CertificateKeyPair;
import com.evvania.endpoint.certificate.CertificateRepository;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.NetworkAvailabilityChecker;
import com.evvania.kmsshared.settings.CompositeSettingSubscription;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.libadminkit.ServerNameParser;
import app.strings.StringUtils2;
import app.actions.CallbackHolder;
import scep.transaction.ScepTransactionBase;
import app.silentmode.SilentModeInteractor;
import status.EndpointInfo;
import status.StatusProvider;
import app.strings.StringUtils2;
import strings.ValidationPatterns;
import views.ViewFinder;
import wizard.ui.ViewIds;
import wizard.ui.WizardLayouts;

public final class EndpointSettingsFragment extends ScepTransactionBase implements ConnectionCallback {
    /**
     * Labels recoloured in inflateView, whose loop reads exactly five entries, so this array and
     * that bound must change together.
     */
    public static final int[] VIEW_IDS = {com.evvania.ViewIds.infoText, ViewIds.serverTitle, ViewIds.portTitle, ViewIds.groupTitle, ViewIds.emailTitle};
    /**
     * Set once navigateToSync has shown the progress dialog and requested a sync.
     */
    public boolean syncRequested;
    public EditText serverEdit;
    public EditText groupEdit;
    public EditText portEdit;
    public EditText emailEdit;
    public View contentView;
    public Button additionalInfoButton;
    public boolean started;
    public int reasonCode;
    public boolean pendingSync;
    public boolean buttonClicked;
    public final CompositeSettingSubscription subscriptions = new CompositeSettingSubscription();
    /**
     * Index 0 is registered with the connection monitor and index 1 with the event bus, and these
     * same instances are passed to removeListener in onDetach.
     */
    public final PresenterEventListener accountListener = new PresenterEventListener(this, 0);
    public final PresenterEventListener eventListener = new PresenterEventListener(this, 1);
    public final SyncListener wizardSettings;
    public final CertificateCallback certificateStore;
    public final StatusProvider statusProvider;
    public final SilentModeInteractor licenseController;
    public final ServerNameParser adminKitHelper;
    public final ConnectionStateHolder settingsChecker;
    public final GalreVanEvents connectionMonitor;
    public final EventBus eventBus;
    public final ExecutorPair syncController;
    public final DelegatingAdapter accountManager;
    /**
     * Working copy of the endpoint state; changes to it are persisted only by passing it to
     * setState on the state controller.
     */
    public EndpointSettings endpointState;

    @Override
    public final void onConnectionRequired(ConnectionRequiredReason reason, int position) {
        // Only position 0 continues, and only when the settings are preset; in every other case
        // the user stays on the form.
        if (position == 0 && this.endpointState.isInitializedAndNotUserDefined()) {
            proceed();
        }
    }

    public EndpointSettingsFragment(LayoutInflater layoutInflater, androidx.fragment.app.Fragment fragmentActivity) {
        super(layoutInflater, fragmentActivity);
        ApplicationComponent component = KisMainIntents.appComponent;
        this.viewProvider = component.controller();
        this.settingsProvider = (SettingsProvider) component.settingsProvider.get();
        this.wizardSettings = (SyncListener) component.syncListener.get();
        this.certificateStore = (CertificateCallback) component.certificateCallback.get();
        this.statusProvider = (StatusProvider) component.statusProvider.get();
        component.endpointManager();
        this.licenseController = (SilentModeInteractor) component.silentModeInteractor.get();
        this.adminKitHelper = new ServerNameParser();
        this.settingsChecker = component.connectionStateHolder();
        this.connectionMonitor = (GalreVanEvents) component.galreVanEvents.get();
        this.eventBus = (EventBus) component.lanvaViaStateChangedEventRepositoryProvider.get();
        this.syncController = (ExecutorPair) component.executorPair.get();
        this.accountManager = new DelegatingAdapter(component.endpointManager());
        // Listeners registered here are removed in onDetach.
        this.subscriptions.subscribe(new SettingsChangeListener(this, 2), ((SettingsProvider) this.settingsProvider).getAdministrationSettings().getSubject().getAll());
        this.connectionMonitor.addListener(this.accountListener);
        ((BaseKesEventRepository) this.eventBus).addListener(this.eventListener);
        // The object read here becomes endpointState, so later edits change this instance before
        // each setState call.
        EndpointSettings endpointSettingsB = ((SyncManager) this.wizardSettings).getEndpointStateController().getState();
        this.endpointState = endpointSettingsB;
        String address = endpointSettingsB.address;
        // A null address is treated as empty, so both null and whitespace-only addresses trigger
        // the certificate lookup.
        if (StringUtils2.isBlank(address != null ? address : "")) {
            EndpointSettings endpointSettings = this.endpointState;
            CertificateKeyPair keyPair = ((CertificateRepository) this.certificateStore).getKeyPair();
            String email = null;
            // Reads the email attribute of the first certificate in the stored key pair; with no
            // key pair, null is passed instead of a certificate.
            String subjectValue = CertificateInfo.getAttributeValue(keyPair == null ? null : keyPair.certificates[0], BCStyle.EmailAddress);
            // The value is kept only if it matches the email pattern, and otherwise the address
            // becomes the empty string rather than staying null.
            if (subjectValue != null && ValidationPatterns.EMAIL.matcher(subjectValue).matches()) {
                email = subjectValue;
            }
            char[] cArr = StringUtils2.CHARS;
            endpointSettings.address = email != null ? email : "";
            ((SyncManager) this.wizardSettings).getEndpointStateController().setState(this.endpointState);
        }
        // No status model, or one without endpoint info, leaves the stored state untouched and
        // starts no sync here.
        ViewModelProvider viewModelProvider = this.statusProvider.get();
        if (viewModelProvider != null) {
            EndpointInfo endpointInfo = (EndpointInfo) viewModelProvider.info;
            // Status values override stored ones: server and port always, virtual server and
            // group only when non-blank, so an empty value keeps the stored one. The result is
            // saved before the sync starts.
            if (endpointInfo != null) {
                this.endpointState.host = (String) endpointInfo.server;
                String strC = (String) endpointInfo.virtualServer;
                if (StringUtils2.isNotBlank(strC)) {
                    this.endpointState.certificateHash = strC;
                }
                this.endpointState.port = endpointInfo.port;
                String strD = (String) endpointInfo.group;
                if (StringUtils2.isNotBlank(strD)) {
                    this.endpointState.group = strD;
                }
                ((SyncManager) this.wizardSettings).getEndpointStateController().setState(this.endpointState);
                // With server information already known from the status, the sync starts without
                // waiting for the user to press connect.
                navigateToSync();
            }
        }
    }

    @Override
    public final void onDetach() {
        // Undoes the three registrations made in the constructor: the settings subscriptions, the
        // connection listener and the event listener.
        this.subscriptions.unsubscribeAll();
        this.connectionMonitor.removeListener(this.accountListener);
        ((BaseKesEventRepository) this.eventBus).removeListener(this.eventListener);
    }

    @Override
    public final void onResume() {
        // Preset settings need no input from the user, so every resume starts a sync straight
        // away.
        this.started = true;
        if (this.endpointState.isInitializedAndNotUserDefined()) {
            navigateToSync();
        }
    }

    @Override
    public final View inflateView() {
        // Inflated without a parent; the result becomes contentView, which every later
        // findViewById call in this class searches.
        View view = ((LayoutInflater) this.inflater).inflate(WizardLayouts.wizard_ee_settings, null);
        this.contentView = view;
        this.serverEdit = (EditText) view.findViewById(ViewIds.serverEdit);
        this.portEdit = (EditText) this.contentView.findViewById(ViewIds.portEdit);
        this.groupEdit = (EditText) this.contentView.findViewById(ViewIds.groupEdit);
        this.emailEdit = (EditText) this.contentView.findViewById(ViewIds.emailEdit);
        this.additionalInfoButton = (Button) this.contentView.findViewById(ViewIds.wizard_sc_additional_info);
        // Each label is set to 0xFF000000, which is opaque black.
        for (int i = 0; i < 5; i++) {
            ((TextView) this.contentView.findViewById(VIEW_IDS[i])).setTextColor(-16777216);
        }
        // The connect, skip and additional-info buttons share one ClickHandler type, told apart by
        // the index 0, 1 or 2.
        this.contentView.findViewById(ViewIds.ConnectButton).setOnClickListener(new ClickHandler(this, 0));
        ((Button) this.contentView.findViewById(ViewIds.text_skip_connection)).setOnClickListener(new ClickHandler(this, 1));
        this.additionalInfoButton.setOnClickListener(new ClickHandler(this, 2));
        // Called last, after every field it reads has been found.
        updateViews();
        return this.contentView;
    }

    @Override
    public final View createView(Bundle savedInstanceState) {
        View viewOnCreateView = super.createView(savedInstanceState);
        Typeface typeface = Typeface.DEFAULT;
        // additionalInfoButton must be assigned by the time super.createView returns.
        ViewFinder.applyWindowInsets(this.additionalInfoButton, new CallbackHolder(typeface, 23));
        return viewOnCreateView;
    }

    public final void openSettings(int i) {
        CompatUtils.showSilentNotification((Context) this.context, this.licenseController, i, 1);
    }

    public final void navigateToSync() {
        // The network check decides between syncing now and asking the user to connect first.
        boolean networkAvailable = ((NetworkAvailabilityChecker) this.settingsChecker).isNetworkAvailable();
        androidx.fragment.app.Fragment fragmentActivity = (androidx.fragment.app.Fragment) this.fragment;
        if (networkAvailable) {
            // The soft keyboard is hidden only when some view holds focus, because that view
            // supplies the window token.
            View currentFocus = fragmentActivity.requireActivity().getCurrentFocus();
            if (currentFocus != null) {
                ((InputMethodManager) ((Context) this.context).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // The progress dialog is shown before the sync request, so it is already on screen
            // while the sync runs.
            UiUtils.showDialog(fragmentActivity.getParentFragmentManager(), "o0", SyncInProgressStep.class);
            ((SyncManager) this.wizardSettings).requestSync(false);
            this.syncRequested = true;
            return;
        }
        // This fragment is the callback, so the dialog's answer comes back through
        // onConnectionRequired, which continues only for preset settings.
        ConnectionDialogs.showInternetConnectionDialog(fragmentActivity.requireActivity(), ConnectionRequiredReason.Synchronization, this);
    }

    /** Leaves the connection form for the next page of the wizard. */
    public final void navigateToSettings() {
        proceed();
    }

    public final void updateViews() {
        TextView textView = this.serverEdit;
        // The server field is built from the host and the virtual server (certificateHash).
        textView.setText(ServerNameParser.formatAddress(this.endpointState.host, this.endpointState.certificateHash));
        // The port is written as a decimal string, so a port of 13000 shows as the text 13000.
        this.portEdit.setText(String.valueOf(this.endpointState.port));
        this.groupEdit.setText(this.endpointState.group);
        // The input type is reset on every refresh to plain text with the email-address variation.
        this.emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        TextView textView2 = this.emailEdit;
        String address = this.endpointState.address;
        // A null address shows as an empty field instead of the text null.
        textView2.setText(address != null ? address : "");
        // Preset settings hide every input group and the info button.
        if (this.endpointState.isInitializedAndNotUserDefined()) {
            this.contentView.findViewById(ViewIds.serverLayout).setVisibility(View.GONE);
            this.contentView.findViewById(ViewIds.portLayout).setVisibility(View.GONE);
            this.contentView.findViewById(ViewIds.groupLayout).setVisibility(View.GONE);
            this.contentView.findViewById(ViewIds.emailLayout).setVisibility(View.GONE);
            this.additionalInfoButton.setVisibility(View.GONE);
            return;
        }
        // For InitializedFromIniWithoutEmail, emailOnly is true and the server, port and group
        // layouts and the info button become GONE; any other state makes them VISIBLE.
        boolean emailOnly = this.endpointState.state == EndpointServiceStateType.InitializedFromIniWithoutEmail;
        this.contentView.findViewById(ViewIds.serverLayout).setVisibility(!emailOnly ? View.VISIBLE : View.GONE);
        this.contentView.findViewById(ViewIds.portLayout).setVisibility(!emailOnly ? View.VISIBLE : View.GONE);
        this.contentView.findViewById(ViewIds.groupLayout).setVisibility(!emailOnly ? View.VISIBLE : View.GONE);
        this.additionalInfoButton.setVisibility(!emailOnly ? View.VISIBLE : View.GONE);
        ((TextView) this.contentView.findViewById(com.evvania.ViewIds.infoText)).setText(emailOnly ? StringResourceIds.str_installby_email_all_params_info_emailonly : StringResourceIds.str_installby_email_all_params_info);
    }
}
