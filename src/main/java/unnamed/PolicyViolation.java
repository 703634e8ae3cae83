/*
 * Pairs a policy with the date its violation was recorded and picks the punishment that applies at
 * a given time. Both fields are required and final, and equality and the hash use both.
 */
package unnamed;

import com.evvania.endpoint.compliance.Policy;
import com.evvania.endpoint.compliance.Punishment;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class PolicyViolation {
	public final Policy policy;
	public final Date date;

	PolicyViolation(Policy policy, Date date) {
		if (policy == null || date == null)
			throw new IllegalArgumentException();
		this.policy = policy;
		this.date = date;
	}

	public final Punishment findPunishment(Date now) {
		Collection<Punishment> punishments = this.policy.getPunishments();
		// Returns null if now is before the violation date. Otherwise it returns the first
		// punishment, in collection order, whose delay in milliseconds is at least the elapsed
		// time; a 60-minute delay with 30 minutes elapsed gives 3,600,000 - 1,800,000 >= 0, a
		// match.
		long timePassed = now.getTime() - this.date.getTime();
		if (timePassed < 0) {
			return null;
		}
		for (Punishment punishment : punishments) {
			if (TimeUnit.MINUTES.toMillis(punishment.getDelayMinutes()) - timePassed >= 0) {
				return punishment;
			}
		}
		return null;
	}

	@Override
	public final boolean equals(Object o) {
		boolean z = true;
		if (this == o) {
			return true;
		}
		if (!(o instanceof PolicyViolation)) {
			return false;
		}
		PolicyViolation that = (PolicyViolation) o;
		if (!this.policy.equals(that.policy)) {
			return false;
		}
		if (!this.date.equals(that.date)) {
			z = false;
		}
		return z;
	}

	@Override
	public final int hashCode() {
		return (this.policy.hashCode() * 31) + this.date.hashCode();
	}
}
