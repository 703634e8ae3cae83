/*
 * Reads and writes the per-command enable flags and a few other anti-theft values kept in section
 * 2 of Settings2, and posts bus events when they change. Each supported KisAtCommandType maps to
 * one setting index, and isCommandEnabled and setCommandEnabled must use the same index for each
 * command; isLocationEnabled and isBlockDeviceEnabled are shortcuts through that map. The other
 * getters return fixed results: isAvailable always returns true, isReserved always returns false,
 * and getCode and getPortalUrl return AntiTheftSettings.getEmptyValue().
 */
package unnamed;

import com.dorrarex.kts.antitheft.AntiThiefBusEventType;
import com.dorrarex.kts.antitheft.GpsStateNotifier;
import com.dorrarex.kts.antitheft.KisAtCommandType;
import com.evvania.kmsshared.KMSApplication;

public class AtCommandSettings {
    public boolean isAvailable() {
        AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
        return true;
    }

    public boolean isLocationEnabled() {
        return isCommandEnabled(KisAtCommandType.GetDeviceLocation);
    }

    /**
     * The index map is GetDeviceLocation 6, Alarm 28, BlockDevice 0, GetPhotoFromDevice 16 and
     * Wipe 2. Any other command throws IllegalArgumentException.
     */
    public boolean isCommandEnabled(KisAtCommandType command) {
        boolean enabled;
        AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
        switch (command) {
            case GetDeviceLocation:
                enabled = (Boolean) antiTheftSettings.getValue(6);
                break;
            case Alarm:
                enabled = (Boolean) antiTheftSettings.getValue(28);
                break;
            case BlockDevice:
                enabled = (Boolean) antiTheftSettings.getValue(0);
                break;
            case GetPhotoFromDevice:
                enabled = (Boolean) antiTheftSettings.getValue(16);
                break;
            case Wipe:
                enabled = (Boolean) antiTheftSettings.getValue(2);
                break;
            default:
                throw new IllegalArgumentException("Command " + command + " is not supported");
        }
        return enabled;
    }

    /**
     * Enable or disable specific command
     *
     * @param command one of {@link KisAtCommandType#GetDeviceLocation},
     *                {@link KisAtCommandType#Alarm},
     *                {@link KisAtCommandType#GetPhotoFromDevice},
     *                {@link KisAtCommandType#BlockDevice},
     *                {@link KisAtCommandType#Wipe}
     * @param enabled <code>true</code> if command should be enabled else <code>false</code>
     * @return <code>true</code> if command state was changed else <code>false</code>
     */
    public boolean setCommandEnabled(KisAtCommandType command, boolean enabled) {
        // Reading the current state first means an unsupported command throws before anything is
        // written, and an unchanged state neither saves nor posts an event.
        boolean changed = false;
        if (isCommandEnabled(command) != enabled) {
            changed = true;
            AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
            switch (command) {
                case GetDeviceLocation:
                    antiTheftSettings.setValue(6, Boolean.valueOf(enabled));
                    break;
                case Alarm:
                    antiTheftSettings.setValue(28, Boolean.valueOf(enabled));
                    break;
                case BlockDevice:
                    antiTheftSettings.setValue(0, Boolean.valueOf(enabled));
                    break;
                case GetPhotoFromDevice:
                    antiTheftSettings.setValue(16, Boolean.valueOf(enabled));
                    break;
                case Wipe:
                    antiTheftSettings.setValue(2, Boolean.valueOf(enabled));
                    break;
            }
            // Persisted before the event is posted, so the saved value is already updated when the
            // event goes out.
            antiTheftSettings.save();

            // Posts CommandEnabled or CommandDisabled with the command attached, and only after a
            // real change.
            if (enabled) {
                AppContext.getComponents().post(
                        AntiThiefBusEventType.CommandEnabled.newEvent(command));
            } else {
                AppContext.getComponents().post(
                        AntiThiefBusEventType.CommandDisabled.newEvent(command));
            }
        }
        return changed;
    }

    public boolean isBlockDeviceEnabled() {
        return isCommandEnabled(KisAtCommandType.BlockDevice);
    }

    /**
     * @return <code>true</code> if GPS is enabled or <code>false</code> otherwise
     */
    public boolean isGpsEnabled() {
        return GpsStateNotifier.isGpsEnabled(KMSApplication.appContext);
    }

    public boolean isLocationServiceEnabled() {
        return ActivationUtils.isLocationServiceEnabled(KMSApplication.appContext);
    }

    public boolean isReserved() {
        AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
        return false;
    }

    public String getCode() {
        AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
        return AntiTheftSettings.getEmptyValue();
    }

    /**
     * The anti-theft web portal's address. This edition has no portal (see
     * {@link AntiTheftSettings#throwPortalUnsupported()}), so, like the code, it is empty.
     */
    public String getPortalUrl() {
        return AntiTheftSettings.getEmptyValue();
    }

    /**
     * Setting 26 holds an Integer. Only the value 1 counts as confirmed, and markConfirmed writes
     * exactly that value.
     */
    public boolean isConfirmed() {
        AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
        return ((Integer) antiTheftSettings.getValue(26)).intValue() == 1;
    }

    public void markConfirmed() {
        AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
        antiTheftSettings.setValue(26, Integer.valueOf(1));
        antiTheftSettings.save();
    }

    /**
     * Posts a status-change event without touching any settings.
     */
    public void notifyStatusesChanged() {
        AppContext.getComponents().post(
                AntiThiefBusEventType.AtCommandStatusesChanged.newEvent());
    }
}
