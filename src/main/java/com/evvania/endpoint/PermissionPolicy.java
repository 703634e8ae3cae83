package com.evvania.endpoint;

/** How runtime permission requests of apps are answered. */
public enum PermissionPolicy {
    Prompt,
    AutoGrant,
    AutoDeny
}
