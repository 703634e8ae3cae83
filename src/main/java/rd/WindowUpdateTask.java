/*
 * One-shot task that calls m(f, g) on connection e's y with the stored stream id and increment. An
 * IOException from that call is handed to e.b instead of propagating, and each run returns -1.
 */
package rd;

import java.io.IOException;

public final class WindowUpdateTask extends od.a_2 {
    public final long g;
    public final q_2 e;
    public final int f;

    public WindowUpdateTask(String name, q_2 connection, int streamId, long increment) {
        this.e = connection;
        this.f = streamId;
        this.g = increment;
        boolean cancelable = true;
        super(name, cancelable);
    }

    @Override
    public final long a() {
        long increment = this.g;
        q_2 connection = this.e;
        int streamId = this.f;
        try {
            connection.y.m(streamId, increment);
        } catch (IOException exception) {
            connection.b(exception);
        }
        return -1L;
    }
}
