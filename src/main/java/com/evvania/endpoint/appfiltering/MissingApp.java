/*
 * Pairs a mandatory settings entry with the reason it is missing. Equality and hashing use only
 * the entry, so a set holds at most one result per entry.
 */
package com.evvania.endpoint.appfiltering;

import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;

public final class MissingApp {
    public final AppControlEntry entry;
    public final MissingApp$Reason reason;

    public MissingApp(AppControlEntry entry, MissingApp$Reason reason) {
        this.entry = entry;
        this.reason = reason;
    }

    /**
     * The reason is ignored, so two results for one entry are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            MissingApp missingApp = (MissingApp)obj;
            return this.entry.equals(missingApp.entry);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.entry.hashCode();
    }
}
