/*
 * Exit message used when the device's primary ABI matches a listed unsupported family; the message
 * text is built once from Build.CPU_ABI when the class loads.
 */
package unnamed;

import android.os.Build;

import com.dorrarex.components.utils.StringUtils;

public final class UnsupportedArchitecture extends ExitWithMessage {

    private static final String   message         = String.format("Processor architecture %s of your device is not supported yet",
                                                                  Build.CPU_ABI);
    private static final String[] UNSUPPORTED_ABIS = { "mips", "power" };

    /**
     * Stops at the first listed entry the helper finds in the ABI name, ignoring case; for
     * example, "mips64" matches "mips", while "arm64-v8a" matches neither entry.
     */
    public static boolean isUnsupportedAbi() {
        boolean unsupported = false;
        String currentAbi = Build.CPU_ABI;
        String[] unsupportedAbis = UNSUPPORTED_ABIS;
        for (int i = 0; i < UNSUPPORTED_ABIS.length; i++) {
            if (StringUtils.containsIgnoreCase(currentAbi, unsupportedAbis[i])) {
                unsupported = true;
                break;
            }
        }
        return unsupported;
    }

    @Override
    protected final String getMessage() {
        return message;
    }

}
