/*
 * Builds a shared, mutable raw list that holds a single WifiPlaceholder entry when the class
 * loads.
 */
package app.scheduler;

import java.util.ArrayList;

import com.norsavia.wifi.impl.WifiPlaceholder;

public abstract class WifiProviderRegistry {
    public static final ArrayList providers;

    static {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new WifiPlaceholder());
        providers = arrayList;
    }
}
