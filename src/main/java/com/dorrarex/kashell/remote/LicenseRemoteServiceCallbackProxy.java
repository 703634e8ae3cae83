/*
 * Client-side proxy that forwards onLicenseResponse to a remote binder as transaction 1. It writes
 * the interface token, the response code and the message, waits synchronously for the reply, and
 * rethrows any exception recorded in it.
 */
package com.dorrarex.kashell.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class LicenseRemoteServiceCallbackProxy implements ILicenseRemoteServiceCallback {
    /**
     * Must be assigned before any call; asBinder returns it as is.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onLicenseResponse(int responseCode, String message) throws RemoteException {
        Parcel parcel0 = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel0.writeInterfaceToken("com.dorrarex.kashell.remote.ILicenseRemoteServiceCallback");
            parcel0.writeInt(responseCode);
            parcel0.writeString(message);
            this.remote.transact(1, parcel0, parcel1, 0);
            // readException rethrows an exception written by the remote handler; a clean reply
            // returns normally.
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel0.recycle();
        }
    }
}
