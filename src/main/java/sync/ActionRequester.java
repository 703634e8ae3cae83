package sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.log.AppLog;
import app.logging.Logger2;
import app.touchdown.RemoteCall;

import com.mdm.android.aidl.IMDMAgentService;
import com.mdm.android.aidl.ServiceResponse;

import java.util.Iterator;
import java.util.Set;

/**
 * The connection to the TouchDown agent service for one request: once connected, the request is
 * sent and the service is unbound again, so each binding carries exactly one call. A failed call
 * or a response with a non-zero code is logged.
 */
public final class ActionRequester implements ServiceConnection {
    private static final String TAG = "TouchDown";

    public final Context context;
    public final RemoteCall request;

    public ActionRequester(Context context, RemoteCall request) {
        if (context == null || request == null) {
            throw new NullPointerException("context and request are required");
        }
        this.context = context;
        this.request = request;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            ServiceResponse response = request.call(IMDMAgentService.Stub.asInterface(binder));
            if (response != null && response.code != 0) {
                warn("TouchDown response: " + response.code + " " + response.message, null);
            }
        } catch (RemoteException e) {
            warn("TouchDown agent call failed", e);
        } finally {
            context.unbindService(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    private static void warn(String message, Throwable error) {
        String tag = Logger2.makeTag(TAG);
        Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
        while (iterator.hasNext()) {
            ((AppLog) iterator.next()).warn(tag, message, error);
        }
    }
}
