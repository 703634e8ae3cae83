package advertising;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import deviceid.AdvertisingIdProvider;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from the Google Play services advertising id service, the way the
 * Play services client does: bind to the service, ask it over its binder, unbind. Without the
 * service (no Play services, or called on the main thread) there is no id and null is returned.
 */
public final class DefaultAdvertisingIdProvider implements AdvertisingIdProvider {
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;
    private static final long BIND_TIMEOUT_SECONDS = 10;

    public final Context context;

    public DefaultAdvertisingIdProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getAdvertisingId() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                binders.clear();
            }
        };
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            return null;
        }
        if (!bound) {
            return null;
        }
        try {
            IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            return binder == null ? null : readId(binder);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            context.unbindService(connection);
        }
    }

    private static String readId(IBinder binder) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(TRANSACTION_GET_ID, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (RemoteException | RuntimeException e) {
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
