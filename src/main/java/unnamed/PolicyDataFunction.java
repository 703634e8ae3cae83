package unnamed;

import com.google.common.base.Function;
import com.evvania.endpoint.compliance.Policy;

/**
 * Guava Function that turns each Policy.Data into a new Policy.
 */
public final class PolicyDataFunction implements Function<Policy.Data, Policy> {
	@Override
	public final Policy apply(Policy.Data input) {
		return new Policy(input);
	}
}
