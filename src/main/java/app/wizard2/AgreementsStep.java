/*
 * Builds and runs the agreements page, which covers the EULA, KSN statistics, marketing (GA)
 * statistics and the privacy policy. inflateView hides each agreement that is already settled and
 * pre-checks its box from stored state; for the rest it attaches AgreementCheckListener and
 * AgreementClickListener kinds to the box and its view button. Clicks and check changes call back
 * into updateContinueButton and updateGdprCheckBoxes. Continue calls saveAgreements, which stores
 * the choices, locks the boxes, accepts the EULA and sets finished before any navigation. The
 * constructor registers two listeners, which onDetach removes, and onResume handles an EULA
 * accepted by an admin.
 */
package app.wizard2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.dorrarex.view.BoolResources;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.AppPackageUtils;
import com.evvania.ViewIds;
import com.evvania.events.EventTypes;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.settings.SimplePreferences;

import app.actions.SwitchingEventListener;
import app.agreement.AgreementAcceptanceChecker;
import app.agreement.AgreementCoordinator;
import agreement.AgreementListener;
import app.agreements.ImprovementStatsAgreement;
import app.antivirus.rtp.EventDispatcher;
import app.concurrency.ExecutorPair;
import app.core3.ApplicationComponent;
import app.core3.ApplicationProvider;
import eula.EulaManager;
import app.events2.EventWrapper;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import android.app.Application;
import app.privacy.PrivacyPolicyInteractor;
import app.privacy.impl.PrivacyPolicyInteractorImpl;
import app.wizard.WizardBase;
import scep.transaction.ScepTransactionBase;
import wizard.ui.WizardHost;
import wizard.ui.WizardLayouts;
import wizard.ui.WizardViewIds;

/**
 * Шаг визарда. Соглашения
 */
public final class AgreementsStep extends ScepTransactionBase {
    public final KeyedEventRepositoryImpl eventBus;
    public final ManagedConfigurationsController managedConfigurations;
    public final PrivacyPolicyInteractor privacyPolicyInteractor;
    public final AgreementListener agreementCoordinator;
    public final ExecutorPair executor;
    public final EventWrapper eventWrapper;
    public final Application application;
    public final SimplePreferences preferences;
    public final EulaManager eulaManager;

    public final EventDispatcher eventListener;
    public final SwitchingEventListener settingsListener;
    /**
     * Read once from the intent extra EXTRA_SKIP_IF_EULA_ACCEPTED_BY_ADMIN. It stays false when
     * the fragment has no activity at construction time.
     */
    public final boolean skipIfEulaAccepted;
    /**
     * True when the EULA manager reports an accepted version other than -1. It is fixed at
     * construction, so a later acceptance does not change it.
     */
    public final boolean eulaAcceptedByAdmin;

    /**
     * The view fields stay null until inflateView runs. updateContinueButton, updateGdprCheckBoxes
     * and saveAgreements dereference them, so none of these may be called earlier.
     */
    public CheckBox eulaCheckBox;
    public View showEulaButton;
    public View eulaConfirmation;
    public CheckBox privacyPolicyCheckBox;
    public View openPrivacyPolicyButton;
    public View privacyPolicyConfirmation;
    public CheckBox gdprKsnCheckBox;
    public View showGdprKsnButton;
    public CheckBox gdprGaCheckBox;
    public View showGdprGaButton;
    public Button continueButton;
    /**
     * Set to true at the end of saveAgreements and never reset in this class.
     */
    public boolean finished;

    @Override
    public final View createView(Bundle savedInstanceState) {
        final View view = super.createView(savedInstanceState);
        final SimplePreferences.Key key = SimplePreferences.Key.FRW_AGR_REQUEST_FADE_IN;
        // The fade-in request is a one-shot flag. It is removed before the animation starts, so
        // only the first view created after the flag is set fades from transparent to opaque over
        // 250 ms.
        if (preferences.preferences.getBoolean(key.value, false)) {
            preferences.preferences.edit().remove(key.value).apply();
            view.setAlpha(0.0F);
            view.animate()
                    .alpha(1.0F)
                    .setDuration(250L)
                    .start();
        }
        return view;
    }

    @Override
    public final View inflateView() {
        // Inflated with a null parent, so the root comes back unattached.
        final View view = ((LayoutInflater) inflater).inflate(WizardLayouts.wizard_agreements, null);

        // Чекбоксы и кнопки посмотреть 4 соглашений и кнопка продолжения визарда
        gdprKsnCheckBox = view.findViewById(WizardViewIds.gdpr_ksn_check_box);
        gdprGaCheckBox = view.findViewById(WizardViewIds.gdpr_ga_check_box);
        eulaCheckBox = view.findViewById(WizardViewIds.eula_check_box);
        privacyPolicyCheckBox = view.findViewById(ViewIds.pp_check_box);
        continueButton = view.findViewById(ViewIds.continueBtn);
        showEulaButton = view.findViewById(WizardViewIds.show_eula);
        openPrivacyPolicyButton = view.findViewById(ViewIds.open_pp);
        showGdprKsnButton = view.findViewById(WizardViewIds.show_gdpr_ksn);
        showGdprGaButton = view.findViewById(WizardViewIds.show_gdpr_ga);
        privacyPolicyConfirmation = view.findViewById(ViewIds.privacy_policy_confirmation);
        eulaConfirmation = view.findViewById(WizardViewIds.eula_confirmation);

        continueButton.setOnClickListener(new AgreementClickListener(this, 0));

        // When an admin has accepted the EULA, the heading switches to the updated-agreements
        // text.
        if (eulaAcceptedByAdmin) {
            ((TextView) view.findViewById(ViewIds.agreements_and_conditions)).setText(StringResourceIds.str_wizard_agreements_and_conditions_updated);
        }

        // EULA
        if (eulaManager.isEulaAccepted()) {
            // The box is checked before it is hidden, so later code sees an accepted EULA. Because
            // the box is GONE, updateContinueButton switches to the privacy and GDPR rule.
            eulaCheckBox.setChecked(true);
            eulaCheckBox.setVisibility(View.GONE);
            showEulaButton.setVisibility(View.GONE);
            eulaConfirmation.setVisibility(View.GONE);
        } else {
            eulaCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this, 0));
            showEulaButton.setOnClickListener(new AgreementClickListener(this, 1));
        }

        // KSN
        final boolean ksnHidden = !((AgreementCoordinator) agreementCoordinator).isKsnAgreementNeeded();
        // When KSN is not needed, the hidden box mirrors stored state. It is checked only if the
        // agreement is available, accepted, and KSN statistics are allowed; all three must hold.
        if (ksnHidden) {
            final AgreementCoordinator coordinator = (AgreementCoordinator) agreementCoordinator;
            final ImprovementStatsAgreement agreement = coordinator.getGdprKsnAgreementRepository();
            gdprKsnCheckBox.setChecked(AgreementAcceptanceChecker.isAvailable(agreement)
                    && coordinator.isAgreementAccepted(agreement) && coordinator.isKsnStatsAllowed());
            gdprKsnCheckBox.setVisibility(View.GONE);
            showGdprKsnButton.setVisibility(View.GONE);
        } else {
            showGdprKsnButton.setOnClickListener(new AgreementClickListener(this, 2));
            gdprKsnCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this, 1));
        }

        // GA
        final boolean gaHidden = !((AgreementCoordinator) agreementCoordinator).isMarketingAgreementNeeded();
        if (gaHidden) {
            // The hidden GA box mirrors whether marketing statistics are enabled.
            gdprGaCheckBox.setChecked(((AgreementCoordinator) agreementCoordinator).isMarketingStatsEnabled());
            gdprGaCheckBox.setVisibility(View.GONE);
            showGdprGaButton.setVisibility(View.GONE);
        } else {
            showGdprGaButton.setOnClickListener(new AgreementClickListener(this, 3));
            gdprGaCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this, 2));
        }

        // Политика конфиденциальности
        final boolean ppHidden = ((PrivacyPolicyInteractorImpl) privacyPolicyInteractor).isAcceptedByAdmin()
                || !getSettings().getWizardSettings().isCompleted();
        // The policy section is hidden and its box forced to checked when an admin accepted the
        // policy or when the wizard is not yet completed. On a first run, for example, the box is
        // checked, so updateGdprCheckBoxes enables both GDPR boxes.
        if (ppHidden) {
            privacyPolicyCheckBox.setChecked(true);
            privacyPolicyCheckBox.setVisibility(View.GONE);
            openPrivacyPolicyButton.setVisibility(View.GONE);
            privacyPolicyConfirmation.setVisibility(View.GONE);

            updateGdprCheckBoxes();
        } else {
            // The policy box takes a click listener rather than a check listener, so the GDPR
            // boxes are refreshed only on user taps.
            privacyPolicyCheckBox.setOnClickListener(new AgreementClickListener(this, 4));
            openPrivacyPolicyButton.setOnClickListener(new AgreementClickListener(this, 5));
        }

        // Если KSN, GA и политика конфиденциальности скрыты, то скрываем разделитель и надпись о необязательных соглашениях
        if (ksnHidden && gaHidden && ppHidden) {
            // The divider and the optional-agreements note are hidden only when all three optional
            // sections are hidden.
            view.findViewById(ViewIds.divider).setVisibility(View.GONE);
            view.findViewById(ViewIds.not_necessary).setVisibility(View.GONE);
        }

        // Both run once, after every listener and initial check is in place, so the button and the
        // GDPR boxes start out consistent with the check boxes.
        updateContinueButton();
        updateGdprCheckBoxes();

        // On tablets the content is resized and padded whenever the orientation changes. On other
        // devices the continue button is pushed down when the content is shorter than the view.
        if (((Context) context).getResources().getBoolean(BoolResources.isTablet)) {
            final Resources resources = ((Context) context).getResources();
            final View.OnLayoutChangeListener layoutChangeListener =
                    new TabletLayoutListener(resources, view);
            view.addOnLayoutChangeListener(layoutChangeListener);
        } else {
            final View.OnLayoutChangeListener layoutChangeListener 
                = new LayoutMarginListener(continueButton);
            view.addOnLayoutChangeListener(layoutChangeListener);
        }

        return view;
    }

    @Override
    public final void onDetach() {
        // Removes the same two instances that the constructor registered.
        eventBus.removeListener(eventListener);
        eventWrapper.removeListener(settingsListener);
    }

    public AgreementsStep(LayoutInflater inflater, androidx.fragment.app.Fragment fragment) {
        super(inflater, fragment);

        // Created first so that they exist when registered below. onDetach removes these same
        // instances.
        eventListener = new EventDispatcher(this, 7);
        settingsListener = new SwitchingEventListener(this, 22);

        final ApplicationComponent appComponent = KisMainIntents.appComponent;
        this.viewProvider = appComponent.getViewProvider();
        this.settingsProvider = (SettingsProvider) appComponent.settingsProviderProvider.get();
        this.preferences = (SimplePreferences) appComponent.simplePreferencesProvider.get();
        this.agreementCoordinator = (AgreementListener) appComponent.agreementListenerProvider.get();
        this.managedConfigurations = (ManagedConfigurationsController) appComponent.managedConfigurationsProvider.get();
        this.eulaManager = (EulaManager) appComponent.eulaManagerProvider.get();
        this.privacyPolicyInteractor = (PrivacyPolicyInteractor) appComponent.privacyPolicyInteractorProvider.get();
        this.application = ApplicationProvider.create(appComponent.applicationModule);
        this.eventBus = (KeyedEventRepositoryImpl) appComponent.eventRepositoryProvider.get();
        this.executor = (ExecutorPair) appComponent.executorPairProvider.get();
        this.eventWrapper = (EventWrapper) appComponent.eventWrapperProvider.get();

        eventBus.addListenerForEvent(eventListener, EventTypes.DEFAULT);
        eventWrapper.addListener(settingsListener);

        final Activity activity = fragment.getActivity();
        boolean _skipIfEulaAccepted = false;
        if (activity != null) {
            _skipIfEulaAccepted = activity.getIntent().getBooleanExtra("EXTRA_SKIP_IF_EULA_ACCEPTED_BY_ADMIN", false);
        }
        this.skipIfEulaAccepted = _skipIfEulaAccepted;
        this.eulaAcceptedByAdmin = eulaManager.getAcceptedEulaVersion() != -1;

    }

    @Override
    public final void onResume() {
        // If an admin accepted the EULA, the page acts only when the skip extra was set. It saves
        // without the improvement choices, then either finishes a completed wizard, shows the
        // loading dialog while init has not succeeded, or proceeds. Without admin acceptance, the
        // managed-configurations controller is asked to emit an update with code 2.
        if (eulaManager.isAcceptedByAdmin()) {
            if (skipIfEulaAccepted) {
                saveAgreements(false);
                if (getSettings().getWizardSettings().isCompleted()) {
                    final WizardHost host = (WizardHost) ((androidx.fragment.app.Fragment) fragment).getActivity();
                    final WizardBase wizard = (host != null) ? ((WizardActivity) host).wizard : null;
                    if (wizard != null) {
                        wizard.onCompleted(false, false);
                    }
                } else {
                    if (!((KMSApplication) application).initSuccessful) {
                        AppPackageUtils.showLoadingDialog(((androidx.fragment.app.Fragment) fragment).requireActivity());
                    } else {
                        proceed();
                    }
                }
            }
        } else {
            ((GalreVanController) managedConfigurations).emitUpdate(2);
        }
    }

    /**
     * Ties the GDPR boxes to the privacy-policy box. When the policy box is checked both are
     * enabled; when it is unchecked both are disabled and cleared, so no GDPR choice can remain
     * checked alongside a declined policy.
     */
    public final void updateGdprCheckBoxes() {
        if (privacyPolicyCheckBox.isChecked()) {
            gdprKsnCheckBox.setEnabled(true);
            gdprGaCheckBox.setEnabled(true);
        } else {
            gdprKsnCheckBox.setEnabled(false);
            gdprKsnCheckBox.setChecked(false);
            gdprGaCheckBox.setEnabled(false);
            gdprGaCheckBox.setChecked(false);
        }
    }

    /**
     * Сохранение текущих настроек вкладки соглашений
     *
     * @param saveImprovementAgreements нуждается ли вкладка в сохранении показателей вкладки соглашений
     */
    public final void saveAgreements(boolean saveImprovementAgreements) {
        // With the flag false, only the locking, the EULA acceptance and the finished flag below
        // take effect, and no KSN, GA or policy choice is stored. The continue button passes true;
        // AgreementTask and onResume pass false.
        if (saveImprovementAgreements) {

            // A GDPR choice is written only while its agreement is still needed, either as an
            // accept or a decline, so a hidden section keeps its stored value.
            if (((AgreementCoordinator) agreementCoordinator).isKsnAgreementNeeded()) {
                // Сохранение показателей KSN
                if (gdprKsnCheckBox.isChecked()) {
                    ((AgreementCoordinator) agreementCoordinator).acceptImprovementStats();
                } else {
                    ((AgreementCoordinator) agreementCoordinator).declineImprovementStats();
                }
            }

            // GA follows the same rule. The policy, by contrast, is written only on decline: a
            // checked policy box stores nothing here.
            if (((AgreementCoordinator) agreementCoordinator).isMarketingAgreementNeeded()) {
                // Сохранение показателей GA
                if (gdprGaCheckBox.isChecked()) {
                    ((AgreementCoordinator) agreementCoordinator).acceptMarketingStats();
                } else {
                    ((AgreementCoordinator) agreementCoordinator).declineMarketingStats();
                }
            }

            // Сохранение показателей PP
            if (!privacyPolicyCheckBox.isChecked()) {
                ((PrivacyPolicyInteractorImpl) privacyPolicyInteractor).declinePrivacyPolicy();
            }
        }

        // Делаем недоступными переключатели вкладки
        eulaCheckBox.setClickable(false);
        privacyPolicyCheckBox.setClickable(false);
        gdprKsnCheckBox.setClickable(false);
        gdprGaCheckBox.setClickable(false);

        // acceptEula is called only when the EULA is not yet accepted, after the boxes have been
        // made unclickable, so taps can no longer change the page during navigation.
        if (!eulaManager.isEulaAccepted()) {
            eulaManager.acceptEula();
        }
        // Lets AgreementTask kind 0 skip a second save.
        finished = true;
    }

    /**
     * Обновление состояния кнопки продолжения
     */
    public final void updateContinueButton() {

        // Visibility, not the checked state, picks the rule. With the EULA box visible, the button
        // is enabled exactly when that box is checked, whatever the other boxes show. With it
        // gone: policy checked, KSN unchecked and GA checked enables the button, while policy
        // checked with both GDPR boxes unchecked disables it.
        if (eulaCheckBox.getVisibility() == View.VISIBLE) {
            continueButton.setEnabled(eulaCheckBox.isChecked());
        } else {
            // Если EULA уже принято и чекбокс недоступен для взаимодействия, то кнопка продолжения может стать доступной только если приняты политика конфиденциальности и одно из GDPR соглашений
            final boolean privacyPolicyAccepted = privacyPolicyCheckBox.isChecked();
            final boolean gdprAccepted = gdprKsnCheckBox.isChecked() || gdprGaCheckBox.isChecked();
            continueButton.setEnabled(privacyPolicyAccepted && gdprAccepted);
        }
    }
}
