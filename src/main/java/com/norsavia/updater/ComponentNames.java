/*
 * Holds the string ids of the updater components, including both orderings of the combined KMSH
 * and SMH id.
 */
package com.norsavia.updater;

import java.util.Arrays;

class ComponentNames {
    static final String KDB        = "KDBM";
    static final String KMSH       = "KMSH";
    static final String SMH        = "SMH";
    static final String KMSHSMH    = "KMSH,SMH";
    static final String SMHKMSH    = "SMH,KMSH";
    static final String EMU        = "EMUM";
    static final String APU        = "APUM";
    static final String KSN        = "KSNM";
    static final String KSRM       = "KSRM";
    static final String UPDATER    = "Updater";
    /** The heuristic components; a target list naming either turns heuristic targeting on. */
    static final String heurComponent = KMSH;
    static final String heurComponentExtra = SMH;

    private static String[] ALL_COMPONENTS = {KDB, KMSH, SMH, KMSHSMH, SMHKMSH, EMU, APU, KSN, KSRM, UPDATER};

    private ComponentNames() {
    }

    /**
     * Returns a fresh copy each time, so callers cannot change the private array.
     */
    static String[] getAllComponents() {
        return Arrays.copyOf(ALL_COMPONENTS, ALL_COMPONENTS.length);
    }
}
