/*
 * One-shot task that calls h(f, g, true) on connection e's y, passing the two stored ints with the
 * third argument set. An IOException from that call is passed to e.b, and each run returns -1.
 */
package rd;

import java.io.IOException;

public final class PingReplyTask extends od.a_2 {
    public final int f;
    public final int g;
    public final q_2 e;

    public PingReplyTask(String name, q_2 connection, int payload1, int payload2) {
        this.e = connection;
        this.f = payload1;
        this.g = payload2;
        boolean cancelable = true;
        super(name, cancelable);
    }

    @Override
    public final long a() {
        int payload1 = this.f;
        int payload2 = this.g;
        q_2 connection = this.e;
        boolean ack = true;
        try {
            connection.y.h(payload1, payload2, ack);
        } catch (IOException exception) {
            connection.b(exception);
        }
        return -1L;
    }
}
