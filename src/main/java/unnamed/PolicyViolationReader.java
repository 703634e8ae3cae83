/*
 * Reads a PolicyViolation from a data transfer object, pairing a Policy built from its Policy
 * object with its Time field as a Date. One shared instance serves all reads, and a missing or
 * non-numeric time raises DataTransferObjectException.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.evvania.endpoint.compliance.Policy;

import java.util.Date;

final class PolicyViolationReader implements DtoReader<PolicyViolation> {
	static final PolicyViolationReader INSTANCE = new PolicyViolationReader();

	static DtoReader<PolicyViolation> getInstance() {
		return INSTANCE;
	}

	private PolicyViolationReader() {
	}

	@Override
	public final PolicyViolation read(DataTransferObject dto) throws DataTransferObjectException {
		Date time = parseTime(dto);
		return new PolicyViolation(new Policy(dto.getObject("Policy")), time);
	}

	private static Date parseTime(DataTransferObject dto) throws DataTransferObjectException {
		String timeString = dto.getString("Time");
		if (timeString == null) {
			throw new DataTransferObjectException("Time must be set");
		}
		try {
			// Time is decimal epoch milliseconds, so "1500" gives a Date 1.5 seconds past the
			// epoch.
			return new Date(Long.parseLong(timeString));
		} catch (NumberFormatException e) {
			throw new DataTransferObjectException(e);
		}
	}
}
