/*
 * Backs up the target bases, moves in new ones from mNewBasesPath, and then rolls back on failure
 * or removes the backup on success. On success it also records the updated files' CRCs in the
 * bases index. replaceBasesWithBackup, or a subclass's call to setUpdatedBases, must happen before
 * applySucceeded, or that call throws.
 */
package com.norsavia.updater;

import com.dorrarex.components.updater.UpdaterUtils;
import com.norsavia.shared.BasesIndexFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class DefaultBackupStrategy implements BaseUpdateApplier.BackupStrategy {

    protected final File mNewBasesPath;
    protected final File mTargetPath;
    /**
     * The same list is handed to backupBases and later written to the index in applySucceeded.
     */
    protected final List<File> mUpdatedBases = new ArrayList<File>();

    protected List<File> mBackups;
    private boolean mReplaceWithBackupCalled;
    private boolean mSetUpdatedBasesCalled;

    public DefaultBackupStrategy(File newBasesPath, File targetPath) {
        mNewBasesPath = newBasesPath;
        mTargetPath = targetPath;
    }

    private void updateNewBasesCrc() {
        final BasesIndexFile indexFile = new BasesIndexFile(mTargetPath.getAbsolutePath());
        for (File base : mUpdatedBases) {
            try {
                // An IOException for one file is ignored, so the remaining files are still indexed
                // and the index is saved.
                indexFile.add(base);
            } catch (IOException ignored) {
            }
        }
        indexFile.save();
    }

    @Override
    public void applyFailed() {
        if (mBackups != null) {
            UpdaterUtils.rollbackBases(mBackups, mTargetPath);
        }
    }

    @Override
    public void applySucceeded() {
        if (mBackups != null) {
            // The backup is removed before the order check below, so that check throws only after
            // cleanup.
            UpdaterUtils.removeBackup(mBackups);
        }

        if (!mReplaceWithBackupCalled && !mSetUpdatedBasesCalled) {
            throw new IllegalStateException("UpdatedBases haven't been specified. " +
                    "super.replaceBasesWithBackup() or setUpdatedBases() must be called");
        }

        if (!mUpdatedBases.isEmpty()) {
            updateNewBasesCrc();
        }
    }

    @Override
    public boolean needToUpdate() {
        // True only when the new bases path is a directory holding at least one file.
        return mNewBasesPath.exists() &&
                mNewBasesPath.isDirectory() &&
                mNewBasesPath.listFiles().length != 0;
    }

    @Override
    public boolean replaceBasesWithBackup() {
        mReplaceWithBackupCalled = true;
        // With nothing to update, no backup is made and true is returned; a null from backupBases
        // returns false.
        if (needToUpdate()) {
            mBackups = UpdaterUtils.backupBases(mNewBasesPath, mTargetPath, mUpdatedBases);
            if (mBackups == null) {
                return false;
            }
        }
        return true;
    }

    protected void setUpdatedBases(List<File> updatedBases) {
        mUpdatedBases.clear();
        mUpdatedBases.addAll(updatedBases);
        mSetUpdatedBasesCalled = true;
    }
}
