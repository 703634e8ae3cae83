package com.evvania.endpoint.compliance;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders by delayMinutes, and breaks ties by the declaration order of the type.
 */
class Policy$PunishmentData$ComparatorByDelay implements Serializable, Comparator<Policy$PunishmentData> {

	@Override
	public int compare(Policy$PunishmentData lhs, Policy$PunishmentData rhs) {
		int result = Integer.valueOf(lhs.delayMinutes).compareTo(rhs.delayMinutes);
		if (result == 0) {
			result = lhs.type.compareTo(rhs.type);
		}
		return result;
	}
}
