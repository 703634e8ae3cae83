package com.norsavia;

/**
 * Enum class defines core dump mode type.
 */
public enum SdkCoreDumpMode {
    /**
     * Don't generate any mem dumps.
     */
    Nothing(0),

    /**
     * Record mem dumps for any detected native crash.
     */
    AnyCrashes(1),

    /**
     * Record mem dumps only if a native crash in the bases is detected.
     */
    CrashInBases(2);

    /**
     * getValue exposes these ids, so changing them changes what callers receive.
     */
    SdkCoreDumpMode(int id) {
        this.mId = id;
    }

    public int getValue() {
        return mId;
    }

    private final int mId;
}
