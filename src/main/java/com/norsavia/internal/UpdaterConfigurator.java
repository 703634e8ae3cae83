package com.norsavia.internal;

import com.norsavia.updater.UpdaterImpl;

/**
 * Some methods to configure updater.
 */
public class UpdaterConfigurator {


    private static volatile String sUpdaterAppId = null;


    /**
     * Null until setAppId is called; one static value is shared by all callers.
     */
    public static String getAppId() {
        return sUpdaterAppId;
    }

    public static void setAppId(String updaterAppId) {
        sUpdaterAppId = updaterAppId;
    }

    /**
     * Sets the names of the files which SDK needs for updater/KSN.
     * @param ksnMztFile mzt-file for KSN
     * @param ksnPdbFile pdb-file for KSN
     * @param updaterMztFile mzt-file for updater
     */
    public static void setKsnFileNames(String ksnMztFile, String ksnPdbFile, String updaterMztFile) {
        // Forwards the names to UpdaterImpl without checking them here.
        UpdaterImpl.setKsnFileNames(ksnMztFile, ksnPdbFile, updaterMztFile);
    }
}
