/*
 * Client-side Binder proxy that sends two kinds of calls to a remote agent service and unparcels
 * the replies. Each call fills a data parcel, transacts, rethrows any remote exception, and reads
 * an AgentResponse only when the reply flags one as present.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.mdm.android.aidl.IMDMAgentService;

public final class MdmAgentServiceProxy implements IInterface {
    private IBinder remote;

    public MdmAgentServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final AgentResponse queryByName(String name) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        AgentResponse response;
        try {
            // The remote side expects this interface token ahead of the arguments.
            data.writeInterfaceToken("com.mdm.android.aidl.IMDMAgentService");
            data.writeString(name);
            // Code 1 carries one string argument; flags 0 make this a blocking call that waits for
            // the reply.
            this.remote.transact(1, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply, before any result is
            // read.
            reply.readException();
            // A zero presence flag means the service returned null.
            if (reply.readInt() != 0) {
                response = AgentResponse.CREATOR.createFromParcel(reply);
                return response;
            }

            response = null;
        } finally {
            // Both parcels go back to the pool even on the early return or an exception.
            reply.recycle();
            data.recycle();
        }

        return response;
    }

    public final AgentResponse submitRequest(AgentRequest request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        AgentResponse response;
        try {
            data.writeInterfaceToken("com.mdm.android.aidl.IMDMAgentService");
            if (request != null) {
                // A leading 1 or 0 tells the receiver whether a request object follows, so a null
                // request sends only the 0.
                data.writeInt(1);
                request.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }

            this.remote.transact(2, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                response = AgentResponse.CREATOR.createFromParcel(reply);
                return response;
            }

            response = null;
        } finally {
            reply.recycle();
            data.recycle();
        }

        return response;
    }
}
