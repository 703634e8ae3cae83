/*
 * Event type that exposes SMS guard settings to event listeners.
 */
package com.evvania.libadminkit.flow;

import com.evvania.libadminkit.Settings;

import unnamed.Event2;

public interface GeneralSyncStrategy$ReceivedCommands extends Event2 {
    Settings.SMSGuardSettings getSmsGuardSettings();
}
