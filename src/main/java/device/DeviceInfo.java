package device;

import android.os.Build;

/**
 * Facts about the device that the update requests report.
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The processor architecture of the device's preferred ABI: "arm64", "arm", "x86_64" or
     * "x86"; any other ABI is given by its own name.
     */
    public String getArchitecture() {
        String[] abis = Build.SUPPORTED_ABIS;
        String abi = abis != null && abis.length > 0 && abis[0] != null ? abis[0] : Build.CPU_ABI;
        if (abi == null) {
            return "";
        }
        if (abi.startsWith("arm64")) {
            return "arm64";
        }
        if (abi.startsWith("armeabi")) {
            return "arm";
        }
        return abi;
    }
}
