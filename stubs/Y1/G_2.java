// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): conversions between logged events and the events of the event editing rules.
package Y1;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.d_2;
import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zzbf;

import java.util.HashMap;
import java.util.Map;

public final class G_2 {
    private G_2() {
    }

    /**
     * The parameters of a bundle as a map. With nested set, a bundle value becomes a map too;
     * otherwise it is kept as it is.
     */
    public static Map<String, Object> A1(boolean nested, Bundle params) {
        Map<String, Object> map = new HashMap<>();
        if (params == null) {
            return map;
        }
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (nested && value instanceof Bundle) {
                value = A1(true, (Bundle) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /** A logged event (origin "app") for an event of the editing rules. */
    public static zzbf v1(d_2 event) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : event.c.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) value);
            } else if (value != null) {
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        String name = j0_2.c(event.a, j0_2.a, j0_2.c);
        return new zzbf(name != null ? name : event.a, new zzba(bundle), "app", event.b);
    }
}
