/*
 * Holds the update path and maps the device ABI to the short architecture name.
 */
package app.updater;

import app.status.ConfigFileNames;
import com.norsavia.shared.Architecture;
import com.norsavia.updater.impl.ComponentType;

import java.io.File;

public final class UpdateConfig {
    public final String path;

    public UpdateConfig(String str) {
        this.path = str;
        // Both File objects are built against the Data directory and not kept.
        File file = ConfigFileNames.getDirectory(ComponentType.Data);
        new File(file, "updcfg.xml");
        new File(file, "uaspubkeys.dat");
    }

    public final String getArchName() {
        Architecture.ArchAbi archAbi = Architecture.getArchAbi();
        if (archAbi != null) {
            // Arm and Armv7 share "arm".
            switch (archAbi) {
                case Arm:
                case Armv7:
                    return "arm";
                case Arm64:
                    return "a64";
                case X86:
                    return "i386";
                case X64:
                    return "x64";
            }
        }
        // A null ABI, or any value not listed, gives null, so callers must handle a missing name.
        return null;
    }
}
