package com.norsavia.updater.impl;

import java.util.Locale;

/**
 * The kinds of SDK component that keep their files apart: Global is the SDK data root, Bases the
 * anti-virus bases, Local the files unpacked for this device, Data the updater's own data.
 */
public enum ComponentType {
    Global,
    Local,
    Bases,
    Data;

    /** The sub-directory of the SDK root that holds this type's files. */
    public String getDirectoryName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
