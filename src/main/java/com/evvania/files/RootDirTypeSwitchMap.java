/*
 * Lookup table that maps each RootDirType constant to a fixed case number from 1 to 14, for use by
 * switch statements over that enum. It is filled once during class initialization and then read by
 * ordinal.
 */
package com.evvania.files;

public abstract class RootDirTypeSwitchMap {
    /**
     * Indexed by RootDirType.ordinal(). A constant that gets no entry below keeps the default 0.
     */
    public static final int[] $SwitchMap$com$kms$files$PolicyFileModel$RootDirType;

    static {
        // The array is sized from the enum's current constant count, so every ordinal is a valid
        // index even if constants are added or reordered.
        int[] is = new int[PolicyFileModel.RootDirType.values().length];
        // Each assignment has its own catch, so a constant that is missing at run time leaves only
        // its slot at 0 and the rest are still filled. For example, DCIM's slot receives 4
        // wherever its ordinal falls.
        try {
            is[PolicyFileModel.RootDirType.ROOT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.ALARMS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.AUDIOBOOKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.DCIM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.DOCUMENTS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.DOWNLOADS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.MOVIES.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.MUSIC.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.NOTIFICATIONS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.PICTURES.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.PODCASTS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.RECORDINGS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.RINGTONES.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            is[PolicyFileModel.RootDirType.SCREENSHOTS.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        // The static field is assigned only after every slot has been attempted.
        $SwitchMap$com$kms$files$PolicyFileModel$RootDirType = is;
    }
}
