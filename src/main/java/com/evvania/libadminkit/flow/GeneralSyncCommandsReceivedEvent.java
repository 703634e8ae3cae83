/*
 * Carries the SMS guard settings that the general sync strategy posts on its event router when it
 * first handles a settings or policy put command, and returns them through getSmsGuardSettings.
 */
package com.evvania.libadminkit.flow;

import com.evvania.libadminkit.Settings;

class GeneralSyncCommandsReceivedEvent implements GeneralSyncStrategy$ReceivedCommands {
    private GeneralSyncStrategy strategy;
    private Settings.SMSGuardSettings smsGuardSettings;

    GeneralSyncCommandsReceivedEvent(GeneralSyncStrategy s, Settings.SMSGuardSettings settings) {
        this.strategy = s;
        this.smsGuardSettings = settings;
    }

    @Override
    public final Settings.SMSGuardSettings getSmsGuardSettings() {
        return smsGuardSettings;
    }
}
