/*
 * Binder plumbing for scan notifications. Stub verifies the interface token of each call
 * transaction and dispatches code 1 to onThreatDetected, 2 to onScanStarted and 3 to
 * onScanFinished. Each handler unpacks the parcel into typed arguments, calls the method, and then
 * writes a success reply. Default is a no-op implementation with no binder.
 */
package com.dorrarex.kashell.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IScanRemoteServiceCallback extends IInterface {

    public static abstract class Stub extends Binder implements IScanRemoteServiceCallback {
        public Stub() {
            attachInterface(this, "com.dorrarex.kashell.remote.IScanRemoteServiceCallback");
        }

        @Override // android.os.Binder
        public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // call transactions must carry this interface's token
            if (i >= 1 && i <= 16777215) {
                // enforceInterface throws if the caller wrote a different descriptor, so a
                // mismatched client fails before any arguments are read.
                parcel.enforceInterface("com.dorrarex.kashell.remote.IScanRemoteServiceCallback");
            }
            switch (i) {
                case 1598968902: // INTERFACE_TRANSACTION
                    parcel2.writeString("com.dorrarex.kashell.remote.IScanRemoteServiceCallback");
                    return true;
                case 1:
                    return Stub.handleThreatDetected(this, parcel, parcel2);
                case 2:
                    return Stub.handleScanStarted(this, parcel, parcel2);
                case 3:
                    return Stub.handleScanFinished(this, parcel, parcel2);
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        private static boolean handleThreatDetected(Stub stub, Parcel parcel, Parcel parcel2) throws RemoteException {
            // Java evaluates arguments left to right, so the parcel is read as int, int, string,
            // string, string in the order of onThreatDetected's parameters. A sender must write
            // the values in exactly that order.
            stub.onThreatDetected(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(),
                    parcel.readString());
            parcel2.writeNoException();
            return true;
        }

        private static boolean handleScanStarted(Stub stub, Parcel parcel, Parcel parcel2) throws RemoteException {
            // The payload is a single long, passed straight through to onScanStarted.
            stub.onScanStarted(parcel.readLong());
            parcel2.writeNoException();
            return true;
        }

        private static boolean handleScanFinished(Stub stub, Parcel parcel, Parcel parcel2) throws RemoteException {
            // The int and the report string are read first and the long last, so the wire order is
            // int, string, long, even though onScanFinished takes the long first.
            int i = parcel.readInt();
            String report = parcel.readString();
            stub.onScanFinished(parcel.readLong(), i, report);
            parcel2.writeNoException();
            return true;
        }
    }

    public static class Default implements IScanRemoteServiceCallback {
        @Override // android.os.IInterface
        public final IBinder asBinder() {
            // Default has no binder, so asBinder returns null.
            return null;
        }

        @Override // com.dorrarex.kashell.remote.IScanRemoteServiceCallback
        public final void onScanFinished(long j, int i, String report) {
        }

        @Override // com.dorrarex.kashell.remote.IScanRemoteServiceCallback
        public final void onScanStarted(long j) {
        }

        @Override // com.dorrarex.kashell.remote.IScanRemoteServiceCallback
        public final void onThreatDetected(int i, int threat, String name, String path, String timeFormatted) {
        }
    }

    void onScanFinished(long j, int i, String report) throws RemoteException;

    void onScanStarted(long j) throws RemoteException;

    void onThreatDetected(int i, int threat, String name, String path, String timeFormatted) throws RemoteException;
}
