package com.dorrarex.components.dualsim;

/**
 * The SIM card ids of dual-SIM ("Duos") telephony: the card of slot 0 and of slot 1, named as
 * the vendor telephony layer names them.
 */
public enum SimAccessorImpl$DuosSimCardId {
    ID_ZERO,
    ID_ONE;

    /** The card of the slot; slots other than 0 and 1 are invalid. */
    public static SimAccessorImpl$DuosSimCardId fromSlotId(int slotId) {
        switch (slotId) {
            case 0:
                return ID_ZERO;
            case 1:
                return ID_ONE;
            default:
                throw new IllegalArgumentException("Invalid input slotId" + slotId);
        }
    }

    /** The constant's name in the vendor's telephony constants. */
    public String getCode() {
        return name();
    }
}
