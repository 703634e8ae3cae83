/*
 * Converts a transfer object's "PolicyViolations" array into a PolicyViolationMap keyed by each
 * violation's policy type, reading every element through the PolicyViolationReader singleton; one
 * instance is exposed through getInstance.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;

public final class PolicyViolationsParser implements DtoReader {
    private static final PolicyViolationsParser INSTANCE = new PolicyViolationsParser();

    public static DtoReader getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object read(DataTransferObject dataTransferObject) throws DataTransferObjectException {
        DataTransferArray array = dataTransferObject.getArray("PolicyViolations");
        PolicyViolationMap policyViolationMap;
        // A missing array yields an empty map rather than null, so callers always receive a map.
        if (array != null) {
            policyViolationMap = new PolicyViolationMap();
            DtoReader violationReader = PolicyViolationReader.getInstance();
            int size = array.size();
            for (int i = 0; i < size; i++) {
                // The cast expects the reader to return a PolicyViolation; any other object type
                // throws ClassCastException.
                PolicyViolation policyViolation = (PolicyViolation) violationReader.read(array.getObject(i));
                policyViolationMap.violationsByType.put(policyViolation.policy.getType(), policyViolation);
            }
        } else {
            policyViolationMap = new PolicyViolationMap();
        }
        return policyViolationMap;
    }

    private PolicyViolationsParser() {
    }
}
