/*
 * Guava Function that builds a new Punishment from each Policy.PunishmentData passed to apply.
 */
package unnamed;

import com.google.common.base.Function;
import com.evvania.endpoint.compliance.Policy;
import com.evvania.endpoint.compliance.Punishment;

public final class PunishmentDataFunction implements Function<Policy.PunishmentData, Punishment> {
	@Override
	public final Punishment apply(Policy.PunishmentData input) {
		return new Punishment(input);
	}
}
