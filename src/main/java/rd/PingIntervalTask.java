/*
 * Periodic ping task over connection e. Under e's lock, it treats n below m as an unanswered
 * earlier ping and fails the connection through b(null). Otherwise it bumps m and sends a ping.
 */
package rd;

import java.io.IOException;

public final class PingIntervalTask extends od.a_2 {
    public final long f;
    public final q_2 e;

    public PingIntervalTask(String name, q_2 connection, long intervalNanos) {
        this.e = connection;
        this.f = intervalNanos;
        boolean cancelable = true;
        super(name, cancelable);
    }

    @Override
    public final long a() {
        boolean failed = false;
        long result = -1;
        q_2 connection = this.e;
        synchronized (connection) {
            long received = connection.n;
            long sent = connection.m;
            if (received < sent) {
                failed = true;
            } else {
                connection.m = ++sent;
            }
        }
        if (failed) {
            connection.b(null);
        } else {
            try {
                connection.y.h(1, 0, false);
            } catch (IOException exception) {
                connection.b(exception);
            }
            // Reached even after a send IOException, so f is returned whenever the counter check
            // passed; -1 follows only the b(null) path.
            result = this.f;
        }
        return result;
    }
}
