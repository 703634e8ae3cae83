/*
 * Supplies the updater library with device and product data. The OS name is fixed, and the
 * application id comes from UpdaterConfigurator or a built-in fallback. The architecture name
 * comes from an explicit ABI or from Build.CPU_ABI, and a target number is derived from the
 * hardware-id hash. Component ids, the native locator pointer and the region come from the
 * constructor. The config file is always updcfg.xml under NorsaVia.getPathToBases(), fixed at
 * construction.
 */
package com.norsavia.updater;

import android.os.Build;
import android.util.Log;

import com.dorrarex.components.updater.UpdaterDataSupplier;
import com.dorrarex.components.utils.SharedUtils;
import com.norsavia.NorsaVia;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.internal.UpdaterConfigurator;
import com.norsavia.settings.SettingsStorage;
import com.norsavia.shared.Architecture;

import java.io.File;
import java.util.Locale;

final class UpdaterDataSupplierImpl implements UpdaterDataSupplier {

    // Internal architecture names for updater
    static final String ARCH_ARM = "Arm";
    static final String ARCH_X86 = "i386";
    private static final String ARCH_X86_TEMPLATE = "86";
    private static final String ARCH_MIPS = "Mips";

    private static final String OS = "Android";

    private static final String UPDCFG_FILE_NAME = "updcfg.xml";

    // Fallback when no application id is configured
    private static final String APP_ID = "KSMMSDK 4.107.1.620";

    /**
     * A hardware-id hash is 32 hex characters, split into 4 parts of 8, and each part fits in 32
     * bits.
     */
    private static final int CHARS_PER_HASH = 32;
    private static final int PARTS_PER_HASH = 4;

    private final String mComponentIds;
    private final File mUpdaterConfigFile;
    private final int mPLocator;
    private final String mRegion;
    private final Architecture.ArchAbi mArchitecture;

    UpdaterDataSupplierImpl(final String componentIds, final int locator, final String region) {
        this(componentIds, locator, region, null);
    }

    UpdaterDataSupplierImpl(final String componentIds, final int locator, final String region, final Architecture.ArchAbi architecture) {
        mComponentIds = componentIds;
        mUpdaterConfigFile = new File(NorsaVia.getPathToBases(), UPDCFG_FILE_NAME);
        mPLocator = locator;
        mRegion = region;
        mArchitecture = architecture;
    }

    @Override
    public String getApplicationId() {
        String result = UpdaterConfigurator.getAppId();
        if (result == null) {
            result = APP_ID;
        }
        return result;
    }

    @Override
    public String getArchitecture() {
        String result;
        if (mArchitecture != null) {
            // An explicit ABI takes priority. Arm and Armv7 map to "Arm" and X86 maps to "i386";
            // any other value throws rather than returning null.
            if (mArchitecture == Architecture.ArchAbi.Arm || mArchitecture == Architecture.ArchAbi.Armv7) {
                result = ARCH_ARM;
            } else if (mArchitecture == Architecture.ArchAbi.X86) {
                result = ARCH_X86;
            } else {
                throw new RuntimeException("Unsupported processor architecture: " + mArchitecture.getName());
            }
        } else {
            final String abi = Build.CPU_ABI;

            // Substring checks run in order. "armeabi-v7a" and "arm64-v8a" give "Arm"; "x86" and
            // "x86_64" both contain "86" and give "i386"; "mips" gives "Mips". Anything else is
            // logged and null is returned.
            if (abi.contains(ARCH_ARM.toLowerCase(Locale.ENGLISH))) {
                result = ARCH_ARM;
            } else if (abi.contains(ARCH_X86_TEMPLATE)) {
                result = ARCH_X86;
            } else if (abi.contains(ARCH_MIPS.toLowerCase(Locale.ENGLISH))) {
                result = ARCH_MIPS;
            } else {
                Log.e("NORSAVIA", "Unknown architecture");
                result = null;
            }

        }

        return result;
    }

    @Override
    public String getComponentIds() {
        return mComponentIds;
    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public String getOs() {
        return OS;
    }

    @Override
    public String getRegion() {
        return mRegion;
    }

    @Override
    public int getServiceLocator() {
        return mPLocator;
    }

    @Override
    public String getTarget() {
        String deviceId = SettingsStorage.getSettings().getHashOfHardwareId();
        // A stored hash of the wrong length is replaced by a fresh MD5 of the hardware id. If that
        // is also not 32 characters long, the method throws IllegalStateException.
        if (deviceId.length() != CHARS_PER_HASH) {
            deviceId = SharedUtils.getMD5OfHardwareId(NorsaViaImpl.getInstance().getContext());
        }

        String result = null;
        if (deviceId.length() == CHARS_PER_HASH) {
            final long MAX_TARGET = 0x0003FFFF;

            // Split the hash into parts, XOR them and scale into the target range
            final int CHARS_PER_PART = deviceId.length() / PARTS_PER_HASH;
            long[] parts = new long[PARTS_PER_HASH];
            for (int i = 0; i < parts.length; ++i) {
                final int from = i * CHARS_PER_PART;
                final int to = from + CHARS_PER_PART;
                final String partHex = deviceId.substring(from, to);
                // Each 8-character part parses into a non-negative long. A non-hex character makes
                // parseLong throw NumberFormatException.
                parts[i] = Long.parseLong(partHex, 16);
            }
            // The XOR stays within 0..0xFFFFFFFF and the product stays below 2^50, so the long
            // cannot overflow. Dividing by 0xFFFFFFFF then scales the result to 0..262143. For
            // example, an XOR of 0xFFFFFFFF gives 262143, and 0x80000000 gives 131071.
            long target = MAX_TARGET * (parts[0] ^ parts[1] ^ parts[2] ^ parts[3]);
            target /= 0xFFFFFFFFL;
            result = Long.toString(target);
        } else {
            throw new IllegalStateException("Incorrect hash size");
        }

        return result;
    }

    @Override
    public File getUpdaterConfigFile() {
        return mUpdaterConfigFile;
    }
}
