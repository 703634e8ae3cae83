/*
 * Validates an updater configuration after it is applied and, on failure, removes a config file
 * that had no backup before running the default failure handling. doApply builds a data supplier
 * for the "Updater" component from the service locator's native pointer and passes it to
 * Updater.isConfigValid, returning 0 when valid and 6 otherwise.
 */
package com.norsavia.updater;

import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;

public class UpdCfgUpdateApplier extends BaseUpdateApplier {

    static class UpdCfgBackupStrategy extends DefaultBackupStrategy {

        private final String mConfigFileName;

        public UpdCfgBackupStrategy(File backupDir, File bases, String configFileName) {
            super(backupDir, bases);
            mConfigFileName = configFileName;
        }

        @Override
        public void applyFailed() {
            // Deletes the config only when the backup list exists and is empty; the base restore
            // always runs.
            if (mBackups != null && mBackups.size() == 0) {
                // No backups exist, so delete the config file.
                new File(mTargetPath, mConfigFileName).delete();
            }
            super.applyFailed();
        }
    }

    private static final String UPDCFG_NAME = "updcfg.xml";

    public UpdCfgUpdateApplier(File backupDir, File updaterDir) {
        // Backups go to an "Updater" subfolder of backupDir, and updaterDir is the bases directory
        // the strategy works on.
        super(new UpdCfgBackupStrategy(new File(backupDir, "Updater"), updaterDir, UPDCFG_NAME));
    }

    @Override
    int doApply() {
        final int VALIDATION_FAILED = 6;
        final UpdaterDataSupplierImpl testDataSupplier = new UpdaterDataSupplierImpl("Updater", ServiceLocator.getInstance().getNativePointer(), "*");
        final int updaterConfigResultCode;
        try {
            // A runtime exception during validation returns the same code, 6, as an invalid
            // config, so callers cannot tell the two apart.
            updaterConfigResultCode = com.dorrarex.components.updater.Updater.isConfigValid(testDataSupplier) ? 0 : VALIDATION_FAILED;
        } catch (RuntimeException ignore) {
            return VALIDATION_FAILED;
        }

        return updaterConfigResultCode;
    }

}
