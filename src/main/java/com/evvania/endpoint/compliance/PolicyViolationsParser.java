/*
 * Rebuilds a PolicyViolationsStore from a data transfer object, reading the layout that
 * PolicyViolationsStore.serializeTo writes. Each element of the PolicyViolations array becomes a
 * PolicyViolation keyed by its policy type. Because the parser keeps no state, one shared INSTANCE
 * is enough and reset does nothing.
 */
package com.evvania.endpoint.compliance;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;

import app.dto.DtoDeserializer;
import app.policy.Resettable;

import java.util.Date;

public final class PolicyViolationsParser implements DtoDeserializer, Resettable {
    public static final PolicyViolationsParser INSTANCE = new PolicyViolationsParser();

    @Override
    public final Object deserialize(DataTransferObject dataTransferObject) {
        try {
            PolicyViolationsStore policyViolationsStore;
            DataTransferArray array = dataTransferObject.getArray("PolicyViolations");
            // A missing array gives an empty store instead of an error.
            if (array != null) {
                PolicyViolationsStore parsedStore = new PolicyViolationsStore();
                int size = array.size();
                for (int i = 0; i < size; i++) {
                    DataTransferObject object = array.getObject(i);
                    String string = object.getString("Time");
                    // Time is required; an absent value or text that Long.parseLong rejects aborts
                    // the whole parse with DataTransferObjectException.
                    if (string != null) {
                        Date date;
                        try {
                            date = new Date(Long.parseLong(string));
                        } catch (NumberFormatException e) {
                            throw new DataTransferObjectException((Throwable) e);
                        }
                        DataTransferObject object2 = object.getObject("Policy");
                        // Building each PolicyViolation reads the global application component, so
                        // parsing needs that component to exist.
                        PolicyViolation policyViolation = new PolicyViolation(new PolicyChecker(object2), date);
                        // Entries with the same policy type overwrite each other, so the last one
                        // in the array wins.
                        parsedStore.violations.put(policyViolation.policy.policyData.type, policyViolation);
                    } else {
                        throw new DataTransferObjectException("Time must be set");
                    }
                }
                policyViolationsStore = parsedStore;
            } else {
                policyViolationsStore = new PolicyViolationsStore();
            }
            return policyViolationsStore;
        } catch (Throwable throwable) {
            // Every throwable, checked or not, passes through unchanged, so callers can receive an
            // undeclared DataTransferObjectException.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void reset() {
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so the original throwable is thrown as it is
        // and the declared RuntimeException return is never produced.
        throw (T) thrown;
    }
}
