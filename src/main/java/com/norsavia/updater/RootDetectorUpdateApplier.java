/*
 * Updates the Root Detector library and records its version in settings. Both the strategy and the
 * applier reach into the given RootDetector by reflection: its private mRootDetector field gives
 * the RootDetectorImpl, and that object's LIBRARY_NAME field names the library file. needToUpdate
 * compares that file in the KSRM backup folder with the version stored in settings. A successful
 * doApply stores the version of the file now in the current bases directory, and later comparisons
 * read that stored value.
 */
package com.norsavia.updater;

import com.norsavia.rootdetector.RootDetector;
import com.norsavia.rootdetector.impl.RootDetectorImpl;
import com.norsavia.settings.Settings;
import com.norsavia.settings.SettingsStorage;
import com.norsavia.shared.JarHelper;

import java.io.File;
import java.lang.reflect.Field;

final class RootDetectorUpdateApplier extends BaseUpdateApplier {

    static class RootDetectorBackupStrategy extends DefaultBackupStrategy {

        private static final String TAG = RootDetectorBackupStrategy.class.getSimpleName();

        private final File mLibraryFile;

        public RootDetectorBackupStrategy(File backupDir, File bases, RootDetector rootDetector) {
            super(backupDir, bases);
            final RootDetectorImpl rootDetectorImpl = getRootDetectorImpl(rootDetector);
            final String libraryName = getRootDetectorLibraryName(rootDetectorImpl);
            mLibraryFile = new File(backupDir, libraryName);
        }

        @Override
        public boolean needToUpdate() {
            final int newLibraryVersion = JarHelper.getJarVersion(mLibraryFile);
            final int currentLibraryVersion = SettingsStorage.getSettings().getRootDetectorVersion();
            boolean result = false;
            // Only a strictly newer backup jar triggers an update. A stored version of 3 against a
            // new 4 gives true, while equal versions give false.
            if (currentLibraryVersion < newLibraryVersion) {
                result = true;
            }

            return result;
        }
        
    }

    private static RootDetectorImpl getRootDetectorImpl(RootDetector rootDetector) {
        final Class<?> rootDetectorClass = rootDetector.getClass();
        try {
            // Reflection fails if the runtime class lacks this field or the field holds something
            // other than a RootDetectorImpl. Any such failure is rethrown unchecked, so the
            // strategy constructor and doApply throw too.
            final Field field = rootDetectorClass.getDeclaredField("mRootDetector");
            field.setAccessible(true);
            return (RootDetectorImpl)field.get(rootDetector);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String getRootDetectorLibraryName(RootDetectorImpl rootDetectorImpl) {
        final Class<?> rootDetectorImplClass = rootDetectorImpl.getClass();
        try {
            final Field field = rootDetectorImplClass.getDeclaredField("LIBRARY_NAME");
            field.setAccessible(true);
            return (String)field.get(rootDetectorImpl);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static final String TAG = RootDetectorUpdateApplier.class.getSimpleName();

    private final RootDetector mRootDetector;
    private final File mCurrentBasesDir;

    public RootDetectorUpdateApplier(File backupDir, File currentBasesDir, RootDetector rootDetector) {
        super(new RootDetectorBackupStrategy(new File(backupDir, "KSRM"), currentBasesDir, rootDetector));
        mRootDetector = rootDetector;
        mCurrentBasesDir = currentBasesDir;
    }

    @Override
    int doApply() {
        final RootDetectorImpl rootDetectorImpl = getRootDetectorImpl(mRootDetector);
        int result = rootDetectorImpl.update(mCurrentBasesDir.getAbsolutePath());
        // Settings change only on result 0. Any other code is returned as is and leaves the stored
        // version unchanged.
        if (result == 0) {
            final Settings settings = SettingsStorage.getSettings();
            final String rootDetectorLibraryName = getRootDetectorLibraryName(rootDetectorImpl);
            int version = JarHelper.getJarVersion(new File(mCurrentBasesDir, rootDetectorLibraryName));
            settings.setRootDetectorVersion(version);
            settings.save();
        }
        
        return result;
    }

}
