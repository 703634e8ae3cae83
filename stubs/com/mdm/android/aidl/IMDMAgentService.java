// Stand-in for the TouchDown MDM AIDL's IMDMAgentService: the TouchDown agent's binder interface.
package com.mdm.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMDMAgentService extends IInterface {

    String DESCRIPTOR = "com.mdm.android.aidl.IMDMAgentService";

    ServiceResponse sendCommand(String command) throws RemoteException;

    ServiceResponse register(RegisterRequest request) throws RemoteException;

    /** The agent's side: unpacks the calls of {@link Proxy}. */
    abstract class Stub extends Binder implements IMDMAgentService {

        static final int TRANSACTION_SEND_COMMAND = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_REGISTER = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMDMAgentService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMDMAgentService) {
                return (IMDMAgentService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ServiceResponse response;
            switch (code) {
                case TRANSACTION_SEND_COMMAND:
                    data.enforceInterface(DESCRIPTOR);
                    response = sendCommand(data.readString());
                    break;
                case TRANSACTION_REGISTER:
                    data.enforceInterface(DESCRIPTOR);
                    response = register(data.readInt() != 0 ? RegisterRequest.CREATOR.createFromParcel(data) : null);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            Proxy.writeResponse(reply, response);
            return true;
        }
    }

    /** The client's side of the binder. */
    final class Proxy implements IMDMAgentService {

        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public ServiceResponse sendCommand(String command) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(command);
            return call(Stub.TRANSACTION_SEND_COMMAND, data);
        }

        @Override
        public ServiceResponse register(RegisterRequest request) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            if (request != null) {
                data.writeInt(1);
                request.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            return call(Stub.TRANSACTION_REGISTER, data);
        }

        private ServiceResponse call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0 ? ServiceResponse.CREATOR.createFromParcel(reply) : null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        static void writeResponse(Parcel reply, ServiceResponse response) {
            reply.writeNoException();
            if (response != null) {
                reply.writeInt(1);
                response.writeToParcel(reply, 0);
            } else {
                reply.writeInt(0);
            }
        }
    }
}
