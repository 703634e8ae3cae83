// Stand-in for the Samsung Knox SDK's ContainerConfigurationPolicy: the container's install white list kept in memory.
package com.samsung.android.knox.container;

import java.util.ArrayList;
import java.util.List;

public class ContainerConfigurationPolicy {

    private final List<String> installWhiteList = new ArrayList<>();

    public synchronized boolean addPackageToInstallWhiteList(String packageName) {
        if (!installWhiteList.contains(packageName)) {
            installWhiteList.add(packageName);
        }
        return true;
    }

    public synchronized List<String> getPackagesFromInstallWhiteList() {
        return new ArrayList<>(installWhiteList);
    }
}
