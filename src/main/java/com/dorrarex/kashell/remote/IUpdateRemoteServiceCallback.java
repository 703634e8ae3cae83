/*
 * Binder plumbing for update notifications. Stub verifies the interface token of each call
 * transaction and routes code 1 to onUpdateProgress and code 2 to onUpdateFinished.
 * UpdateRemoteServiceCallbackProxy writes these same codes and argument orders on the sending
 * side. Default is a no-op implementation that returns no binder.
 */
package com.dorrarex.kashell.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpdateRemoteServiceCallback extends IInterface {

    public static abstract class Stub extends Binder implements IUpdateRemoteServiceCallback {
        public Stub() {
            attachInterface(this, "com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback");
        }

        @Override // android.os.Binder
        public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // call transactions must carry this interface's token
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback");
            }
            switch (i) {
                case 1598968902: // INTERFACE_TRANSACTION
                    parcel2.writeString("com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback");
                    return true;
                case 1:
                    // Code 1 is progress; it must match the code the proxy's onUpdateProgress
                    // sends.
                    return Stub.handleUpdateProgress(this, parcel, parcel2);
                case 2:
                    // Code 2 is finished; it must match the code the proxy's onUpdateFinished
                    // sends.
                    return Stub.handleUpdateFinished(this, parcel, parcel2);
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        private static boolean handleUpdateFinished(Stub stub, Parcel parcel, Parcel parcel2) throws RemoteException {
            // The only payload is the report string, read back as written by the proxy.
            stub.onUpdateFinished(parcel.readString());
            parcel2.writeNoException();
            return true;
        }

        private static boolean handleUpdateProgress(Stub stub, Parcel parcel, Parcel parcel2) throws RemoteException {
            // Reads the int and then the string, matching the order in which the proxy writes
            // progress and message; swapping either side would corrupt both values.
            stub.onUpdateProgress(parcel.readInt(), parcel.readString());
            parcel2.writeNoException();
            return true;
        }
    }

    public static class Default implements IUpdateRemoteServiceCallback {
        @Override // com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback
        public final void onUpdateFinished(String report) {
        }

        @Override // android.os.IInterface
        public final IBinder asBinder() {
            // Default has no binder, so asBinder returns null.
            return null;
        }

        @Override // com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback
        public final void onUpdateProgress(int percent, String message) {
        }
    }

    void onUpdateFinished(String report) throws RemoteException;

    void onUpdateProgress(int percent, String message) throws RemoteException;
}
