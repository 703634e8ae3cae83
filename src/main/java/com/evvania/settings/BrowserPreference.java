/*
 * A web-protection settings row that shows the detected default browser, an alert message and at
 * most one action button. onCreateView caches the child views, fills them through updateViews, and
 * gives each of the four buttons a listener with a distinct index. updateViews derives button and
 * alert state from five inputs: the browser state, the web-filter license state, the accessibility
 * status, the user-agreement status and two managed-configuration flags. onBindView only lets the
 * availability checker enable or lock the row.
 */
package com.evvania.settings;

import android.content.Context;
import android.preference.Preference;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.core3.ApplicationComponent;
import app.dispatch2.SharedStateHolder;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import app.sdk.SdkFacade;
import com.dorrarex.view.StringResourceIds;
import com.norsavia.accessibility.AccessibilityStatus;
import com.evvania.KisMainIntents;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.antiphishing.BrowsersIndexInfo$State;
import app.state.AppState;
import webfilterstate.LicenseState;

public class BrowserPreference extends Preference implements PreferenceMarkerB {
    public final AvailabilityChecker$SettingAvailabilityChecker availabilityChecker;
    public final ManagedConfigurationsController webFilterState;
    public final AppState antiPhishingState;
    public TextView currentBrowserText;
    public Button selectDefaultBrowserButton;
    public Button launchDefaultButton;
    public Button enableAccessibilityButton;
    public TextView webProtectionInfoView;
    public View alertView;
    public TextView alertTextView;
    public static final int DEFAULT_VISIBILITY = 0;
    public Button acceptAgreementButton;

    public BrowserPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ApplicationComponent component = KisMainIntents.appComponent;
        this.webFilterState = component.managedConfigurationsController.get();
        this.antiPhishingState = component.appState.get();
        // The checker is chosen by SettingCheckers from this preference's XML attributes.
        this.availabilityChecker = SettingCheckers.createChecker(context, attrs);
        this.setLayoutResource(LayoutIds.kts_settings_detail_antiphishinginfo);
    }

    @Override
    public final void onBindView(View view) {
        // The checker runs before the base binding, so the enabled state it sets is already in
        // place when the base class binds the row.
        this.availabilityChecker.updateView(this, view);
        super.onBindView(view);
    }

    @Override
    public final View onCreateView(ViewGroup viewGroup) {
        View view = super.onCreateView(viewGroup);
        this.alertView = view.findViewById(ViewIds.alertView);
        this.currentBrowserText = (TextView) view.findViewById(ViewIds.TextCurrentBrowser);
        this.alertTextView = (TextView) view.findViewById(ViewIds.alertText);
        this.webProtectionInfoView = (TextView) view.findViewById(ViewIds.webProtectionInfo);
        this.selectDefaultBrowserButton = (Button) view.findViewById(ViewIds.buttonSelectDefBrowser);
        this.launchDefaultButton = (Button) view.findViewById(ViewIds.buttonLaunchDef);
        this.enableAccessibilityButton = (Button) view.findViewById(ViewIds.buttonEnableAccessibility);
        this.acceptAgreementButton = (Button) view.findViewById(ViewIds.buttonAcceptAgreement);
        // Runs only after every child view is cached, because it writes to each of them. A layout
        // missing any of these ids would fail here.
        this.updateViews();
        // Each listener receives this preference and a distinct index from 0 to 3, one per button.
        this.selectDefaultBrowserButton.setOnClickListener(new BrowserPreferenceClickListener(this, 0));
        this.launchDefaultButton.setOnClickListener(new BrowserPreferenceClickListener(this, 1));
        this.enableAccessibilityButton.setOnClickListener(new BrowserPreferenceClickListener(this, 2));
        this.acceptAgreementButton.setOnClickListener(new BrowserPreferenceClickListener(this, 3));
        return view;
    }

    public final void updateViews() {
        // The returned holder supplies the browser name in value1, which is formatted into the
        // label below, and the browser index state in value4.
        SharedStateHolder brData = SharedStateHolder.detectDefaultBrowser(this.getContext());
        // The string resource is a format pattern that is later parsed as HTML, so it may contain
        // markup around the browser name.
        String currentBrowser = String.format(this.getContext().getString(StringResourceIds.settings_detail_ap_info_currentbrowser), (String) brData.value1);
        this.currentBrowserText.setText(Html.fromHtml(currentBrowser));
        BrowsersIndexInfo$State browserState = (BrowsersIndexInfo$State) brData.value4;
        // The same app-state object is cast to the web-filter LicenseState, which supplies both
        // the active flag and the agreement status.
        LicenseState agreementState = (LicenseState) this.antiPhishingState;
        boolean active = agreementState.isActive();
        // Accessibility counts as enabled only if the SDK is initialized and reports
        // ServiceEnabled. An uninitialized SDK counts as disabled.
        boolean accessibilityEnabled = SdkFacade.initialized && AccessibilityStatus.ServiceEnabled == SdkFacade.getSdk().getAccessibilityStatus();
        GalreVanController galreVanController = (GalreVanController) this.webFilterState;
        // If either managed-configuration flag is set, the accessibility prompt below is
        // suppressed even when accessibility is off.
        boolean appConfigDatabaseWarning = galreVanController.isUsingManagedConfigurations2();
        boolean appConfigInProcess = galreVanController.settings
                .getManagedConfigurationsSettings()
                .isMigratedFromManagedConfiguration();
        boolean agreementAccepted = agreementState.isAgreementAccepted();
        int selectBrowserButtonVisibility;
        int launchButtonVisibility;
        int enableAccessibilityButtonVisibility;
        int acceptVisibility;
        if (active) {
            // Precedence while active: an unaccepted agreement shows only the accept button.
            // Otherwise, accessibility off with neither managed-configuration flag set shows only
            // the accessibility button. Otherwise the browser state picks the button.
            if (!accessibilityEnabled && !appConfigDatabaseWarning && !appConfigInProcess || !agreementAccepted) {
                if (!agreementAccepted) {
                    selectBrowserButtonVisibility = View.GONE;
                    launchButtonVisibility = View.GONE;
                    enableAccessibilityButtonVisibility = View.GONE;
                    acceptVisibility = View.VISIBLE;
                } else {
                    if (!accessibilityEnabled && !appConfigDatabaseWarning && !appConfigInProcess) {
                        selectBrowserButtonVisibility = View.GONE;
                        launchButtonVisibility = View.GONE;
                        enableAccessibilityButtonVisibility = View.VISIBLE;
                    } else {
                        selectBrowserButtonVisibility = View.GONE;
                        launchButtonVisibility = View.GONE;
                        enableAccessibilityButtonVisibility = View.GONE;
                    }
                    acceptVisibility = View.GONE;
                }
            } else {
                // No default browser, or a wrong one, offers browser selection, and Ok offers
                // launching. Any other state, including NoBrowser, shows neither button.
                switch (browserState) {
                    case NoDefaultBrowser:
                    case IncorrectDefaultBrowser:
                        selectBrowserButtonVisibility = View.VISIBLE;
                        launchButtonVisibility = View.GONE;
                        break;
                    case Ok:
                        selectBrowserButtonVisibility = View.GONE;
                        launchButtonVisibility = View.VISIBLE;
                        break;
                    default:
                        selectBrowserButtonVisibility = View.GONE;
                        launchButtonVisibility = View.GONE;
                        break;
                }
                enableAccessibilityButtonVisibility = View.GONE;
                acceptVisibility = View.GONE;
            }
        } else {
            selectBrowserButtonVisibility = View.GONE;
            launchButtonVisibility = View.GONE;
            enableAccessibilityButtonVisibility = View.GONE;
            acceptVisibility = View.GONE;
        }
        this.selectDefaultBrowserButton.setVisibility(selectBrowserButtonVisibility);
        this.launchDefaultButton.setVisibility(launchButtonVisibility);
        this.enableAccessibilityButton.setVisibility(enableAccessibilityButtonVisibility);
        this.acceptAgreementButton.setVisibility(acceptVisibility);
        String alertContent;
        // The alert follows the same precedence as the buttons. When the agreement and
        // accessibility conditions are met, its text depends on the browser state and the
        // managed-configuration warning flag.
        if (active) {
            if (!agreementAccepted) {
                alertContent = this.getContext().getString(StringResourceIds.str_webfilter_agreement_description);
            } else if (!accessibilityEnabled && !appConfigDatabaseWarning && !appConfigInProcess) {
                alertContent = this.getContext().getString(StringResourceIds.issue_accessibility_disabled_description);
            } else {
                switch (browserState) {
                    case NoDefaultBrowser:
                    case IncorrectDefaultBrowser:
                        // With no default browser or a wrong one, the managed-configuration
                        // variant of the alert is used when the warning flag is set.
                        alertContent = this.getContext().getString(appConfigDatabaseWarning ? StringResourceIds.settings_detail_ap_info_alert_appconfig : StringResourceIds.settings_detail_ap_info_alert);
                        break;
                    case NoBrowser:
                        alertContent = this.getContext().getString(StringResourceIds.settings_detail_ap_info_alert_no_system_browser);
                        break;
                    default:
                        if (appConfigDatabaseWarning) {
                            alertContent = this.getContext().getString(StringResourceIds.settings_detail_ap_appconfig_warning);
                            break;
                        }
                        // Null means there is nothing to warn about, and the alert view is hidden
                        // below.
                        alertContent = null;
                        break;
                }
            }
        } else {
            alertContent = this.getContext().getString(StringResourceIds.settings_detail_ap_info_alert_off);
        }
        if (alertContent != null) {
            this.alertView.setVisibility(View.VISIBLE);
            this.alertTextView.setText(Html.fromHtml(alertContent));
        } else {
            this.alertView.setVisibility(View.GONE);
        }
        // The description switches to the managed-configuration text whenever that flag is set,
        // whether or not protection is active.
        this.webProtectionInfoView.setText(appConfigDatabaseWarning ? StringResourceIds.settings_detail_ap_info_subinfo_appconfig : StringResourceIds.str_webfilter_settings_description);
    }

}
