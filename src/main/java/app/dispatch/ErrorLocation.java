package app.dispatch;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import ksn.discovery.ContentInfoBuilder;

/**
 * Where a server error was raised: the message format with its id, the module and the format
 * arguments.
 *
 * <p>Built from a context, it is the client of the Play Store install referrer service instead:
 * state 0 is disconnected, 2 connected and 3 closed, and service is the bound service while
 * connected.
 */
public class ErrorLocation {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CLOSED = 3;

    public final int kind;
    public int formatId;
    public String format;
    public String locModule;
    public Object args;

    public Context context;
    public volatile int state;
    public volatile Object service;
    public ServiceConnection connection;

    public ErrorLocation(int kind) {
        this.kind = kind;
    }

    public ErrorLocation(Context context) {
        this.kind = 0;
        this.context = context.getApplicationContext();
    }

    /**
     * Asks the connected service for the install referrer of this app.
     *
     * @throws IllegalStateException when the service is not connected
     */
    public ContentInfoBuilder fetchDetails() throws RemoteException {
        Object referrerService = this.service;
        if (this.state != STATE_CONNECTED || referrerService == null) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        Bundle request = new Bundle();
        request.putString("package_name", this.context.getPackageName());
        Bundle details = ((IGetInstallReferrerService) referrerService).c(request);
        return new ContentInfoBuilder(details);
    }

    /** Unbinds from the service; the client cannot be used afterwards. */
    public void endConnection() {
        this.state = STATE_CLOSED;
        ServiceConnection serviceConnection = this.connection;
        if (serviceConnection != null && this.context != null) {
            this.context.unbindService(serviceConnection);
            this.connection = null;
        }
        this.service = null;
    }
}
