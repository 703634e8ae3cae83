// Stand-in for the Samsung Knox SDK's ApplicationPolicy: application states and the white list kept in memory.
package com.samsung.android.knox.application;

import android.content.ComponentName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ApplicationPolicy {

    private final Set<String> enabledApplications = new HashSet<>();
    private final Set<String> whiteList = new HashSet<>();
    private final Map<ComponentName, Boolean> componentStates = new HashMap<>();
    private boolean androidMarketEnabled;

    public synchronized boolean setEnableApplication(String packageName) {
        return enabledApplications.add(packageName) || enabledApplications.contains(packageName);
    }

    public synchronized boolean setApplicationComponentState(ComponentName component, boolean enable) {
        componentStates.put(component, enable);
        return true;
    }

    public synchronized boolean getApplicationComponentState(ComponentName component) {
        Boolean state = componentStates.get(component);
        return state == null || state;
    }

    public synchronized boolean addAppPackageNameToWhiteList(String packageName) {
        whiteList.add(packageName);
        return true;
    }

    public synchronized void enableAndroidMarket() {
        androidMarketEnabled = true;
    }

    public synchronized boolean isAndroidMarketEnabled() {
        return androidMarketEnabled;
    }
}
