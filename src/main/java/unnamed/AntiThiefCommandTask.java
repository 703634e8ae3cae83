package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

final class AntiThiefCommandTask extends RemoteCommand {
    private AntiThiefCommandSender owner;

    AntiThiefCommandTask(AntiThiefCommandSender sender,
                                int commandId,
                                String customCommandId,
                                AntiThiefCommandType atCommandType) {
        // The superclass always receives 0 here, whatever commandId holds.
        super(0, customCommandId, atCommandType);
        owner = sender;
    }
}
