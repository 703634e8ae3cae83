// Stands in for the native method of Architecture (libapp_services.so, which no build of this
// project has): the engine stand-in (stubs/, com.norsavia.remoting.EngineStarter) runs on this
// JVM, so the ABI of the loaded engine is the JVM's own architecture.
package com.norsavia.shared;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

@Implements(Architecture.class)
public class ShadowArchitecture {

    @Implementation
    protected static int getArchitectureNative() {
        String arch = System.getProperty("os.arch", "").toLowerCase(Locale.ROOT);
        if (arch.equals("amd64") || arch.equals("x86_64")) {
            return Architecture.ArchAbi.X64.getInt();
        }
        if (arch.equals("aarch64") || arch.equals("arm64")) {
            return Architecture.ArchAbi.Arm64.getInt();
        }
        if (arch.matches("x86|i\\d86")) {
            return Architecture.ArchAbi.X86.getInt();
        }
        if (arch.startsWith("arm")) {
            return Architecture.ArchAbi.Armv7.getInt();
        }
        return -1;
    }
}
