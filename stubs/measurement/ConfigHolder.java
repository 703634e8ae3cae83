// Stand-in for Google Analytics for Firebase's measurement service (play-services-measurement, not
// served): the service's utilities that build events and hand results back to the caller's receiver.
package measurement;

import android.os.Bundle;

import app.sync.ServiceHost;

import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zzbf;

public final class ConfigHolder {
    /** The service host these utilities belong to. */
    public final ServiceHost host;

    public ConfigHolder(ServiceHost host) {
        this.host = host;
    }

    /**
     * Builds an event from its name and parameters. With copyParams the event keeps a copy of the
     * bundle, so later changes of the caller's bundle don't reach it.
     */
    public zzbf buildEvent(String name, Bundle params, String origin, long timeMillis, boolean copyParams) {
        Bundle eventParams = params == null ? new Bundle() : (copyParams ? new Bundle(params) : params);
        return new zzbf(name, new zzba(eventParams), origin, timeMillis);
    }

    /** Hands a byte array result to the receiver, under the key "r" of its bundle. */
    public void returnBytes(zzdd receiver, byte[] value) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("r", value);
        receiver.a(bundle);
    }
}
