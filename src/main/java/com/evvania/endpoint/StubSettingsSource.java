/*
 * A SyncResult that carries no sync data. The constructor's type changes only three getters. Type
 * 0 returns an empty list from getAdditionalItems, null from getOtherItems and 0 from getTypes.
 * Any other type returns null, a new Settings and -1 from those three. The remaining getters
 * return false, null or a new CollectionParam(1), whatever the type.
 */
package com.evvania.endpoint;

import app.certs.SyncResult;
import app.commands.CollectionParam;
import com.evvania.libadminkit.AdminKitCommand;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.domain.ksn.KsnProxySettingsData;
import statuses.DeviceStatusLimitations;

import java.util.Collections;
import java.util.List;

public final class StubSettingsSource implements SyncResult {
    public final int type;

    /**
     * Only 0 has branches of its own; any other int, negative or positive, takes the default
     * branches.
     */
    public StubSettingsSource(int i) {
        this.type = i;
    }

    @Override // app.certs.SyncResult
    public final boolean getDirty() {
        switch (this.type) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override // app.certs.SyncResult
    public final CollectionParam getItems() {
        switch (this.type) {
            case 0:
                return new CollectionParam(1);
            default:
                return new CollectionParam(1);
        }
    }

    @Override // app.certs.SyncResult
    public final boolean getActive() {
        switch (this.type) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override // app.certs.SyncResult
    public final AdminKitCommand getCommand() {
        switch (this.type) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    /**
     * Callers must handle both results: an empty list for type 0 and null for other types.
     */
    @Override // app.certs.SyncResult
    public final List getAdditionalItems() {
        switch (this.type) {
            case 0:
                return Collections.emptyList();
            default:
                return null;
        }
    }

    @Override // app.certs.SyncResult
    public final Settings getOtherItems() {
        switch (this.type) {
            case 0:
                return null;
            default:
                return new Settings();
        }
    }

    @Override // app.certs.SyncResult
    public final DeviceStatusLimitations getPolicies() {
        switch (this.type) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    @Override // app.certs.SyncResult
    public final String getCertificateRequest() {
        switch (this.type) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    @Override // app.certs.SyncResult
    public final KsnProxySettingsData getKsnProxySettingsData() {
        switch (this.type) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    @Override // app.certs.SyncResult
    public final boolean getRestricted() {
        switch (this.type) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    /**
     * For example, the StubSettingsSource(0) returned by NoOpEndpointListener gives 0, while
     * StubSettingsSource(1) gives -1.
     */
    @Override // app.certs.SyncResult
    public final int getTypes() {
        switch (this.type) {
            case 0:
                return 0;
            default:
                return -1;
        }
    }

    @Override // app.certs.SyncResult
    public final boolean getEnabled() {
        switch (this.type) {
            case 0:
                return false;
            default:
                return false;
        }
    }
}
