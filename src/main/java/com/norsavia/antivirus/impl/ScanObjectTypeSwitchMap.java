/*
 * Maps each ScannerImpl.ScanObjectType ordinal to a case number, File to 1, Folder to 2 and Stream
 * to 3, and leaves 0 for any other constant.
 */
package com.norsavia.antivirus.impl;

// Ordinal lookup table for switches over ScannerImpl$ScanObjectType.
public abstract class ScanObjectTypeSwitchMap {
    public static final int[] $SwitchMap$com$norsavia$antivirus$impl$ScannerImpl$ScanObjectType;

    static {
        // The array is sized from values(), so every ordinal has a slot. Each assignment is
        // guarded, so a constant absent at run time leaves 0 without breaking class loading.
        int[] map = new int[ScannerImpl.ScanObjectType.values().length];
        $SwitchMap$com$norsavia$antivirus$impl$ScannerImpl$ScanObjectType = map;
        try {
            map[ScannerImpl.ScanObjectType.File.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsavia$antivirus$impl$ScannerImpl$ScanObjectType[ScannerImpl.ScanObjectType.Folder.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$norsavia$antivirus$impl$ScannerImpl$ScanObjectType[ScannerImpl.ScanObjectType.Stream.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
