/*
 * Client-side proxy that forwards onKdsResponse to a remote binder as transaction 1. It writes the
 * interface token, the response code and the message, waits for the reply, and rethrows any
 * exception the remote side reported.
 */
package com.dorrarex.kashell.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class KdsResponseCallbackProxy implements IKdsResponseCallback {
    /**
     * Must be set before any call, because both methods use it without checking it.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onKdsResponse(int responseCode, String message) throws RemoteException {
        Parcel parcel0 = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel0.writeInterfaceToken("com.dorrarex.kashell.remote.IKdsResponseCallback");
            parcel0.writeInt(responseCode);
            parcel0.writeString(message);
            // Flags 0 make the transaction synchronous, so this call blocks until the remote side
            // replies.
            this.remote.transact(1, parcel0, parcel1, 0);
            parcel1.readException();
        } finally {
            // Both parcels are recycled in finally, so they return to the pool even when transact
            // or readException throws.
            parcel1.recycle();
            parcel0.recycle();
        }
    }
}
