/*
 * Client-side proxy for update notifications. onUpdateProgress sends transaction 1 with the
 * interface token, progress and message, and onUpdateFinished sends transaction 2 with the token
 * and report. Each call waits for the reply, rethrows any remote exception, and recycles its
 * parcels in finally. The codes and field orders match what IUpdateRemoteServiceCallback.Stub
 * reads.
 */
package com.dorrarex.kashell.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class UpdateRemoteServiceCallbackProxy implements IUpdateRemoteServiceCallback {
    /**
     * Must be assigned before any call; asBinder returns it as is.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onUpdateProgress(int progress, String message) throws RemoteException {
        Parcel parcel0 = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel0.writeInterfaceToken("com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback");
            parcel0.writeInt(progress);
            parcel0.writeString(message);
            // Code 1 reaches handleUpdateProgress, which reads the int and then the string, the
            // same order written above.
            this.remote.transact(1, parcel0, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel0.recycle();
        }
    }

    @Override
    public final void onUpdateFinished(String report) throws RemoteException {
        Parcel parcel0 = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel0.writeInterfaceToken("com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback");
            parcel0.writeString(report);
            // Code 2 reaches handleUpdateFinished, whose only payload is the report string.
            this.remote.transact(2, parcel0, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel0.recycle();
        }
    }
}
