/*
 * Defines a Binder callback that carries scan progress from a remote process. A scan start carries
 * a long, each detected threat carries two ints and three strings, and a scan finish carries a
 * long, an int and a report. Stub.onTransact checks the interface token for call codes and routes
 * codes 1, 2 and 3 to handlers. Each handler unpacks the parcel, calls the matching abstract
 * method on the subclass and writes a success reply, while other codes fall to Binder's own
 * handling. Default implements every method as a no-op and returns a null binder.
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
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // call transactions must carry this interface's token
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // Any code in the call range must start with the matching token. enforceInterface
                // throws when the token does not match, so no handler runs for such a transaction.
                data.enforceInterface("com.dorrarex.kashell.remote.IScanRemoteServiceCallback");
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.dorrarex.kashell.remote.IScanRemoteServiceCallback");
                    return true;
                case 1:
                    return Stub.handleThreatDetected(this, data, reply);
                case 2:
                    return Stub.handleScanStarted(this, data, reply);
                case 3:
                    return Stub.handleScanFinished(this, data, reply);
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        /**
         * The reads happen in parameter order because Java evaluates call arguments left to right:
         * int, int, then three strings.
         */
        private static boolean handleThreatDetected(Stub stub, Parcel data, Parcel reply) throws RemoteException {
            stub.onThreatDetected(data.readInt(), data.readInt(), data.readString(), data.readString(),
                    data.readString());
            // If the callback throws, this line is skipped and the exception leaves onTransact
            // instead of a success reply being written.
            reply.writeNoException();
            return true;
        }

        private static boolean handleScanStarted(Stub stub, Parcel data, Parcel reply) throws RemoteException {
            stub.onScanStarted(data.readLong());
            reply.writeNoException();
            return true;
        }

        /**
         * The parcel order here is int, string, long, which differs from the parameter order. The
         * first two values are held in locals so that the long is read last. For example, a parcel
         * holding 5, "ok", 1200 becomes onScanFinished(1200, 5, "ok").
         */
        private static boolean handleScanFinished(Stub stub, Parcel data, Parcel reply) throws RemoteException {
            int i = data.readInt();
            String report = data.readString();
            stub.onScanFinished(data.readLong(), i, report);
            reply.writeNoException();
            return true;
        }
    }

    public static class Default implements IScanRemoteServiceCallback {
        @Override // android.os.IInterface
        public final IBinder asBinder() {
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
