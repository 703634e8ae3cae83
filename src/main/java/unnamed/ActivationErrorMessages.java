/*
 * Looks up the display resource id for an activation error code in a shared map. An unmapped code
 * throws IllegalArgumentException instead of returning a default.
 */
package unnamed;

import java.util.Map;

public final class ActivationErrorMessages {
    private static final Map<Integer, Integer> ERROR_RESOURCES = com.evvania.licensing.ActivationErrorMessages.errorMessageResIds;

    public static int getErrorMessageResId(int i) {
        Integer num = ERROR_RESOURCES.get(i);
        if (num == null) {
            throw new IllegalArgumentException("Failed to find activation error message res id for " + i);
        }
        return num.intValue();
    }
}
