/*
 * Binder interface for one callback that delivers a response type and a string. The Stub checks
 * the token, reads the int and then the string, and calls onKdsResponse; Default ignores the call
 * and has no binder.
 */
package com.dorrarex.kashell.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKdsResponseCallback extends IInterface {

    abstract class Stub extends Binder implements IKdsResponseCallback {

        /**
         * Equals the KDS token the service Stub looks up, so an in-process callback is used
         * directly instead of through a proxy.
         */
        private static final String DESCRIPTOR = "com.dorrarex.kashell.remote.IKdsResponseCallback";
        static final int RESPONSE = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case RESPONSE: {
                    // Arguments are read in the order written, int first; swapping them on either
                    // side misreads the parcel.
                    onKdsResponse(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

    }
    class Default implements IKdsResponseCallback {
        public Default() {
        }

        @Override
        public final void onKdsResponse(int responseType, String response) {

        }

        @Override
        public final IBinder asBinder() {
            return null;
        }
    }

    void onKdsResponse(int responseType, String response) throws RemoteException ;

}
