/*
 * Operations of the scanning service that IKashellService$Stub dispatches by transaction code;
 * scans are addressed by a string id sent by the caller, and progress reaches the caller through
 * an IScanObserver.
 */
package com.dorrarex.kashell.aidl;

import android.os.IInterface;

public interface IKashellService extends IInterface {
    public int getScanStatus(String scanId);
    public int getStatus();
    public int getVersion();
    public int getProgress();
    public String getVersionName();
    public String getDatabaseVersion();
    public String getDeviceId();
    public void startScan(String scanId, IScanObserver observer);
    public int[] getResultIds(String scanId);
    public int stopScan();
}
