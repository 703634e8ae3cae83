/*
 * Three named options that can qualify a general sync run.
 */
package com.evvania.libadminkit.flow;

public enum GeneralSyncStrategy$Options {
    Force,
    RepeatIfNoCommandSrvSettingsGet,
    SendAppList,
}
