// Stand-in for the Samsung Knox SDK's RestrictionPolicy: each restriction is recorded and read back.
package com.samsung.android.knox.restriction;

/** Device restrictions; all are allowed until an administrator turns them off. */
public class RestrictionPolicy {

    private boolean developerModeAllowed = true;
    private boolean googleCrashReportAllowed = true;
    private boolean sdCardEnabled = true;
    private boolean sdCardWriteAllowed = true;
    private boolean sdCardMoveAllowed = true;

    public synchronized boolean allowDeveloperMode(boolean allow) {
        developerModeAllowed = allow;
        return true;
    }

    public synchronized boolean isDeveloperModeAllowed() {
        return developerModeAllowed;
    }

    public synchronized boolean allowGoogleCrashReport(boolean allow) {
        googleCrashReportAllowed = allow;
        return true;
    }

    public synchronized boolean isGoogleCrashReportAllowed() {
        return googleCrashReportAllowed;
    }

    public synchronized boolean setSdCardState(boolean enable) {
        sdCardEnabled = enable;
        return true;
    }

    public synchronized boolean isSdCardEnabled() {
        return sdCardEnabled;
    }

    public synchronized boolean allowSDCardWrite(boolean allow) {
        sdCardWriteAllowed = allow;
        return true;
    }

    public synchronized boolean isSDCardWriteAllowed() {
        return sdCardWriteAllowed;
    }

    public synchronized boolean allowSDCardMove(boolean allow) {
        sdCardMoveAllowed = allow;
        return true;
    }

    public synchronized boolean isSDCardMoveAllowed() {
        return sdCardMoveAllowed;
    }
}
