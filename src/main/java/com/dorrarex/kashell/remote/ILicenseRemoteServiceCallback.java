/*
 * Binder interface for one callback that delivers a license response type and a string. The Stub
 * checks the token, reads the int and then the string, and calls onLicenseResponse; Default drops
 * the call.
 */
package com.dorrarex.kashell.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILicenseRemoteServiceCallback extends IInterface{
    void onLicenseResponse(int responseType, String response) throws RemoteException;

    abstract class Stub extends Binder implements ILicenseRemoteServiceCallback {

        /**
         * Equals the license token the service Stub looks up, so an in-process callback is used
         * directly instead of through a proxy.
         */
        private static final String DESCRIPTOR = "com.dorrarex.kashell.remote.ILicenseRemoteServiceCallback";
        static final int RESPONSE = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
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
                    // The int is read before the string, matching the order the sender must write
                    // them.
                    this.onLicenseResponse(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

    }

    /**
     * Discards every response; asBinder returns null, so it has no Binder to pass across
     * processes.
     */
    class Default implements ILicenseRemoteServiceCallback {
        public Default() {
        }

        @Override
        public final void onLicenseResponse(int responseType, String response) {

        }

        @Override
        public final IBinder asBinder() {
            return null;
        }
    }

}
