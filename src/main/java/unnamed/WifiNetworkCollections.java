/*
 * Holds three raw lists, empty at first; the references are final but the contents can change.
 */
package unnamed;

import java.util.ArrayList;

public final class WifiNetworkCollections {

    public final ArrayList networks = new ArrayList<>();
    public final ArrayList hiddenNetworks = new ArrayList<>();
    public final ArrayList configuredNetworks = new ArrayList<>();

}
