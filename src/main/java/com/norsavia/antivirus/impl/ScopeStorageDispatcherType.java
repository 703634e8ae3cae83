package com.norsavia.antivirus.impl;

import android.util.SparseArray;

/**
 * Operation codes for the scope storage dispatcher.
 */
public enum ScopeStorageDispatcherType {
    GetFileDescriptor(0),

    TryToGetUriByPath(1),

    OpenEmptyFile(2),

    RemoveFile(3),

    IsFileExists(4),

    GetFileUri(5);

    /**
     * Maps an incoming int to its operation. Codes 0–5 must stay unique, and an unknown code gives
     * null.
     */
    public static final SparseArray<ScopeStorageDispatcherType> typesByCode = new SparseArray<>();

    static {
        for (ScopeStorageDispatcherType val : ScopeStorageDispatcherType.values()) {
            typesByCode.put(val.mCode, val);
        }
    }

    public int getCode() {
        return mCode;
    }

    ScopeStorageDispatcherType(int code) {
        this.mCode = code;
    }

    private final int mCode;
}
