// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): one network response, delivered to the callback of its request.
package Y1;

import network.NetworkResultCallback;

import java.io.IOException;
import java.util.Map;

public final class z0_2 implements Runnable {
    public final int kind;
    /** The callback of the request. */
    public NetworkResultCallback a;
    /** The HTTP status, 0 when none was read. */
    public int b;
    /** The request task. */
    public Object c;
    public IOException d;
    public byte[] e;
    public Map<?, ?> f;

    public z0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (a != null) {
            a.onResult(null, b, d, e, f);
        }
    }
}
