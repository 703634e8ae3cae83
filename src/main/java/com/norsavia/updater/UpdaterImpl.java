package com.norsavia.updater;

import com.dorrarex.components.cloudinfo.CloudInfoService;
import com.dorrarex.components.financialcategorizer.FinancialCategorizer;
import com.dorrarex.components.updater.Updater;
import com.dorrarex.components.updater.UpdaterDataSupplier;
import com.dorrarex.components.updater.UpdaterUtils;
import com.norsavia.NorsaVia;
import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.license.CustomizationConfig;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.rootdetector.RootDetector;
import com.norsavia.shared.Architecture;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Internal Bases Updater implementation
 */
public final class UpdaterImpl implements Updater.UpdaterEventListener {
    /**
     * Downloads are staged in this subfolder of the bases path. The appliers get it as their
     * source, and the cleanup calls empty it.
     */
    private static final String TMP_BASES_FOLDER = "tmp";

    private static final String TAG = UpdaterImpl.class.getSimpleName();

    /**
     * Table of correspondence between
     * specific SDK error codes and built in one
     */
    private static final int[][] UPDATE_RESULTS_CONVERT_TABLE = {
            {0, 0},
            {1, 1},
            {2, 2},
            {3, 3},
            {4, 4},
            {5, 5},
            {6, 6},
            {30, 7},
            {32, 6},
            {33, 6}
    };

    /**
     * Table of correspondence between
     * specific SDK event codes and built in one
     */
    private static final int[][] UPDATE_EVENT_CONVERT_TABLE = {
            {-1, -1},
            {0, 0},
            {1, 1},
            {2, 2},
            {3, 3},
            {4, 4},
            {5, 5},
    };

    /**
     * These KSN file names are shared by every instance and can be replaced through
     * setKsnFileNames. They are read each time getKsnUpdateApplier runs, so a change only reaches
     * appliers created after it.
     */
    private static String sKsnClientXms = "kc_kfp_sdk_m.xms";
    private static String sKsnHelperXms = "kh_kfp_sdk_m.xms";
    private static String sKsnKeyFile = "ksncliwin32keys.dat";

    private Updater mUpdater;
    private UpdateApplier mUpdateApplier;

    private enum UpdateType {
        All,
        Antivirus,
        RootDetector,
        FinancialCategorizer,
    }

    private UpdateEventListener mUpdaterCallback;
    /**
     * This lock is shared by downloadBases and downloadUpdates, so only one of them runs at a
     * time. isUpdateInProgress reads its state.
     */
    private final ReentrantLock mUpdaterLock = new ReentrantLock();

    private final UpdateTransport mTransport;
    private final File mPathToBases;
    private final File mPathToTmpBases;

    /**
     * Creates an instance of UpdaterImpl.
     *
     * @param transport      the updates transport
     */
    public UpdaterImpl(UpdateTransport transport) {
        mTransport = transport;
        mPathToBases = NorsaVia.getPathToBases();
        mPathToTmpBases = new File(mPathToBases, TMP_BASES_FOLDER);
        // The mkdir result is ignored. An existing folder is fine, and a failure to create it is
        // not reported here.
        mPathToTmpBases.mkdir();
    }

    /**
     * Convert error code from update process in the enum suitable to view to the user.
     *
     * @param innerCode the code error from update mechanism.
     * @return the user representation of the result code.
     */
    private int convetUpdateCodeToUserRepresentation(int innerCode) {
        // This is a linear search where the first matching row wins. A code missing from the table
        // throws a RuntimeException, which also escapes from handleEvent.
        for (int i = 0, size = UPDATE_RESULTS_CONVERT_TABLE.length; i < size; ++i) {
            if (UPDATE_RESULTS_CONVERT_TABLE[i][0] == innerCode) {
                return UPDATE_RESULTS_CONVERT_TABLE[i][1];
            }
        }

        throw new RuntimeException("Unsupported update result code");
    }

    /**
     * Converts event code from update process in the enum suitable to view to the user.
     *
     * @param innerCode the code event from update mechanism.
     * @return the user representation of the event code.
     */
    private int convetUpdateEventToUserRepresentation(int innerCode) {
        for (int i = 0, size = UPDATE_EVENT_CONVERT_TABLE.length; i < size; ++i) {
            if (UPDATE_EVENT_CONVERT_TABLE[i][0] == innerCode) {
                return UPDATE_EVENT_CONVERT_TABLE[i][1];
            }
        }

        throw new RuntimeException("Unsupported update event code");
    }

    /**
     * The list order is the order handed to CompositeUpdateApplier. For All, KSN and UpdCfg come
     * after antivirus and before the root detector. For a single type they come last.
     */
    private UpdateApplier createUpdateApplier(final UpdateType updateType)
    {
        List<UpdateApplier> appliers = new ArrayList<UpdateApplier>();
        if (updateType == UpdateType.All || updateType == UpdateType.Antivirus) {
            appliers.add(new AntivirusUpdateApplier(mPathToTmpBases, mPathToBases));
        }

        if (updateType == UpdateType.All) {
            appliers.add(getKsnUpdateApplier());
            appliers.add(new UpdCfgUpdateApplier(mPathToTmpBases, mPathToBases));
        }

        if (updateType == UpdateType.All || updateType == UpdateType.RootDetector) {
            appliers.add(new RootDetectorUpdateApplier(mPathToTmpBases, mPathToBases, RootDetector.getInstance()));
        }
        
        // The financial categorizer applier is added only for the FinancialCategorizer type.
        if (updateType == UpdateType.All) {
            // Financial categorizer bases are not part of a full update
        } else if (updateType == UpdateType.FinancialCategorizer) {
            appliers.add(new FinancialCategorizerUpdateApplier(mPathToTmpBases, FinancialCategorizer.getInstance()));
        }

        if (updateType != UpdateType.All) {
            appliers.add(getKsnUpdateApplier());
            appliers.add(new UpdCfgUpdateApplier(mPathToTmpBases, mPathToBases));
        }

        return new CompositeUpdateApplier(appliers);
    }

    /**
     * Downloads updates for the given component.
     */
    int downloadBases(String updateUrl, String component, Architecture.ArchAbi abi, File extractedBasesFolder, File tempFolder) throws SdkLicenseViolationException, IOException {
        // tryLock does not wait, so a second caller gets IllegalStateException at once. The thread
        // that already holds the lock would acquire it again.
        if (!mUpdaterLock.tryLock()) {
            throw new IllegalStateException("Update is already in progress");
        }

        try {
            UpdaterDataSupplierImpl dataSupplier = new UpdaterDataSupplierImpl(component, ServiceLocator.getInstance().getNativePointer(), getRegion(), abi);
            mUpdater = new Updater(extractedBasesFolder, tempFolder, mTransport);

            mUpdater.startUpdate(updateUrl, dataSupplier, new Updater.UpdaterEventListener() {
                @Override
                public boolean handleEvent(int id, int context) {
                    // Events are ignored while downloading bases.
                    return false;
                }
            });

            int result = mUpdater.getCurrentResult();
            // The flattening runs only on result 0. It moves each file out of its subfolder into
            // tempFolder. renameTo results are ignored. delete only removes an empty folder, so a
            // subfolder with a file that failed to move stays.
            if (result == 0) {
                // Move files out of component subfolders into the temp folder
                for (File file : tempFolder.listFiles()) {
                    if (file.isDirectory()) {
                        for (File component_file : file.listFiles()) {
                            component_file.renameTo(new File(tempFolder, component_file.getName()));
                        }
                        file.delete();
                    }
                }
            }

            return result;
        }
        finally {
            // This runs even if startUpdate throws. It clears mUpdater, so getUpdateServer returns
            // null, and it releases the lock.
            mUpdater = null;
            mUpdaterLock.unlock();
        }
    }

    protected void downloadUpdates(String url, UpdaterDataSupplier dataSupplier, UpdateEventListener updaterCallback) throws SdkLicenseViolationException {
        // The listener is checked before locking, so a bad argument never takes the lock.
        if (updaterCallback == null) {
            throw new IllegalArgumentException("Listener can't be null");
        }

        if (!mUpdaterLock.tryLock()) {
            throw new IllegalStateException("Update is already in progress");
        }

        try {
            // The callback must be set before startUpdate, because handleEvent calls it during the
            // update.
            mUpdaterCallback = updaterCallback;

            mUpdater = new Updater(new File(BasesStorage.getInstance().getStoragePath()), mPathToTmpBases, mTransport);
            // The threats count is fetched from CloudInfoService each time the updater asks for
            // it.
            mUpdater.setThreatsCountSupplier(new Updater.ThreatsCountSupplier() {
                @Override
                public long getThreatsCount() {
                    return new CloudInfoService().getMobileThreatsCount();
                }
            });

            // Cleaning before the start removes leftovers from an earlier run. If startUpdate
            // throws, the cleanup and callback reset below are skipped, and this line clears the
            // leftovers next time.
            UpdaterUtils.cleanTempBases(mPathToTmpBases, ComponentNames.getAllComponents());
            mUpdater.startUpdate(url, dataSupplier, this);

            mUpdaterCallback = null;
            UpdaterUtils.cleanTempBases(mPathToTmpBases, ComponentNames.getAllComponents());
        }
        finally {
            mUpdater = null;
            mUpdaterLock.unlock();
        }
    }

    public KsnUpdateApplier getKsnUpdateApplier() {
        return new KsnUpdateApplier(mPathToTmpBases, sKsnClientXms, sKsnHelperXms, sKsnKeyFile);
    }

    private String getRegion() {
        return "";
    }

    /**
     * This is non-null only while a download holds the lock.
     */
    public URL getUpdateServer() {
        return (mUpdater != null) ? mUpdater.getUrl() : null;
    }

    @Override
    public boolean handleEvent(int event, int context) {
        // Both values are converted before any check. An unlisted code throws out of this
        // callback.
        context = convetUpdateCodeToUserRepresentation(context);
        event = convetUpdateEventToUserRepresentation(event);

        // Only event 2 with context 0 triggers applying. Everything else is forwarded, and the
        // listener's answer decides whether the update continues.
        if ((event != 2) || (context != 0)) {
            return mUpdaterCallback.onUpdateEvent(event, context);
        }

        boolean continueUpdate;
        mUpdaterCallback.onUpdateEvent(event, context);
        // Download finished successfully: apply the downloaded bases
        context = convetUpdateCodeToUserRepresentation(mUpdateApplier.apply());
        // Only codes 0 and 1 count as success. The value returned by backupBases goes straight
        // into removeBackup.
        if (isSuccessCode(context)) {
            UpdaterUtils.removeBackup(UpdaterUtils.backupBases(mPathToTmpBases, mPathToBases));
        }
        // Event 3 is sent whatever the result, and its return value is ignored. Only the answer to
        // event 4 is returned.
        mUpdaterCallback.onUpdateEvent(3, context);
        continueUpdate = mUpdaterCallback.onUpdateEvent(4, context);
        return continueUpdate;
    }

    public boolean isUpdateInProgress() {
        return mUpdaterLock.isLocked();
    }

    private static boolean isSuccessCode(int code) {
        return (code == 0) || (code == 1);
    }

    /**
     * Sets the KSN bases file names.
     *
     * @param fileClientXms the name of client xms file.
     * @param fileHelperXms the name of helper xms file.
     * @param fileClientKey the name of client key file.
     */
    public static void setKsnFileNames(String fileClientXms, String fileHelperXms, String fileClientKey) {
        // These names are static and affect every instance. An update in progress keeps the
        // applier it already built.
        sKsnClientXms = fileClientXms;
        sKsnHelperXms = fileHelperXms;
        sKsnKeyFile = fileClientKey;
    }

    /**
     * Downloads updates for all bases and applies them.
     *
     * @param updateUrl        the address of update server
     * @param updaterCallback event listener
     */
    public void updateAllBases(String updateUrl, final UpdateEventListener updaterCallback) throws SdkLicenseViolationException {
        final UpdaterDataSupplierImpl dataSupplier = new UpdaterDataSupplierImpl(CustomizationConfig.getInstance().getAllUpdaterComponentsId(), ServiceLocator.getInstance().getNativePointer(), getRegion());
        // The applier must be set before downloading, because handleEvent uses it once the
        // download succeeds.
        mUpdateApplier = createUpdateApplier(UpdateType.All);
        downloadUpdates(updateUrl, dataSupplier, updaterCallback);
    }

    /**
     * Downloads antivirus bases updates and applies them.
     *
     * @param updateUrl        the address of update server
     * @param updaterCallback event listener
     */
    public void updateAntivirusBases(String updateUrl, final UpdateEventListener updaterCallback) throws SdkLicenseViolationException {
        final UpdaterDataSupplierImpl dataSupplier = new UpdaterDataSupplierImpl(CustomizationConfig.getInstance().getAvUpdaterComponentsId(), ServiceLocator.getInstance().getNativePointer(), getRegion());
        mUpdateApplier = createUpdateApplier(UpdateType.Antivirus);
        downloadUpdates(updateUrl, dataSupplier, updaterCallback);
    }

    /**
     * Does nothing: financial categorizer bases are not updated here.
     *
     * @param updateUrl        the address of update server
     * @param updaterCallback event listener
     */
    public void updateFinancialBases(String updateUrl, final UpdateEventListener updaterCallback) throws SdkLicenseViolationException {
    }

    public void updateRootDetectorBases(String updateUrl, final UpdateEventListener updaterCallback) throws SdkLicenseViolationException {
        final UpdaterDataSupplierImpl dataSupplier = new UpdaterDataSupplierImpl(CustomizationConfig.getInstance().getRootUpdaterComponentsId(), ServiceLocator.getInstance().getNativePointer(), getRegion());
        mUpdateApplier = createUpdateApplier(UpdateType.RootDetector);
        downloadUpdates(updateUrl, dataSupplier, updaterCallback);
    }
}
