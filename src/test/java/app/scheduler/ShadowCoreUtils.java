// Stands in for loading the native libraries of the anti-virus engine (the service libraries and
// the core-dump watchdog that loadNativeLibrary takes from the package's native library folder),
// which no build of this project has: the engine they carry is the stand-in in stubs/
// (com.norsavia.remoting.EngineStarter and app.handles), which is on the class path, so once the
// bases path is known there is nothing left to load.
package app.scheduler;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreUtils.class)
public class ShadowCoreUtils {

    @Implementation
    public static boolean loadNativeLibrary(Context context, String soFilesPath, String soFilesStoragePath) {
        if (!CoreUtils.initialized) {
            if (soFilesStoragePath == null) {
                throw new IllegalArgumentException("The Path to bases is null");
            }
            CoreUtils.initialized = true;
        }
        return true;
    }
}
