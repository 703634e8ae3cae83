package mdm.samsung;

import adapters.ExchangeAdapterContract;
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.Settings;
import com.fenvevel.samsung.KnoxRestrictionsRepositoryImpl;
import com.fenvevel.samsung.kssshared.KSSSubsystemFactory;
import com.fenvevel.samsung.mdm.apn.ApnConfigurator;
import com.fenvevel.samsung.mdm.exchange.ExchangeConfigurator;
import com.fenvevel.samsung.mdm.firewall.DeviceFirewallConfigurator;
import com.fenvevel.samsung.mdm.vpn.VpnConfigurator;

import core.MdmEnvironment;

/**
 * Hands out the one Knox MDM manager; on a device without Knox there is none and callers get
 * {@link KSSSubsystemFactory.NotInitializedException}.
 */
public class KnoxMdmProvider implements com.evvania.kmsshared.ActivationListener, ExchangeAdapterContract {
    private final KMSApplication application;
    private final Settings settings;
    private final MdmEnvironment environment;
    private final KnoxRestrictionsRepositoryImpl restrictionsRepository;
    public final KeyedEventRepositoryImpl eventRepository;
    public final ResetPasswordTokenDispatcher resetPasswordTokenDispatcher;
    private KnoxMdmManager manager;

    public KnoxMdmProvider(KMSApplication application, Settings settings, MdmEnvironment environment,
                           KnoxRestrictionsRepositoryImpl restrictionsRepository,
                           KeyedEventRepositoryImpl eventRepository,
                           ResetPasswordTokenDispatcher resetPasswordTokenDispatcher) {
        this.application = application;
        this.settings = settings;
        this.environment = environment;
        this.restrictionsRepository = restrictionsRepository;
        this.eventRepository = eventRepository;
        this.resetPasswordTokenDispatcher = resetPasswordTokenDispatcher;
    }

    public synchronized KnoxMdmManager getManager() throws KSSSubsystemFactory.NotInitializedException {
        if (!environment.isKnoxAvailable()) {
            throw new KSSSubsystemFactory.NotInitializedException();
        }
        if (manager == null) {
            manager = new KnoxMdmManager(settings, restrictionsRepository);
            manager.configurators.add(new DeviceFirewallConfigurator(application));
            manager.configurators.add(new ExchangeConfigurator(application));
            manager.configurators.add(new ApnConfigurator(application));
            manager.configurators.add(new VpnConfigurator(application));
        }
        return manager;
    }

    /** The Exchange accounts are handled by the Knox MDM manager. */
    @Override
    public ExchangeAdapterContract.ExchangeClient getClient() throws KSSSubsystemFactory.NotInitializedException {
        return getManager();
    }

    /** With the Knox licence active, the Knox restrictions of the settings can be applied. */
    @Override
    public void onLicenseActivated() {
        try {
            getManager().applyKnoxSettings();
        } catch (KSSSubsystemFactory.NotInitializedException e) {
            // No Knox on this device: there is nothing to apply.
        }
    }
}
