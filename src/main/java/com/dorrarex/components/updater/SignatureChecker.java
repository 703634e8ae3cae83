/*
 * Wraps a native checker built from byte-array registries and allows one live instance at a time.
 * create blocks on sLock until sInstance is null, builds the native state with construct and
 * publishes the new instance. close destroys the native state, clears sInstance and wakes waiting
 * creators. findFileInRegistries hashes a package stream natively and looks the hash up.
 */
package com.dorrarex.components.updater;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.InputStream;

@NotObfuscated
public final class SignatureChecker {
    /**
     * Singleton support
     */
    public final static Object sLock = new Object();
    public static volatile SignatureChecker sInstance;

    static public SignatureChecker create(byte[][] registries) {
        synchronized (sLock) {
            // A loop, not an if, because notifyAll wakes every waiter and only one of them can
            // take the slot. An interrupt is swallowed and the thread keeps waiting.
            while (sInstance != null) {
                try {
                    sLock.wait();
                } catch (InterruptedException ex) {
                }
            }

            SignatureChecker checker = new SignatureChecker();
            // The null check runs after the wait, so a null argument still blocks until the slot
            // is free before it throws.
            if (registries == null) {
                throw new IllegalArgumentException("Registries cannot be Null");
            }
            checker.construct(registries);
            sInstance = checker;
            return sInstance;
        }
    }

    /**
     * Native state is destroyed at most once; the slot is cleared only while this instance holds
     * it, and waiting create calls are woken on every call.
     */
    public void close() {
        if (0 != mNativePtr) {
            destroy();
            mNativePtr = 0;
        }
        synchronized (sLock) {
            if (sInstance == this) {
                sInstance = null;
            }
            sLock.notifyAll();
        }
    }

    private native void construct(byte[][] names);

    /**
     * Finalization neither calls destroy nor clears sInstance. Only close releases the native
     * state and lets the next create proceed.
     */
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    private native void destroy();

    public native byte[] calculateHash(String packagePath, InputStream inputStream);

    public native boolean findHash(byte[] hash);

    public native boolean verifySignature(String checksum, byte[] rawPackage);

    @NotObfuscated
    private volatile long mNativePtr;

    public boolean findFileInRegistries(String packagePath, InputStream inputStream) {
        return findHash(calculateHash(packagePath, inputStream));
    }
}
