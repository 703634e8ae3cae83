/*
 * Groups three public raw lists, each created empty per instance; the final fields are never
 * reassigned.
 */
package com.evvania.libadminkit.settings.wifi;

import java.util.ArrayList;

public final class NetworkConfigLists {
    public final ArrayList values = new ArrayList();
    public final ArrayList keys = new ArrayList();
    public final ArrayList items = new ArrayList();

    public NetworkConfigLists() {
    }
}
