/*
 * A RemoteCommand built with id 0 from the given custom command id and anti-theft type, which also
 * keeps the CommandSink that created it.
 */
package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

final class AntiThiefCommandTask extends RemoteCommand {
    private CommandSink owner;

    AntiThiefCommandTask(CommandSink sender,
                                int commandId,
                                String customCommandId,
                                AntiThiefCommandType atCommandType) {
        super(0, customCommandId, atCommandType);
        owner = sender;
    }
}
