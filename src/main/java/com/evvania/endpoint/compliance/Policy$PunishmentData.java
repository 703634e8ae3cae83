package com.evvania.endpoint.compliance;

import com.google.common.base.Function;
import com.dorrarex.components.dto.reflection.Parameter;

import java.io.Serializable;

import unnamed.PunishmentDataFunction;

/**
 * One configured punishment: a type applied after delayMinutes. BY_DELAY is the order of a
 * policy's punishment set.
 */
public class Policy$PunishmentData implements Serializable {

	public static final Policy$PunishmentData$ComparatorByDelay BY_DELAY = new Policy$PunishmentData$ComparatorByDelay();
	public static final Function<Policy$PunishmentData, Punishment> TO_PUNISMENT = new PunishmentDataFunction();

	@Parameter(name = "Type")
	public PunishmentType type;
	@Parameter(name = "DelayMinutes")
	public int delayMinutes;
}
