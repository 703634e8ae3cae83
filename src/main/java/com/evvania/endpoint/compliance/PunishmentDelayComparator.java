/*
 * Sorts Policy.PunishmentData items by delayMinutes, smallest first, by subtraction: a delay of 5
 * against 30 gives -25.
 */
package com.evvania.endpoint.compliance;

import java.util.Comparator;

/**
 * Orders punishments by ascending delay.
 */
public final class PunishmentDelayComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((Policy.PunishmentData) obj).delayMinutes - ((Policy.PunishmentData) obj2).delayMinutes;
    }
}
