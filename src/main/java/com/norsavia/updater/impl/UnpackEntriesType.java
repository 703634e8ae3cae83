package com.norsavia.updater.impl;

/**
 * Which bases entries an unpack takes from the packaged archive. The engine receives the
 * ordinal, so the order of the constants is fixed.
 */
public enum UnpackEntriesType {
    /** All entries, each only where the installed copy is missing or older. */
    AllDefault,
    /** The anti-virus entries, replacing whatever is installed. */
    AntivirusForced
}
