package com.dorrarex.kts.antitheft;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

/** Takes a queued command item off its queue once the command it started has ended. */
public final class CommandCallback implements AntiThiefCommandListener {
    private final ApkInstallerImpl queue;
    private final CommandItem item;

    public CommandCallback(ApkInstallerImpl queue, CommandItem item) {
        this.queue = queue;
        this.item = item;
    }

    @Override
    public void onCommandFinished(AntiThiefCommandType commandType, int state) {
        item.getActionInfo().setState(state);
        queue.finishItem(item);
    }
}
