package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

/**
 * One photo taken for a mugshot command: the JPEG as base64 text (label) and its number in the
 * series (index, from 1).
 */
public final class PhotoCommand extends RemoteCommand {
    public final String label;
    public final int index;

    public PhotoCommand(String name, String label, int index) {
        super(0, name, AntiThiefCommandType.GetPhotoFromDevice);
        this.label = label;
        this.index = index;
    }
}
