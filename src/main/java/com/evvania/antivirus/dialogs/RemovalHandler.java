package com.evvania.antivirus.dialogs;

import javax.inject.Provider;

/**
 * What the threat dialog needs to remove an application threat: whether this side is the work
 * profile's owner, the dispatcher that brings the other profile's answer, and the connection to
 * the other profile.
 */
public final class RemovalHandler {
    public final Provider<?> workProfileChecker;
    public final Provider<?> threatDispatcher;
    public final Provider<?> profileSyncSource;

    public RemovalHandler(Provider<?> workProfileChecker, Provider<?> threatDispatcher, Provider<?> profileSyncSource) {
        this.workProfileChecker = workProfileChecker;
        this.threatDispatcher = threatDispatcher;
        this.profileSyncSource = profileSyncSource;
    }
}
