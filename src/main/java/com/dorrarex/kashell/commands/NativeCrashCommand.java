/*
 * Declares one static native method; calling it before its native library is loaded throws
 * UnsatisfiedLinkError.
 */
package com.dorrarex.kashell.commands;

public abstract class NativeCrashCommand {
    public static native void nativeCrash();
}
