package app.antitheft;

import app.commands.ParamParams;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

/**
 * A result of an anti-theft command, tagged with the command's type and id.
 */
public abstract class AntiTheftEvent {
    public final AntiThiefCommandType commandType;
    public final String commandId;

    protected AntiTheftEvent(AntiThiefCommandType commandType, String commandId) {
        this.commandType = commandType;
        this.commandId = commandId;
    }

    /** What the command found, sent with its status; null when it found nothing to send. */
    public ParamParams getData() {
        return null;
    }
}
