package app.antitheft;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

/**
 * The result of an anti-theft command that carries nothing beyond its type and id (reset, block,
 * unblock, alarm, unmanage, wipe, admin message, device data update).
 */
public final class CommandResultEvent extends AntiTheftEvent {

    public CommandResultEvent(AntiThiefCommandType commandType, String commandId) {
        super(commandType, commandId);
    }
}
