package com.norsavia.antivirus.impl;

import android.util.SparseArray;

/**
 * Codes 0–3 are stored in typesByCode for lookup from an int, so each code must be unique.
 */
public enum DispatcherType {
    Scanner(0),
    MultiScanner(1),
    Quarantine(2),
    ScopeStorage(3);

    public static final SparseArray<DispatcherType> typesByCode = new SparseArray<>();
    static {
        for (DispatcherType val : DispatcherType.values()) {
            typesByCode.put(val.mCode, val);
        }
    }

    public int getCode() {
        return mCode;
    }

    DispatcherType(int code) {
        this.mCode = code;
    }

    private final int mCode;
}
