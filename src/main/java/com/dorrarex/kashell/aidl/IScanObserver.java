/*
 * Callback through which a scan reports its progress, found-virus count and optional report.
 */
package com.dorrarex.kashell.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import unnamed.ScanReport;

public interface IScanObserver extends IInterface {
    public void onScanProgress(int progress, int virusesNumber, ScanReport report) throws RemoteException;
}
