/*
 * Applies downloaded antivirus bases by passing the current bases directory to BasesStorage, with
 * backup and rollback handled by AntivirusBackupStrategy. That strategy combines five
 * DefaultBackupStrategy instances, one per subfolder of the new bases: four non-signature folders
 * and KDBM. It fans each BackupStrategy call out to all of them. doApply stores its result code in
 * the strategy before returning, so that BaseUpdateApplier's following applyFailed call can choose
 * a partial rollback for codes 32 and 33.
 */
package com.norsavia.updater;

import com.norsavia.antivirus.impl.BasesStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class AntivirusUpdateApplier extends BaseUpdateApplier {

    private final File mCurrentBasesDir;

    public AntivirusUpdateApplier(File pathToNewBases, File currentBasesDir){
        super(new AntivirusBackupStrategy(pathToNewBases, currentBasesDir));

        mCurrentBasesDir = currentBasesDir;
    }

    @Override
    int doApply() {
        int result = BasesStorage.getInstance().basesDownloaded(mCurrentBasesDir.getAbsolutePath());
        ((AntivirusBackupStrategy)(mBackupStrategy)).setResult(result);
        return result;
    }

    static class AntivirusBackupStrategy implements BaseUpdateApplier.BackupStrategy{

        private final File mPathToNewBases;
        private final File mCurrentBasesDir;

        private DefaultBackupStrategy mKdbStrategy;
        /**
         * Holds the four non-signature folders first, then KDBM; this order is used for backup,
         * needToUpdate and full commit or rollback.
         */
        private List<DefaultBackupStrategy> mStrategies = new ArrayList<>();
        private List<DefaultBackupStrategy> mNonSignatureStrategies = new ArrayList<>();

        /**
         * Stays 0 until setResult is called; for any value other than 32 or 33, applyFailed rolls
         * back all five folders.
         */
        private int mApplyResult = 0;

        public AntivirusBackupStrategy(File pathToNewBases, File currentBasesDir){

            mPathToNewBases = pathToNewBases;
            mCurrentBasesDir = currentBasesDir;

            mNonSignatureStrategies.add(
                    new DefaultBackupStrategy(
                            new File(mPathToNewBases, "KMSH"),
                            mCurrentBasesDir));
            mNonSignatureStrategies.add(
                    new DefaultBackupStrategy(
                            new File(mPathToNewBases, "SMH"),
                            mCurrentBasesDir));
            mNonSignatureStrategies.add(
                    new DefaultBackupStrategy(
                            new File(mPathToNewBases, "KMSH,SMH"),
                            mCurrentBasesDir));
            mNonSignatureStrategies.add(
                    new DefaultBackupStrategy(
                            new File(mPathToNewBases, "SMH,KMSH"),
                            mCurrentBasesDir));
            mStrategies.addAll(mNonSignatureStrategies);

            mKdbStrategy = new DefaultBackupStrategy(
                    new File(mPathToNewBases, "KDBM"),
                    mCurrentBasesDir);
            mStrategies.add(mKdbStrategy);
        }

        @Override
        public void applyFailed() {
            // Codes 32 and 33 roll back only part of the folders; any other code rolls back all of
            // them.
            if(mApplyResult == 32 || mApplyResult == 33){
                doPartialRollback();
                return;
            }

            for (DefaultBackupStrategy strategy : mStrategies)
                strategy.applyFailed();
        }

        @Override
        public void applySucceeded() {
            for (DefaultBackupStrategy strategy : mStrategies)
                strategy.applySucceeded();
        }

        @Override
        public boolean replaceBasesWithBackup() {

            for (DefaultBackupStrategy strategy : mStrategies){
                // Stops at the first folder whose backup fails, so earlier folders are already
                // replaced when BaseUpdateApplier calls applyFailed.
                if(!strategy.replaceBasesWithBackup())
                    return false;
            }

            return true;
        }

        @Override
        public boolean needToUpdate() {
            // A single folder needing an update is enough to run the whole update.
            for (DefaultBackupStrategy strategy : mStrategies){
                if(strategy.needToUpdate())
                    return true;
            }
            return false;
        }

        void doPartialRollback(){
            // With 32 the non-signature folders are rolled back and KDBM is kept; with 33 the
            // non-signature folders are kept and KDBM is rolled back.
            if(mApplyResult == 32){
                for(DefaultBackupStrategy strategy : mNonSignatureStrategies)
                    strategy.applyFailed();
                mKdbStrategy.applySucceeded();
            } else {
                for(DefaultBackupStrategy strategy : mNonSignatureStrategies)
                    strategy.applySucceeded();
                mKdbStrategy.applyFailed();
            }
        }

        void setResult(int result){
            mApplyResult = result;
        }
    }
}
