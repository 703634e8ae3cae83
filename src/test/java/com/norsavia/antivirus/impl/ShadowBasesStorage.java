// Stands in for the native method of the bases storage (libkes.so, which no build of this project
// has): the size of the bases is the size of the files in the bases folder, as the engine
// stand-in (stubs/, com.norsavia.remoting.EngineStarter) reads them from there.
package com.norsavia.antivirus.impl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(BasesStorage.class)
public class ShadowBasesStorage {

    @Implementation
    protected long calcBasesSizeNative(String basesDir) {
        return basesDir == null ? 0L : sizeOf(new File(basesDir));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0L;
        }
        long size = 0L;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
