/*
 * Applies a KSN configuration update. The base applier gets a backup strategy whose backups live
 * in a KSNM folder under the given backup directory, and whose bases are the service locator's
 * data directory. The strategy wraps its restore and replace steps in
 * lockKsnConfigs/unlockKsnConfigs on the shared ServiceLocator. Before replacing, it renames the
 * three configured file names to fixed names. doApply only asks the locator to reload its
 * settings, and it turns any exception into result 6.
 */
package com.norsavia.updater;

import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;

public final class KsnUpdateApplier extends BaseUpdateApplier {

    static class KsnBackupStrategy extends DefaultBackupStrategy {

        /**
         * These are the fixed target names that renameConfigFiles gives to files found under the
         * configurable names passed to the constructor.
         */
        static final String KSN_CLIENT_XMS_FILENAME = "ksn_client2.xms";
        static final String KSN_HELPER_XMS_FILENAME = "ksn_helper.xms";
        static final String KSN_KEY_FILENAME = "ksncliwin32keys.dat";

        private final ServiceLocator mLocator;
        private final String mKsnClientXms;
        private final String mKsnHelperXms;
        private final String mKsnKeyFile;

        KsnBackupStrategy(File backupDir, File bases,
                          ServiceLocator locator,
                          String ksnClientXms,
                          String ksnHelperXms,
                          String ksnKeyFile) {
            super(backupDir, bases);
            mLocator = locator;
            mKsnClientXms = ksnClientXms;
            mKsnHelperXms = ksnHelperXms;
            mKsnKeyFile = ksnKeyFile;
        }

        @Override
        public void applyFailed() {
            // A false lock result skips the restore. Once locked, unlockKsnConfigs runs even if
            // the restore throws.
            if (mLocator.lockKsnConfigs()) {
                try {
                    super.applyFailed();
                } finally {
                    mLocator.unlockKsnConfigs();
                }
            }
        }
        
        /**
         * Moves up to three files from oldAlveBexDir to fixed names in newAlveBexDir. A
         * missing source file counts as success. The first failed rename skips the rest, and
         * renames already done are kept.
         */
        public boolean renameConfigFiles(File oldAlveBexDir, File newAlveBexDir) {
            boolean success = true;

            File ksnClientXmsFile = new File(oldAlveBexDir, mKsnClientXms);
            if (ksnClientXmsFile.exists()) {
                success = ksnClientXmsFile.renameTo(
                        new File(newAlveBexDir, KSN_CLIENT_XMS_FILENAME));
            }

            if (success) {
                File ksnHelperXmsFile = new File(oldAlveBexDir, mKsnHelperXms);
                if (ksnHelperXmsFile.exists()) {
                    success = ksnHelperXmsFile.renameTo(
                            new File(newAlveBexDir, KSN_HELPER_XMS_FILENAME));
                }
            }

            if (success) {
                File ksnKeyFile = new File(oldAlveBexDir, mKsnKeyFile);
                if (ksnKeyFile.exists()) {
                    success = ksnKeyFile.renameTo(
                            new File(newAlveBexDir,
                                    KSN_KEY_FILENAME));
                }
            }

            return success;
        }
        
        @Override
        public boolean replaceBasesWithBackup() {
            boolean success = false;
            // Both arguments are mNewBasesPath, so the configured names are renamed in place to
            // the fixed names. The rename runs before the lock is taken. If a rename fails or the
            // lock is refused, the base replace is skipped and false is returned.
            if (renameConfigFiles(mNewBasesPath, mNewBasesPath)
                    && mLocator.lockKsnConfigs()) {
                try {
                    success = super.replaceBasesWithBackup();
                } finally {
                    mLocator.unlockKsnConfigs();
                }
            }
            return success;
        }

    }

    KsnUpdateApplier(File backupDir, String ksnClientXms, String ksnHelperXms, String ksnKeyFile) {
        // Settings are read through the singleton before the strategy exists, so
        // ServiceLocator.getInstance() must already be usable when this applier is built.
        super(new KsnBackupStrategy(new File(backupDir, "KSNM"),
                new File(ServiceLocator.getInstance().getSettings().getDataDir()),
                ServiceLocator.getInstance(),
                ksnClientXms, ksnHelperXms, ksnKeyFile));
    }

    @Override
    int doApply() {
        // Any exception from updateSettings, checked or unchecked, leaves the result at 6. A
        // normal return sets it to 0.
        int RESULT_INTERNAL_ERROR = 6;
        int applyResult = RESULT_INTERNAL_ERROR;
        try {
            ServiceLocator.getInstance().updateSettings();
            applyResult = 0;
        } catch (Exception ignored) {
            //ignored here
        }
        return applyResult;
    }
    
    boolean renameConfigFiles(File oldAlveBexDir, File newAlveBexDir) {
        // The cast holds as long as mBackupStrategy is the KsnBackupStrategy built in this class's
        // constructor.
        return ((KsnBackupStrategy)mBackupStrategy).renameConfigFiles(oldAlveBexDir, newAlveBexDir);
    }
}
