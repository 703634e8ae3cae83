package com.evvania.endpoint.compliance;

import com.google.common.base.Function;
import com.google.common.collect.Sets;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.reflection.Parameter;

import java.io.Serializable;
import java.util.Set;

import unnamed.PolicyDataFunction;

public class Policy$Data implements Serializable {

	public static final Function<Policy$Data, Policy> TO_POLICY = new PolicyDataFunction();

	@Parameter(name = "Type", required = true)
	public PolicyType type;
	@Parameter(name = "Enabled")
	public boolean isEnabled = true;
	@Parameter(name = "Data")
	public Policy$Data$Additional additional;
	@Parameter(name = "Punishments", elementType = Policy$PunishmentData.class)
	public Set<Policy$PunishmentData> punisments = Sets.newTreeSet(Policy$PunishmentData.BY_DELAY);

	/**
	 * Checks only the types whose isViolated reads additional. Every other type passes with
	 * additional left null.
	 */
	public static void validate(Policy$Data data) throws DataTransferObjectException {
		switch (data.type) {
			case CorporateSecurityOsUpdated:
				if (data.additional == null) {
					throw new DataTransferObjectException("Os min and max versions required");
				}
				break;
			case CorporateSecurityRegularSync:
				if (data.additional == null || data.additional.syncIntervalHours == null) {
					throw new DataTransferObjectException("Sync interval required");
				}
				break;
		}
	}
}
