/*
 * Holds a static base directory under the global component directory and derives a data directory
 * inside it.
 */
package appmonitor.scan;

import app.storage.EncodedStrings;

import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.updater.impl.ComponentType;

import java.io.File;

public abstract class StorageDirs {
    public static final File baseDir = new File(NorsaViaImpl.getInstance().getComponentDir(ComponentType.Global), EncodedStrings.decode(""));

    public static File getDataDir() {
        return new File(baseDir, EncodedStrings.decode(""));
    }
}
