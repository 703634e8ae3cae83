// Stands in for the native libraries of the anti-virus engine (libapp_services.so, libkes.so),
// which no build of this project has: the engine they carry is the stand-in in stubs/
// (com.norsavia.remoting.EngineStarter and app.handles), which is on the class path, so there is
// nothing to load. loadLibraries still resolves the folder the way the loader does.
package app.antivirus2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(NativeLibLoader.class)
public class ShadowNativeLibLoader {
    @RealObject
    private NativeLibLoader realLoader;

    @Implementation
    public void loadLibraries() {
        realLoader.getNativeLibPath();
    }
}
