/*
 * Names the stages of a background sync run and gives each one a progress percentage from 0 to
 * 100.
 */
package com.evvania.libadminkit.flow;

public enum AsyncState {
    Idle(0),
    Initializing(0),
    Connecting(10),
    UpdateHash(30),
    HdsSyncSuccessfullyFinished(40),
    UpdateSettings(50),
    UpdateAppInfo(50),
    UpdateAppState(50),
    UpdateAppEvents(50),
    ApplyingPolicy(70),
    ApplyingSettings(70),
    ApplyingSubscriptions(80),
    DataRestored(80),
    InstallingCert(80),
    Shutdown(95),
    Finished(100);
    
    /**
     * Several stages share a value: UpdateSettings, UpdateAppInfo, UpdateAppState and
     * UpdateAppEvents all report 50, so progress alone cannot tell them apart.
     */
    private int mProgress;

    public int getProgress() {
        return this.mProgress;
    }

    private AsyncState(int progress) {
        this.mProgress = progress;
    }
}
