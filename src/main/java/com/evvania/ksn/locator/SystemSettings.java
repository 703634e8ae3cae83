/*
 * Process-wide bundle of identity and path values passed to native locator init. init() builds a
 * new instance from the context and arguments, taking the PC id from stored settings and the UUID
 * from InstallationId, and replaces any earlier instance. getInstance() throws until then. Product
 * version and UUID can be changed through setters; the other values have none.
 */
package com.evvania.ksn.locator;

import android.content.Context;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.settings.Settings;
import com.norsavia.settings.SettingsStorage;

import java.io.File;

/**
 * System settings handed to the native service locator
 */
@NotObfuscated
public class SystemSettings {
    private static final String DEFAULT_TICKET_HEADER_FILE_NAME = "ticket_hdr.dat";
    private static final String INIT_PIPE_NAME = "init_pipe";

    private final String mProductType;

    private final int mPartnerNumber;
    private final String mPCID;
    private final String mDataDir;
    private final String mTicketFilePath;
    private String mUUID;
    private String mProductVersion;
    private String mInitPipePath;

    private static volatile SystemSettings sInstance;

    /**
     * Calling InstallationId may create the id file on first run, and it throws unchecked on I/O
     * failure.
     */
    private SystemSettings(Context context, String dataDir, String productType, String productVersion, int partnerNumber) {
        Settings settings = SettingsStorage.getSettings();

        mDataDir = dataDir;
        mPCID = settings.getHashOfHardwareId();
        // The ticket file sits in the given data directory, e.g. dataDir "/data/x" gives
        // "/data/x/ticket_hdr.dat" with a '/' separator, while the init pipe sits in the app's own
        // files directory.
        mTicketFilePath = dataDir + File.separatorChar + DEFAULT_TICKET_HEADER_FILE_NAME;
        mUUID = InstallationId.id(context);
        mProductType = productType;
        mProductVersion = productVersion;
        mPartnerNumber = partnerNumber;
        mInitPipePath = context.getFilesDir().getAbsolutePath() + File.separatorChar + INIT_PIPE_NAME;
    }

    static SystemSettings getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("init() is not called");
        }
        return sInstance;
    }

    /**
     * Unguarded: each call replaces the instance. ServiceLocator.init calls it from its
     * synchronized method only while no locator exists.
     */
    static void init(Context context, String dataDir, String productType, String productVersion, int partnerNumber) {
        sInstance = new SystemSettings(context, dataDir, productType, productVersion, partnerNumber);
    }

    public String getDataDir() {
        return mDataDir;
    }

    public String getInitPipePath() {
        return mInitPipePath;
    }
    public String getPCID() {
        return mPCID;
    }
    public int getPartnerNumber() {
        return mPartnerNumber;
    }
    public String getProductType() {
        return mProductType;
    }
    public String getProductVersion() {
        return mProductVersion;
    }
    public String getTicketFilePath() {
        return mTicketFilePath;
    }
    public String getUUID() {
        return mUUID;
    }

    public void setProductVersion(String productVersion) {
        mProductVersion = productVersion;
    }
    public void setUUID(String uuid) {
        mUUID = uuid;
    }
}
