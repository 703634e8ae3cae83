// Stands in for the native inotify loop of the multi-observer (libapp_services.so, which no build
// of this project has): watches get increasing descriptors and the observe loop returns at once.
package com.norsavia.filemultiobserver;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.norsavia.filemultiobserver.MultiObserverThread")
public class ShadowMultiObserverThread {
    private static final AtomicInteger descriptors = new AtomicInteger();

    @Implementation
    protected static int register() {
        return 0;
    }

    @Implementation
    protected int init() {
        return 1;
    }

    @Implementation
    protected int startWatching(int handle, String path, int mask) {
        return descriptors.incrementAndGet();
    }

    @Implementation
    protected void stopWatching(int handle, int watchDescriptor) {
    }

    @Implementation
    protected void observe(int handle) {
    }
}
