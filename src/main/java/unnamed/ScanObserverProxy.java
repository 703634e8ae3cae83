package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorrarex.kashell.aidl.IScanObserver;

/**
 * Client side of a scan observer living in another process: each call is marshalled in the order
 * IScanObserver$Stub reads it (progress, virus count, report flag, report).
 */
public final class ScanObserverProxy implements IScanObserver {
    private final IBinder remote;

    public ScanObserverProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onScanProgress(int progress, int virusesNumber, ScanReport report) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dorrarex.kashell.aidl.IScanObserver");
            data.writeInt(progress);
            data.writeInt(virusesNumber);
            if (report != null) {
                data.writeInt(1);
                report.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
