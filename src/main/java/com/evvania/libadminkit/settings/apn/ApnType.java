/*
 * Lists the access point types with their declared numeric values and converts each type to a
 * comma-separated list of type names.
 */
package com.evvania.libadminkit.settings.apn;

import annotations.DefaultValue;
import annotations.EnumValue;

public enum ApnType {
    @DefaultValue
    @EnumValue(-1)
    NotSet,
    @EnumValue(0)
    Internet,
    @EnumValue(1)
    Mms,
    @EnumValue(2)
    InternetAndMms;

    /**
     * NotSet is the only constant that maps to null, so callers must handle a missing list;
     * InternetAndMms gives the Internet list with mms added.
     */
    public String convert() {
        ApnType internetAndMms = InternetAndMms;
        ApnType mms = Mms;
        ApnType internet = Internet;
        if (this == internet) {
            return "default,supl";
        }
        if (this == mms) {
            return "mms";
        }
        if (this == internetAndMms) {
            return "default,supl,mms";
        }
        return null;
    }
}
