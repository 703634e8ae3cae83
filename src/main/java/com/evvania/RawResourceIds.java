package com.evvania;

/** Resource ids of raw files. */
public abstract class RawResourceIds {
    /** The page shown in place of a blocked web page. */
    public static int permission_denied = R.raw.permission_denied;
}
