package com.norsavia.antivirus;

import android.util.SparseArray;

/**
 * Enum represents a set of verdict categories usually specifying a group of threats
 * to which particular verdict (threat) belongs.
 */
public enum VerdictCategory {
    /** Advertising. */
    Adware(1001),

    /** Remote administrator. */
    RemoteAdmin(1002),

    /** Password stealer. */
    PswTool(1003),

    /** Monitoring application. */
    Monitor(1004),

    /** Destructive malware. */
    DestructiveMalware(1005),

    /** Category is unknown. */
    Unknown(0);

    public static final SparseArray<VerdictCategory> categoriesById = new SparseArray<>();
    static {
        for (VerdictCategory val : VerdictCategory.values()) {
            categoriesById.put(val.mId, val);
        }
    }

    /**
     * Returns null for an unknown id rather than Unknown. For example, fromInt(1006) is null and
     * fromInt(0) is Unknown.
     */
    public static VerdictCategory fromInt(int id) {
        return categoriesById.get(id);
    }

    public int getId() {
        return mId;
    }

    VerdictCategory(int id) {
        this.mId = id;
    }

    private int mId;
}
