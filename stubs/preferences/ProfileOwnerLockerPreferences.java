// Stand-in for Google Analytics for Firebase's measurement service (play-services-measurement, not
// served): the task that asks the bound service for the app's conditional user properties and hands
// them to the caller's receiver.
package preferences;

import android.os.Bundle;
import android.os.RemoteException;

import app.sync.ConnectionHolder;

import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.measurement.internal.zzfp;
import com.google.android.gms.measurement.internal.zzn;

import java.util.ArrayList;
import java.util.List;

public final class ProfileOwnerLockerPreferences implements Runnable {
    /** The only kind of request this task runs: fetch the conditional user properties. */
    public static final int KIND_CONDITIONAL_PROPERTIES = 1;

    private final ConnectionHolder client;
    private final String origin;
    private final String name;
    private final zzn app;
    private final zzdd receiver;

    public ProfileOwnerLockerPreferences(ConnectionHolder client, String origin, String name, zzn app, zzdd receiver, int kind) {
        if (kind != KIND_CONDITIONAL_PROPERTIES) {
            throw new IllegalArgumentException("Unknown request kind " + kind);
        }
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.app = app;
        this.receiver = receiver;
    }

    /**
     * The receiver always gets an answer: the properties the service sent, or an empty list when
     * no service is bound or the call fails.
     */
    @Override
    public void run() {
        ArrayList<Bundle> properties = new ArrayList<>();
        try {
            zzfp service = client.service;
            if (service != null) {
                Object result = service.p0(origin, name, app);
                if (result instanceof List) {
                    for (Object property : (List<?>) result) {
                        if (property instanceof Bundle) {
                            properties.add((Bundle) property);
                        }
                    }
                }
                client.afterServiceCall();
            } else {
                client.logger().error.log("Failed to get conditional properties; not connected to service", origin, name);
            }
        } catch (RemoteException e) {
            client.logger().error.logWith(e, "Failed to get conditional properties; remote exception", origin, name);
        } finally {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("r", properties);
            receiver.a(bundle);
        }
    }
}
