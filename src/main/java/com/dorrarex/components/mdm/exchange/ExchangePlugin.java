/*
 * Tracks Exchange account configuration for two scopes, the device and a Knox container, each as a
 * current and a previous account list, and can prompt the user to finish setting up an account.
 * onEnable subscribes a change handler to all Exchange settings, registers an endpoint-event
 * listener and calls applyAllSettings. applyAllSettings converts the current and previous
 * ExchangeData of each scope using one shared keystore pair and stores the results through
 * setAccounts. setAccounts writes only while enabled, so onDisable empties the current lists
 * before it clears the flag. getSettings and applyAccount are both synchronized on the plugin, so
 * a snapshot read never overlaps applyAccount replacing a scope's lists.
 */
package com.dorrarex.components.mdm.exchange;

import app.actions.SwitchingEventListener;

import app.antivirus.rtp.SettingsChangeHandler;

import adapters.ExchangeAdapterContract;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import unnamed.MdmSectionPlugin;
import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSettings;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.EndpointEventRepository;
import com.evvania.gui.mdm.exchange.ExchangeSettingsDialogActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.CompositeSettingSubscription;
import com.evvania.kmsshared.settings.ExchangeSettingsSection;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.settings.exchange.ExchangeData;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.accounts.ExchangeAccountPolicy;
import com.samsung.android.knox.container.KnoxContainerManager;

import java.util.Collections;
import java.util.List;

import app.core3.ApplicationComponent;

import app.core3.ApplicationProvider;

import app.intents.IntentHelper;

import app.util2.SharedState;

import app.visibility.KnoxContainers;

public class ExchangePlugin extends MdmSectionPlugin {

    public final KMSApplication application;
    public final ExchangeAdapterContract exchangeService;
    public final Settings settings;

    public final CompositeSettingSubscription settingSubscription = new CompositeSettingSubscription();

    /**
     * Raw lists filled by ExchangeData.convert. Each stays null until setAccounts first runs for
     * its scope while enabled.
     */
    public List deviceAccounts;
    public List previousDeviceAccounts;

    public List containerAccounts;
    public List previousContainerAccounts;

    public final EndpointEventRepository endpointEventRepository;

    public final SwitchingEventListener listener = new SwitchingEventListener(this, 26);

    public ExchangePlugin() {
        super(ExchangePlugin.class.getName());

        // All dependencies come from the application component once, at construction.
        ApplicationComponent x = KisMainIntents.appComponent;
        application = ApplicationProvider.provideApplication(x.applicationModule);
        exchangeService = (ExchangeAdapterContract) x.exchangeAdapterProvider.get();
        settings = (Settings) x.settingsProvider.get();
        endpointEventRepository = (EndpointEventRepository) x.endpointEventRepositoryProvider.get();
    }

    @Override
    public final void onEnable(unnamed.PluginContext context) {
        enabled = true;

        // The subscription covers every Exchange setting through the section's getAll subject.
        settingSubscription.subscribe(new SettingsChangeHandler(this, 14), settings.getExchangeSettings().getSubject().getAll());
        // The listener is registered before the first apply, and onDisable removes it before
        // anything else.
        this.endpointEventRepository.addListener(this.listener);
        // Applies both scopes without skipping the dialog, so enabling can open the setup
        // activity.
        applyAllSettings();
    }

    @Override
    public final void onDisable(unnamed.PluginContext context) {
        this.endpointEventRepository.removeListener(this.listener);

        settingSubscription.unsubscribeAll();

        // Current lists become empty while the previous lists are passed back unchanged. This must
        // happen before enabled is cleared, because setAccounts ignores writes when disabled.
        setAccounts(Collections.emptyList(), previousDeviceAccounts, SettingsScope.Device);
        setAccounts(Collections.emptyList(), previousContainerAccounts, SettingsScope.Container);
        enabled = false;
    }

    @Override
    public final synchronized MdmSectionSettings getSettings() {
        // A section is returned when at least one scope has both lists. For example, if only the
        // device lists are set, the container fields stay null inside the returned section.
        if ((deviceAccounts != null && previousDeviceAccounts != null)
                || (containerAccounts != null && previousContainerAccounts != null)) {
            ExchangeSettings exchangeSettings = new ExchangeSettings(0);
            exchangeSettings.primaryItems = deviceAccounts;
            exchangeSettings.secondaryItems = previousDeviceAccounts;
            exchangeSettings.tertiaryItems = containerAccounts;
            exchangeSettings.quaternaryItems = previousContainerAccounts;
            return exchangeSettings;
        } else {
            return null;
        }
    }

    public final void applyAllSettings() {
        ExchangeSettingsSection exchangeSettingsSection = settings.getExchangeSettings();

        // One pair is created per call and shared by both scopes and by both current and previous
        // data; first is the password and second the keystore bytes.
        final Pair<String, byte[]> keystoreParams = SharedState.createPkcs12Pair();

        // skipDialog is false for each scope, so one call can start the setup activity twice, once
        // for the device and once for the container.
        applyAccount(exchangeSettingsSection.getDeviceExchangeConnectionData(), exchangeSettingsSection.getPreviousDeviceExchangeConnectionData(),
                keystoreParams.second, keystoreParams.first, SettingsScope.Device, false);

        applyAccount(exchangeSettingsSection.getContainerExchangeConnectionData(), exchangeSettingsSection.getPreviousContainerExchangeConnectionData(),
                keystoreParams.second, keystoreParams.first, SettingsScope.Container, false);
    }

    public final boolean needsSetup(ExchangeData exchangeData, SettingsScope scope) {
        // Additional configuration needed means true at once, without querying any Knox policy.
        if (exchangeData.needAdditionalConfiguration()) {
            return true;
        } else if (exchangeData.isCorrect() && !exchangeData.isDefault()) {
            EnterpriseDeviceManager deviceManager = EnterpriseDeviceManager.getInstance(application);
            ExchangeAccountPolicy policy = null;
            if (scope == SettingsScope.Device) {
                policy = deviceManager.getExchangeAccountPolicy();
            } else if (scope == SettingsScope.Container && KnoxContainers.getActiveContainer() != null) {
                KnoxContainerManager container = KnoxContainers.getContainerManager(application);
                if (container != null) {
                    policy = container.getExchangeAccountPolicy();
                }
            }

            if (policy == null) {
                return false;
            } else {
                // The account is not set up yet when the policy does not know it.
                return policy.getAccountId(exchangeData.getDomain(),
                        exchangeData.getUsername(), exchangeData.getServerAddress()) == -1;
            }
        } else {
            return false;
        }
    }

    public final synchronized void applyAccount(ExchangeData exchangeData, ExchangeData previousExchangeData, byte[] keystore, String keystorePassword,
                                   SettingsScope scope, boolean skipDialog) {
        // Both lists are converted before anything is stored, so a scope's two lists are replaced
        // together.
        List accounts = ExchangeData.convert(exchangeData, keystore, keystorePassword);
        List previousAccounts = ExchangeData.convert(previousExchangeData, keystore, keystorePassword);

        setAccounts(accounts, previousAccounts, scope);

        // This runs after setAccounts, so the section already reflects the new data when the
        // activity opens.
        if (!skipDialog && needsSetup(exchangeData, scope)) {
            // Ask the user to finish configuring the account.
            Context context = application;
            Intent intent = new Intent(context, ExchangeSettingsDialogActivity.class);
            // The scope is passed to the activity as its ordinal under this extra.
            intent.putExtra("account_type_extra", scope.ordinal());
            // The context is the application, not an activity, and Android requires a new-task
            // flag to start an activity from such a context.
            IntentHelper.ensureNewTask(context, intent);
            context.startActivity(intent);
        }
    }

    public final void setAccounts(List accounts, List previousAccounts, SettingsScope scope) {
        // While disabled, this is a no-op for any scope.
        if (enabled) {
            switch (scope) {
                case Device:
                    this.deviceAccounts = accounts;
                    this.previousDeviceAccounts = previousAccounts;
                    break;
                case Container:
                    this.containerAccounts = accounts;
                    this.previousContainerAccounts = previousAccounts;
                    break;
                default:
                    // Any scope other than Device or Container throws.
                    throw new IllegalArgumentException("Unexpected exchange account type");
            }
        }
    }
}
