/*
 * Static helpers that swap a staged set of base files into a live directory with a way back.
 * backupBases moves each staged file into place after renaming any file it replaces to a "##"
 * name. rollbackBases and cancelInterruptedUpdate rename those back, and removeBackup deletes them
 * once the new files are kept. The index file gets its own "_index_bak_" copy through backupIndex,
 * rollbackIndex and cleanupIndexBackup, and decryptBuffer is a separate in-place byte transform.
 */
package com.dorrarex.components.updater;

import com.dorrarex.components.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UpdaterUtils {
    private static final String BACKUP_FILE_PREFIX = "##";
    private static final String BACKUP_INDEX_PREFIX = "_index_bak_";

    private UpdaterUtils() {
    }

    private static final byte DECRYPT_MULTIPLIER = 5;
    private static final byte DECRYPT_OFFSET = 7;

    /**
     * Each byte is shifted by -(5 × previous output byte + 7) mod 256, with the chain starting
     * from 0. The cast to byte keeps the low 8 bits, so signed remainders do not change the
     * result. Example: 10 becomes 3 (shift -7), and the next byte is then shifted by -22.
     */
    public static void decryptBuffer(byte[] buf) {
        byte prevByte = 0;

        for (int i = 0, len = buf.length; i < len; i++) {
            byte encryptionByte = (byte) ((256 - prevByte * DECRYPT_MULTIPLIER - DECRYPT_OFFSET) % 256);

            buf[i] = (byte) ((buf[i] + encryptionByte) % 256);
            prevByte = buf[i];
        }
    }

    public static final List<File> backupBases(File baseDir, File backupDir) {
        return backupBases(baseDir, backupDir, null);
    }

    /**
     * baseDir is the source of the moved files and backupDir the directory they land in;
     * subdirectories are skipped. For "a.kdl" present in both, the existing file becomes "##a.kdl"
     * and the staged one takes its place. Any failed rename undoes the backups made so far and
     * returns null. On success the list of "##" files is returned, and each moved-in file is added
     * to rollbackCallbackList when one is given.
     */
    public static final List<File> backupBases(File baseDir, File backupDir, List<File> rollbackCallbackList) {
        File[] tempFiles = baseDir.listFiles();
        List<File> backupFiles = new ArrayList<File>();

        for (File file : tempFiles) {
            if (!file.isDirectory()) {
                String fileName = file.getName();
                File baseFile = new File(backupDir, fileName);

                if (baseFile.exists()) {
                    File oldFileBackup = new File(backupDir,
                            BACKUP_FILE_PREFIX.concat(baseFile.getName()));

                    // A leftover backup from an earlier run is dropped so the rename can succeed.
                    oldFileBackup.delete();

                    if (!baseFile.renameTo(oldFileBackup)) {
                        rollbackBases(backupFiles, backupDir);

                        return null;
                    } else {
                        backupFiles.add(oldFileBackup);
                    }
                }

                if (!file.renameTo(baseFile)) {
                    rollbackBases(backupFiles, backupDir);

                    return null;
                }

                if (rollbackCallbackList != null) {
                    rollbackCallbackList.add(baseFile);
                }
            }
        }

        return backupFiles;
    }

    /**
     * Backup existing index
     */
    public static void backupIndex(File flashDir, String indexFileName) {
        File indexBase = new File(flashDir, indexFileName);
        if (indexBase.exists()) {
            File indexBaseBackup = new File(flashDir, BACKUP_INDEX_PREFIX.concat(indexBase.getName()));
            indexBaseBackup.delete();

            try {
                FileUtils.copy(indexBase, indexBaseBackup);
            } catch (IOException e) {
                // do nothing, just not backup
            }
        }
    }

    /**
     * remove job dirs in temp dir and move from backup dir any "##" start files
     *
     * @param tempDir
     *            temp dir
     * @param backupDir
     *            backup dir
     * @param jobNames
     *            job name array to remove
     */
    public static final void cancelInterruptedUpdate(File tempDir, File backupDir,
                                                     String[] jobNames) {
        cleanTempBases(tempDir, jobNames);

        List<File> tempFiles = new ArrayList<File>();
        // listFiles gives null when backupDir is not a readable directory, and then nothing is
        // restored.
        File[] files = backupDir.listFiles();

        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.getName().startsWith(BACKUP_FILE_PREFIX)) {
                tempFiles.add(file);
            }
        }

        rollbackBases(tempFiles, backupDir);
    }

    /**
     * remove job dirs in temp dir
     *
     * @param tempDir
     *            temp dir
     * @param jobNames
     *            job name array to remove
     */
    public static final void cleanTempBases(File tempDir, String[] jobNames) {
        for (String jobName : jobNames) {
            File updateJob = new File(tempDir, jobName);

            if (updateJob.exists()) {
                FileUtils.deleteDir(updateJob);
            }
        }
    }

    /**
     * cleanup index backup
     */
    public static void cleanupIndexBackup(File flashDir, String indexFileName) {
        File indexBaseBackup = new File(flashDir, BACKUP_INDEX_PREFIX.concat(indexFileName));
        indexBaseBackup.delete();
    }

    public static final void removeBackup(List<File> backupFiles) {
        for (File file : backupFiles) {
            file.delete();
        }
    }

    /**
     * Each backup name must carry the "##" prefix, since its first two characters are cut off:
     * "##a.kdl" restores "a.kdl", deleting whatever file holds that name now.
     */
    public static final void rollbackBases(List<File> backupFiles, File backupDir) {
        for (File backupFile : backupFiles) {
            File curFile = new File(backupDir,
                    backupFile.getName().substring(BACKUP_FILE_PREFIX.length()));

            curFile.delete();
            backupFile.renameTo(curFile);
        }
    }

    /**
     * Deletes the current index before renaming the backup in, so without an earlier backupIndex
     * copy the index is simply removed.
     */
    public static void rollbackIndex(File flashDir, String indexFileName) {
        File indexBaseBackup = new File(flashDir, BACKUP_INDEX_PREFIX + indexFileName);
        File indexBase = new File(flashDir, indexFileName);

        indexBase.delete();
        indexBaseBackup.renameTo(indexBase);
    }
}
