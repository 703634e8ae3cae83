package com.evvania.kmsshared;

import android.os.Looper;

import app.logging.Logger2;

/**
 * Run-time checks of the threading rules the components rely on. A broken rule is logged with the
 * stack of the offending call, and the call goes on: these checks never stop the application.
 */
public final class ProfileSession {

    private static final String TAG = "ProfileSession";

    public ProfileSession() {
    }

    /** The caller must be on the main thread (UI and accessibility callbacks). */
    public void check() {
        if (!isMainThread()) {
            assertFail("Expected the main thread, but running on " + Thread.currentThread().getName());
        }
    }

    /** Same rule as {@link #check()}. */
    public void assertThread() {
        check();
    }

    /** Same rule as {@link #check()}. */
    public void update() {
        check();
    }

    /** The caller is about to block, so it must not be on the main thread. */
    public void checkState() {
        if (isMainThread()) {
            assertFail("Blocking wait on the main thread");
        }
    }

    /** Same rule as {@link #checkState()}. */
    public void prepare() {
        checkState();
    }

    /** Same rule as {@link #checkState()}: waiting for readiness blocks. */
    public void awaitReady() {
        checkState();
    }

    /** Same rule as {@link #checkState()}: background work must not run on the main thread. */
    public void ensureActive() {
        checkState();
    }

    /** Same rule as {@link #checkState()}: accessibility events are handled off the main thread. */
    public void refresh() {
        checkState();
    }

    /** Reports a broken rule, with the stack of the caller. */
    public static void assertFail(String message) {
        Logger2.error(TAG, new IllegalStateException(message));
    }

    /** Reports a state that should not happen but is tolerated. */
    public static void log(String message) {
        Logger2.logMessage(TAG, message);
    }

    private static boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        return mainLooper != null && mainLooper.getThread() == Thread.currentThread();
    }
}
