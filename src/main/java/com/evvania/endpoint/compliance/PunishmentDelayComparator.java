package com.evvania.endpoint.compliance;

import java.util.Comparator;

/**
 * Orders punishments by ascending delay.
 */
public final class PunishmentDelayComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        // The result is negative when first has the shorter delay, so the earliest punishment sorts
        // first. Both casts throw ClassCastException for other types.
        return ((Policy.PunishmentData) first).delayMinutes - ((Policy.PunishmentData) second).delayMinutes;
    }
}
