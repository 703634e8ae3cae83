/*
 * Defines a Binder callback through which a remote process reports performance events to this one.
 * Each incoming transaction reaches Stub.onTransact, which checks the interface token and routes
 * code 1 to the tick handler and code 2 to the update handler. Each handler consumes the parcel's
 * arguments, calls the abstract method on the subclass and writes an empty success reply. Default
 * supplies a do-nothing implementation whose asBinder returns null.
 */
package com.dorrarex.kashell.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPerformanceRemoteServiceCallback extends IInterface {

    /**
     * Subclasses supply the two callback bodies. The constructor registers this object under the
     * descriptor string, so a queryLocalInterface lookup with that same string returns this object
     * directly.
     */
    public static abstract class Stub extends Binder implements IPerformanceRemoteServiceCallback {
        public Stub() {
            attachInterface(this, "com.dorrarex.kashell.remote.IPerformanceRemoteServiceCallback");
        }

        @Override // android.os.Binder
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // call transactions must carry this interface's token
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.dorrarex.kashell.remote.IPerformanceRemoteServiceCallback");
            }
            switch (code) {
                // INTERFACE_TRANSACTION lies outside the call range, so it skips the token check
                // above and is answered with the descriptor alone.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.dorrarex.kashell.remote.IPerformanceRemoteServiceCallback");
                    return true;
                case 1:
                    return Stub.handlePerformanceTick(this, data, reply);
                case 2:
                    return Stub.handlePerformanceUpdated(this, data, reply);
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        /**
         * Reads a long and then a string, in that order, and keeps neither; onPerformanceTick
         * takes no arguments, so the values only move the parcel's read position.
         */
        private static boolean handlePerformanceTick(Stub stub, Parcel data, Parcel reply) {
            data.readLong();
            data.readString();
            stub.onPerformanceTick();
            reply.writeNoException();
            return true;
        }

        /**
         * Consumes two strings the same way before invoking the argument-free callback.
         */
        private static boolean handlePerformanceUpdated(Stub stub, Parcel data, Parcel reply) {
            data.readString();
            data.readString();
            stub.onPerformanceUpdated();
            reply.writeNoException();
            return true;
        }
    }

    public static class Default implements IPerformanceRemoteServiceCallback {
        @Override // android.os.IInterface
        public final IBinder asBinder() {
            return null;
        }

        @Override // com.dorrarex.kashell.remote.IPerformanceRemoteServiceCallback
        public final void onPerformanceTick() {
        }

        @Override // com.dorrarex.kashell.remote.IPerformanceRemoteServiceCallback
        public final void onPerformanceUpdated() {
        }
    }

    void onPerformanceTick();

    void onPerformanceUpdated();
}
