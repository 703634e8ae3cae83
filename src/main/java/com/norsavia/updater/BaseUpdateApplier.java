package com.norsavia.updater;

import android.util.Log;

/**
 * Template for an update: check, back up, apply, then commit or roll back the backup.
 */
abstract class BaseUpdateApplier implements UpdateApplier {

    protected final BackupStrategy mBackupStrategy;

    protected BaseUpdateApplier(BackupStrategy strategy){
        mBackupStrategy = strategy;
    }

    /**
     * Apply updates.
     * @return error codes:
     * 0 - bases have been applied successfully
     * 1 - no newer bases
     * 2 - unexpected error during backup
     * other codes are returned by {@link #doApply()}
     */
    @Override
    public final int apply() {

        int applyResult;

        if(!mBackupStrategy.needToUpdate()){
            applyResult = 1;
        } else {
            if (!mBackupStrategy.replaceBasesWithBackup()) {
                Log.e(getClass().getSimpleName(), "backup failed");
                // A backup failure rolls back and reports 2 without calling doApply.
                mBackupStrategy.applyFailed();
                applyResult = 2;
            } else {
                applyResult = doApply();
                switch (applyResult) {
                    case 0:
                        mBackupStrategy.applySucceeded();
                        break;
                    // "No newer bases" is committed the same way as success.
                    case 1:
                        mBackupStrategy.applySucceeded();
                        break;
                    default:
                        Log.e(getClass().getSimpleName(), "apply failed with code: " + applyResult);
                        mBackupStrategy.applyFailed();
                        // doApply runs again over the rolled-back files. Its result is discarded,
                        // and the first code is returned.
                        doApply();
                        break;
                }
            }
        }

        return applyResult;
    }

    /**
     * @return error codes:
     * 0 - bases have been applied successfully
     * 1 - no newer bases
     * all other codes depend on implementation
     */
    abstract int doApply();

    public interface BackupStrategy {
        boolean needToUpdate();
        boolean replaceBasesWithBackup();
        void applyFailed();
        void applySucceeded();
    }
}
