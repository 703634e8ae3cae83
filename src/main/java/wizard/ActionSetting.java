package wizard;

import com.evvania.permissions.Tag;

/**
 * The permission tags of the device actions that the wizard's permissions step asks for besides
 * the critical ones: anti-theft, scan and wipe.
 */
public final class ActionSetting {
    public static final Tag TAG_ONE = Tag.Antitheft;
    public static final Tag TAG_TWO = Tag.Scan;
    public static final Tag TAG_THREE = Tag.Wipe;

    private ActionSetting() {
    }
}
