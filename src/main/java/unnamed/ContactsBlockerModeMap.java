/*
 * Maps each ContactsBlocker.Mode ordinal to a switch case number: OFF 1, ON 2, UPDATE 3, DELETE 4,
 * UNINSTALL 5, with any other mode left at 0.
 */
package unnamed;

import com.evvania.antispam.ContactsBlocker;

public final class ContactsBlockerModeMap {
    /**
     * The array is sized from Mode.values() at load time, so every ordinal present then has a
     * slot.
     */
    public static final int[] $SwitchMap$com$kms$antispam$ContactsBlocker$Mode = new int[ContactsBlocker.Mode.values().length];

    static {
        // Each assignment sits in its own try block, so a mode that is absent at runtime raises
        // NoSuchFieldError and skips only its own entry.
        try {
            $SwitchMap$com$kms$antispam$ContactsBlocker$Mode[ContactsBlocker.Mode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antispam$ContactsBlocker$Mode[ContactsBlocker.Mode.ON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antispam$ContactsBlocker$Mode[ContactsBlocker.Mode.UPDATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antispam$ContactsBlocker$Mode[ContactsBlocker.Mode.DELETE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antispam$ContactsBlocker$Mode[ContactsBlocker.Mode.UNINSTALL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
