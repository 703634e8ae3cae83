package com.dorrarex.kashell.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side matching IScanRemoteServiceCallback.Stub: code 1 writes two ints and three strings,
 * code 2 one long, and code 3 an int, a string and a long, as the stub reads them.
 */
public final class ScanRemoteServiceCallbackProxy implements IScanRemoteServiceCallback {
    private static final String DESCRIPTOR = "com.dorrarex.kashell.remote.IScanRemoteServiceCallback";

    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onThreatDetected(int i, int threat, String name, String path, String timeFormatted)
            throws RemoteException {
        Parcel parcel0 = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel0.writeInterfaceToken(DESCRIPTOR);
            parcel0.writeInt(i);
            parcel0.writeInt(threat);
            parcel0.writeString(name);
            parcel0.writeString(path);
            parcel0.writeString(timeFormatted);
            this.remote.transact(1, parcel0, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel0.recycle();
        }
    }

    @Override
    public final void onScanStarted(long j) throws RemoteException {
        Parcel parcel0 = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel0.writeInterfaceToken(DESCRIPTOR);
            parcel0.writeLong(j);
            this.remote.transact(2, parcel0, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel0.recycle();
        }
    }

    @Override
    public final void onScanFinished(long j, int i, String report) throws RemoteException {
        Parcel parcel0 = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            // The stub reads the int and the string before the long.
            parcel0.writeInterfaceToken(DESCRIPTOR);
            parcel0.writeInt(i);
            parcel0.writeString(report);
            parcel0.writeLong(j);
            this.remote.transact(3, parcel0, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel0.recycle();
        }
    }
}
