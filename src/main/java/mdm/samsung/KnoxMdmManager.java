package mdm.samsung;

import adapters.ExchangeAdapterContract;
import app.logging.Logger2;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SystemManagementSettingsSection;
import com.fenvevel.samsung.KnoxRestrictionsRepositoryImpl;

import T7.MdmConfigurator;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Drives the Samsung Knox MDM sections: fetches their policies once Knox is licensed (again when a
 * container is created) and applies the Samsung device restrictions of the system management
 * settings.
 */
public class KnoxMdmManager implements ExchangeAdapterContract.ExchangeClient {
    private static final String TAG = "MDM::KnoxMdmManager";

    /** Set while a Knox container is being created; the creation broadcast clears it. */
    public final AtomicBoolean containerCreated = new AtomicBoolean(false);
    public final ArrayList<MdmConfigurator> configurators = new ArrayList<>();
    private final Settings settings;
    private final KnoxRestrictionsRepositoryImpl restrictionsRepository;
    private boolean initialized;

    public KnoxMdmManager(Settings settings, KnoxRestrictionsRepositoryImpl restrictionsRepository) {
        this.settings = settings;
        this.restrictionsRepository = restrictionsRepository;
    }

    /** Fetches each section's policies; done once unless {@code force} asks for it again. */
    public synchronized void initialize(boolean force) {
        if (initialized && !force) {
            return;
        }
        for (MdmConfigurator configurator : configurators) {
            configurator.initialize();
        }
        initialized = true;
    }

    public void applyKnoxSettings() {
        SystemManagementSettingsSection section = settings.getSystemManagementSettings();
        restrictionsRepository.setDeveloperModeProhibited(section.isDeveloperModeProhibited());
        restrictionsRepository.setGoogleCrashReportProhibited(section.isGoogleCrashReportsProhibited());
        restrictionsRepository.allowSdCardAccess(section.isSamsungSdCardAccessAllowed());
        restrictionsRepository.allowSdCardWrite(section.isSamsungSdCardWriteAllowed());
        restrictionsRepository.allowSdCardMove(section.isSamsungSdCardMoveAllowed());
    }

    /** Fetches the Exchange account policies again, so the configured accounts are read anew. */
    @Override
    public synchronized void refresh() {
        for (MdmConfigurator configurator : configurators) {
            if (configurator.getSectionType() == MdmSectionSettingsType.Exchange) {
                configurator.initialize();
            }
        }
    }

    /** A Knox failure code (licence or container): the policies must be fetched again. */
    public synchronized void processResultCode(int resultCode) {
        initialized = false;
        Logger2.warn(TAG, new IllegalStateException("Knox result code " + resultCode));
    }
}
