package com.dorrarex.kts.antitheft;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

/** Told when an anti-theft command that runs on after its start (locate, mugshot, alarm) ends. */
public interface AntiThiefCommandListener {

    /** @param state the final state of the command (its STATE_* value) */
    void onCommandFinished(AntiThiefCommandType commandType, int state);
}
