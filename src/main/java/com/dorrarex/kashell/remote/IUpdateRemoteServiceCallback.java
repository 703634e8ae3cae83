/*
 * Defines a Binder callback through which a remote process reports update progress and completion.
 * Stub.onTransact checks the interface token on call codes and answers the descriptor query. It
 * routes code 1 to the progress handler and code 2 to the finish handler, and falls back to Binder
 * for any other code. Each handler reads its arguments from the parcel, invokes the abstract
 * method on the subclass and writes a success reply. Default is a no-op implementation with a null
 * binder.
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
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // call transactions must carry this interface's token
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback");
            }
            // Each case number must match the code the sender uses for the same method, or a
            // progress call would be handled as a finish call and the reads would go wrong.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback");
                    return true;
                case 1:
                    return Stub.handleUpdateProgress(this, data, reply);
                case 2:
                    return Stub.handleUpdateFinished(this, data, reply);
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        /**
         * A null string written by the sender comes back as null from readString, so
         * onUpdateFinished has to accept a null report.
         */
        private static boolean handleUpdateFinished(Stub stub, Parcel data, Parcel reply) throws RemoteException {
            stub.onUpdateFinished(data.readString());
            reply.writeNoException();
            return true;
        }

        /**
         * The int percent is read before the string message. Swapping the two reads would misparse
         * the parcel, because the reads must follow the order in which the values were written.
         */
        private static boolean handleUpdateProgress(Stub stub, Parcel data, Parcel reply) throws RemoteException {
            stub.onUpdateProgress(data.readInt(), data.readString());
            reply.writeNoException();
            return true;
        }
    }

    public static class Default implements IUpdateRemoteServiceCallback {
        @Override // com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback
        public final void onUpdateFinished(String report) {
        }

        @Override // android.os.IInterface
        public final IBinder asBinder() {
            return null;
        }

        @Override // com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback
        public final void onUpdateProgress(int percent, String message) {
        }
    }

    void onUpdateFinished(String report) throws RemoteException;

    void onUpdateProgress(int percent, String message) throws RemoteException;
}
