/*
 * Applies an emulator update staged in tmpDir/EMUM to the current bases folder. The backup
 * strategy renames staged zip files to .jar and deletes the binaries unless the new pdm.jar
 * carries the vendor attribute and a higher version. It then moves the files in with a backup and
 * marks native libraries executable. doApply runs the EmulatorManager update and, on a result of
 * 0, stores the installed pdm.jar version in Settings.
 */
package com.norsavia.updater;

import com.dorrarex.components.updater.UpdaterUtils;
import com.norsavia.antivirus.impl.EmulatorManager;
import com.norsavia.settings.SettingsStorage;
import com.norsavia.shared.JarHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class EmulatorUpdateApplier extends BaseUpdateApplier {

    private final File mCurrentBasesDir;

    public EmulatorUpdateApplier(File tmpDir, File currentBasesDir) {
        super(new EmulatorBackupStrategy(new File(tmpDir, ComponentNames.EMU), currentBasesDir));

        mCurrentBasesDir = currentBasesDir;
    }

    @Override
    int doApply() {
        final SettingsStorage settings = SettingsStorage.getSettings();
        final int result = EmulatorManager.getInstance().update();
        if (result == 0) {
            // Only a result of 0 records the version of the installed emulator jar and saves the
            // settings.
            settings.setEmulatorVersion(JarHelper.getJarVersion(
                    new File(mCurrentBasesDir, EmulatorUpdateApplier.EmulatorBackupStrategy.EMULATOR_LIBRARY_NAME)));
            settings.save();
        }

        return result;
    }

    static class EmulatorBackupStrategy extends DefaultBackupStrategy {
        static final String EMULATOR_LIBRARY_NAME = "pdm.jar";
        private static final String JAR_EXTENSION = ".jar";
        private static final String SECRET_EXTENSION = ".j";
        private static final String SO_EXTENSION = ".so";
        private static final String EMULATOR_MANIFEST_MAIN_ATTRIBUTE = "Pdm-Vendor";

        private static final byte[] ZIP_SIGNATURE = new byte[] {(byte) 0x50, (byte) 0x4b, (byte) 0x03, (byte) 0x04};

        public EmulatorBackupStrategy(File newBasesPath, File targetPath) {
            super(newBasesPath, targetPath);
        }

        private boolean isZipFile(File file) throws IOException {
            // Reads the first bytes and compares them with ZIP_SIGNATURE; a file shorter than the
            // signature leaves zero bytes in the buffer and does not match.
            final byte[] signature = new byte[ZIP_SIGNATURE.length];
            InputStream stream = null;
            try {
                stream = new FileInputStream(file);
                stream.read(signature);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
            return Arrays.equals(signature, ZIP_SIGNATURE);
        }

        /**
         * Checks if new binaries should be copied to working directory.
         * @return true if binaries have valid signature and new version greater than current
         */
        private boolean needUpdateBinaries(File basesDir) {
            // Returns false when pdm.jar is absent, lacks the Pdm-Vendor manifest attribute, or is
            // not newer than the stored version. Example: stored 5 and new 5 give false.
            final File emulatorLibrary = new File(basesDir, EMULATOR_LIBRARY_NAME);

            if (!emulatorLibrary.exists()) {
                return false;
            }

            final boolean isValidVendor = JarHelper.getManifestAttribute(emulatorLibrary, EMULATOR_MANIFEST_MAIN_ATTRIBUTE) != null;
            if (!isValidVendor) {
                return false;
            }

            final long newVersion = JarHelper.getJarVersion(emulatorLibrary);
            return newVersion > SettingsStorage.getSettings().getEmulatorVersion();
        }

        private void renameZipFiles(File basesDir) throws IOException {
            for (File file : basesDir.listFiles()) {
                final String filename = file.getName();

                // Only names with no dot, or ending in ".j", are checked for a zip signature.
                if (filename.contains(".") && !filename.endsWith(SECRET_EXTENSION)) {
                    continue;
                }

                if (!isZipFile(file)) {
                    continue;
                }

                // Example: "x.j" becomes "x.jar", and "pdm" becomes "pdm.jar".
                String newFilename = filename;
                if (filename.endsWith(SECRET_EXTENSION)) {
                    newFilename = newFilename.replace(SECRET_EXTENSION, JAR_EXTENSION);
                } else {
                    newFilename += JAR_EXTENSION;
                }

                // A failed rename raises an IOException, which makes replaceBasesWithBackup return
                // false.
                if (!file.renameTo(new File(file.getParentFile(), newFilename))) {
                    throw new IOException();
                }
            }
        }

        @Override
        public boolean replaceBasesWithBackup() {
            try {
                renameZipFiles(mNewBasesPath);
            } catch (IOException e) {
                return false;
            }

            // When the binaries are not to be updated, every staged name containing ".so" or
            // ".jar" is deleted, so only the other bases move in.
            if (!needUpdateBinaries(mNewBasesPath)) {
                for (File file : mNewBasesPath.listFiles()) {
                    final String filename = file.getName();
                    if (filename.contains(SO_EXTENSION) || filename.contains(JAR_EXTENSION)) {
                        if (!file.delete()) {
                            return false;
                        }
                    }
                }
            }

            final List<File> updatedBases = new ArrayList<File>();
            mBackups = UpdaterUtils.backupBases(mNewBasesPath, mTargetPath, updatedBases);
            // setUpdatedBases runs before the null check, so a later applySucceeded does not throw
            // for a missing list.
            setUpdatedBases(updatedBases);
            if (mBackups == null) {
                return false;
            }

            //Make native libraries executable
            for (File file : mTargetPath.listFiles()) {
                if (file.getName().endsWith(SO_EXTENSION)) {
                    // setExecutable(true, true) grants execute permission to the owner only.
                    file.setExecutable(true, true);
                }
            }

            return true;
        }
    }
}
