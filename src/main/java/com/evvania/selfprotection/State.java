package com.evvania.selfprotection;

/**
 * Where the self-uninstall flow stands: not started, cleared to remove the app, or removing it.
 */
public enum State {
    Initial,
    ReadyToUninstall,
    Uninstalling
}
