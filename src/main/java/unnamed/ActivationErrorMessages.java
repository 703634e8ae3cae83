package unnamed;

import com.evvania.licensing.LicenseResources$1;

public final class ActivationErrorMessages {
    private static final LicenseResources$1 ERROR_RESOURCES = new LicenseResources$1();

    public static int getErrorMessageResId(int i) {
        Integer num = ERROR_RESOURCES.get(i);
        if (num == null) {
            throw new IllegalArgumentException("Failed to find activation error message res id for " + i);
        }
        return num.intValue();
    }
}
