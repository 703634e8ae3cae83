/*
 * Maps each BasesStorage.ItemType ordinal to a case number, File to 1 and Folder to 2, and leaves
 * 0 for any other constant.
 */
package com.norsavia.antivirus.impl;

// Ordinal lookup table for switches over BasesStorage.ItemType.
public abstract class ItemTypeSwitchMap {
    public static final int[] $SwitchMap$com$norsavia$antivirus$impl$BasesStorage$ItemType;

    static {
        int[] map = new int[BasesStorage.ItemType.values().length];
        $SwitchMap$com$norsavia$antivirus$impl$BasesStorage$ItemType = map;
        try {
            // Catching NoSuchFieldError makes a constant that is missing at run time leave its
            // entry 0 instead of failing class initialization.
            map[BasesStorage.ItemType.File.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsavia$antivirus$impl$BasesStorage$ItemType[BasesStorage.ItemType.Folder.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
