// Stand-in for the TouchDown MDM AIDL's IMDMClientService: the binder interface that the TouchDown agent calls back.
package com.mdm.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMDMClientService extends IInterface {

    String DESCRIPTOR = "com.mdm.android.aidl.IMDMClientService";

    ServiceResponse handleRegister(RegisterRequest request) throws RemoteException;

    /** The client's side: unpacks the agent's calls. */
    abstract class Stub extends Binder implements IMDMClientService {

        static final int TRANSACTION_HANDLE_REGISTER = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_HANDLE_REGISTER) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            RegisterRequest request = data.readInt() != 0 ? RegisterRequest.CREATOR.createFromParcel(data) : null;
            ServiceResponse response = handleRegister(request);
            reply.writeNoException();
            if (response != null) {
                reply.writeInt(1);
                response.writeToParcel(reply, 0);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
    }
}
