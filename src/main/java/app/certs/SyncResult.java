package app.certs;

import java.util.HashSet;
import java.util.Set;

import subscriptionflags.SubscriptionFlags;
import app.commands.CollectionParam;

import com.evvania.libadminkit.AdminKitCommand;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.domain.ksn.KsnProxySettingsData;

import java.util.List;

import statuses.DeviceStatusLimitations;

/**
 * What a synchronization with the administration server brought back: the settings and policies
 * to apply, the command to run, and the state flags of the device on the server.
 */
public interface SyncResult {

    boolean getDirty();

    CollectionParam getItems();

    boolean getActive();

    AdminKitCommand getCommand();

    List getAdditionalItems();

    Settings getOtherItems();

    DeviceStatusLimitations getPolicies();

    String getCertificateRequest();

    KsnProxySettingsData getKsnProxySettingsData();

    boolean getRestricted();

    /** Bit set of the subscription types the server reports for this device. */
    int getTypes();

    /** The subscription types of {@link #getTypes()} as a set: bit n set gives type n. */
    default SubscriptionFlags getSubscriptionFlags() {
        Set<Integer> types = new HashSet<>();
        int bits = getTypes();
        for (int type = 0; type < Integer.SIZE; type++) {
            if ((bits & (1 << type)) != 0) {
                types.add(type);
            }
        }
        return new SubscriptionFlags(types);
    }

    boolean getEnabled();
}
