/*
 * Loads a root-detection class at runtime from a jar in the SDK's bases folder and calls its
 * static isRoot method by reflection. The constructor needs the SDK to be initialized, makes an
 * "odex" subfolder for the class loader's optimized output and runs init. init resolves the isRoot
 * that takes a Context or, failing that, the no-argument one, and records the outcome in mInited
 * and mPendingException. isRoot reads those two fields to choose an exception before invoking.
 * update deletes the optimized file and reruns init, reporting 0 or 6.
 */
package com.norsavia.rootdetector.impl;

import android.content.Context;
import android.util.Log;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.NorsaVia;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.SdkLicenseViolationException;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public final class RootDetectorImpl {

    /**
     * File name inside mODEXDir that update deletes before reloading.
     */
    private static final String LIBRARY_NAME_DEX = "rootdetector.dex";
    private static final String ROOT_DETECTOR_CLASS = "com.dorrarex.components.rootdetector.RootDetectorImpl";
    private static final String NOT_INITIALIZED_ERROR = "RootDetector is not initialized";

    /**
     * rootdetector.jar location relative to the base folder.
     */
    @NotObfuscated
    private static final String LIBRARY_NAME = "rootdetector.jar";

    private final File mComponentDir;
    private final File mODEXDir;

    /**
     * rootdetector.isRoot() method (new version).
     * Null if rootdetector.jar is built with the older version of SDK.
     */
    private Method mIsRootMethod = null;

    /** rootdetector.isRoot() method (old version) */
    private Method mOldIsRootMethod = null;

    /**
     * Volatile so isInited and isRoot, which are not synchronized, see the value written by the
     * synchronized init.
     */
    private volatile boolean mInited;

    /**
     * Set only when the class is missing from the jar and cleared by a successful init; isRoot
     * rethrows it wrapped in a RuntimeException.
     */
    private Exception mPendingException;

    public RootDetectorImpl() {
        if (!NorsaViaImpl.getInstance().isInitialized()) {
            throw new IllegalStateException("SDK is not initialized");
        }
        mComponentDir = NorsaVia.getPathToBases();
        mODEXDir = new File(mComponentDir, "odex");
        mODEXDir.mkdir();
        init();
    }

    private synchronized void init() {
        File dex = new File(mComponentDir.getAbsolutePath(), LIBRARY_NAME);
        try {
            final DexClassLoader classLoader = new DexClassLoader(dex.getAbsolutePath(),
                    mODEXDir.getAbsolutePath(), null,
                    ClassLoader.getSystemClassLoader());

            final Class<?> outClass = classLoader.loadClass(ROOT_DETECTOR_CLASS);
            // Cleared before the lookup so a reload never keeps a method resolved from an earlier
            // jar.
            mIsRootMethod = null;
            mOldIsRootMethod = null;

            try {
                mIsRootMethod = outClass.getMethod("isRoot", new Class[] { Context.class });
            } catch (NoSuchMethodException ex) {
                Log.e("RootDetector", "Failed to load rootdetector database. Possible reason: old version of rootdetector.jar");
            }

            if (mIsRootMethod == null) {
                // If this lookup also fails, the NoSuchMethodException reaches the generic catch
                // and becomes a RuntimeException, leaving both methods null and mInited as it was.
                mOldIsRootMethod = outClass.getMethod("isRoot");
            }

            mPendingException = null;
            mInited = true;

        } catch (final ClassNotFoundException e) {
            // A missing class is recorded rather than thrown, so construction still succeeds and
            // isRoot reports the cause later.
            mInited = false;
            mPendingException = e;
            e.printStackTrace();
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public File getComponentDir() {
        return mComponentDir;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * Check the device for the fact that it is rooted.
     */
    public boolean isRoot() throws SdkLicenseViolationException {
        if (!mInited) {
            if (mPendingException != null) {
                throw new RuntimeException(mPendingException);
            } else {
                throw new IllegalStateException(NOT_INITIALIZED_ERROR);
            }
        }

        // Covers the state left by a reload that found the class but neither method while mInited
        // stayed true from an earlier success.
        if (mIsRootMethod == null && mOldIsRootMethod == null) {
            throw new IllegalStateException(NOT_INITIALIZED_ERROR);
        }

        try {
            // invoke gets a null receiver, so the loaded method must be static; exceptions it
            // throws, and a null result failing to unbox to boolean, are all wrapped in
            // RuntimeException.
            return mIsRootMethod != null
                    ? (Boolean) mIsRootMethod.invoke(null, NorsaViaImpl.getInstance().getContext())
                    : (Boolean) mOldIsRootMethod.invoke(null);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reloads the component after deleting its optimized dex file.
     *
     * @param newComponentPath ignored
     * @return 0 on success, 6 on failure
     */
    public synchronized int update(final String newComponentPath) {
        // Any Throwable yields 6. A ClassNotFoundException is absorbed inside init, though, so
        // the init state is checked as well.
        int result = 6;
        try {
            final File file = new File(mODEXDir, LIBRARY_NAME_DEX);
            file.delete();
            init();
            result = mInited ? 0 : 6;
        }
        catch (Throwable ignored) {
        }

        return result;
    }
}
