package com.norsavia.antivirus;

import android.util.SparseArray;

import app.text.AlarmEventUtils;

/**
 * Codes run from 0 (most severe) to 3 (least severe). fromInt maps a code back to its constant.
 */
public enum SeverityLevel {
    /**
     * Severity level: High
     */
    High(0),
    /**
     * Severity level: Medium
     */
    Medium(1),
    /**
     * Severity level: Low
     */
    Low(2),
    /**
     * Severity level: Informational
     */
    Informational(3);

    /**
     * Filled once the constants exist. Codes must be unique, or a later constant overwrites an
     * earlier one.
     */
    public static final SparseArray<SeverityLevel> levelsByCode = new SparseArray<>();
    static {
        for (SeverityLevel val : SeverityLevel.values()) {
            levelsByCode.put(val.mCode, val);
        }
    }

    /**
     * Creates element using its {@code code}.
     */
    public static SeverityLevel fromInt(int code) {
        // Any code outside 0–3 throws, for example fromInt(4).
        SeverityLevel val = levelsByCode.get(code);
        if (val == null)
            throw new IllegalArgumentException(AlarmEventUtils.appendInt(code, "Unknown code: "));
        return val;
    }

    /**
     * Returns code of threat severity.
     */
    public int getCode() {
        return mCode;
    }

    SeverityLevel(int code) {
        this.mCode = code;
    }

    private final int mCode;
}
