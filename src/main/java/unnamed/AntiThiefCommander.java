/*
 * Turns remote commands into actions for the anti-theft facade. Each public method passes a
 * message type number and a command type to sendCommand. sendCommand acts only when the event
 * router's permissions allow that number. It then builds an ActionInfo with a unique id and hands
 * it to the facade.
 */
package unnamed;

import com.dorrarex.kts.antitheft.ActionInfo;
import com.dorrarex.kts.antitheft.AntiThiefFacade;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.KMSApplication;

import java.util.UUID;

public class AntiThiefCommander {
    void sendCommand(final int msgType, final AntiThiefCommandType type, final String customCommandId) {
        if (AppContext.getEventRouter().permissions.isAllowed(msgType)) {
            AntiThiefFacade antiThiefFacade = KMSApplication.getAntiThiefFacade();
            // An action carrying a custom command id is flagged to ignore settings; one without an
            // id is not. The id, null or not, is also stored on the action.
            boolean ignoreSettings = customCommandId != null;
            ActionInfo actionInfo = new ActionInfo(type, false);
            actionInfo.setIgnoreSettings(ignoreSettings);
            // The id is the command type name followed by a random UUID, for example SoftReset
            // plus 36 UUID characters. Repeated commands of one type therefore still get distinct
            // ids.
            actionInfo.setActionId(type.name() + UUID.randomUUID());
            actionInfo.setCustomCommandId(customCommandId);
            antiThiefFacade.processAction(actionInfo);
        }
    }

    public void softReset(String customCommandId) {
        sendCommand(3, AntiThiefCommandType.SoftReset, customCommandId);
    }

    public void hardReset(String customCommandId) {
        sendCommand(33, AntiThiefCommandType.HardReset, customCommandId);
    }

    public void blockDevice(String customCommandId) {
        sendCommand(40, AntiThiefCommandType.BlockDevice, customCommandId);
    }

    public void getDeviceLocation(String customCommandId) {
        // Uses the same permission number, 40, as blockDevice, so permission for one is permission
        // for the other.
        sendCommand(40, AntiThiefCommandType.GetDeviceLocation, customCommandId);
    }

    public void triggerAlarm(String customCommandId) {
        sendCommand(44, AntiThiefCommandType.Alarm, customCommandId);
    }

    public void getPhotoFromDevice(String customCommandId) {
        sendCommand(30, AntiThiefCommandType.GetPhotoFromDevice, customCommandId);
    }

    public void unblockDevice(String customCommandId) {
        sendCommand(48, AntiThiefCommandType.UnblockDevice, customCommandId);
    }
}
