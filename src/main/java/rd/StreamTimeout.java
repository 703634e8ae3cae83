/*
 * Timeout hook for stream m. k cancels the stream with ErrorCode.CANCEL and, unless an earlier
 * timeout ping is still unmatched, queues a ping on the connection's task queue. l turns a true
 * i() check into a SocketTimeoutException.
 */
package rd;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.internal.http2.ErrorCode;
import app.util.SharedHelpers;

public final class StreamTimeout
extends xd.d_2 {
    public final y_2 m;

    public StreamTimeout(y_2 m) {
        this.m = m;
    }

    @Override
    public final IOException j(IOException cause) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // The cause is attached only when one is given, so l's j(null) yields a bare "timeout"
        // exception.
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }

    @Override
    public final void k() {
        y_2 stream = this.m;
        ErrorCode errorCode = ErrorCode.CANCEL;
        stream.e(errorCode);
        q_2 connection = this.m.b;
        synchronized (connection) {
            long received = connection.p;
            long sent = connection.o;
            // p below o means a ping counted here in o has not yet been matched in p, so k returns
            // without queueing another.
            boolean pending = received < sent;
            if (!pending) {
                connection.o = sent + 1L;
                long now = System.nanoTime();
                // One second in nanoseconds, so q becomes the System.nanoTime value one second
                // from now.
                long timeout = 1000000000;
                connection.q = now + timeout;
            } else {
                return;
            }
        }
        od.c_2 taskQueue = connection.i;
        StringBuilder stringBuilder = new StringBuilder();
        String connectionName = connection.d;
        String suffix = " ping";
        String name = SharedHelpers.appendTwoStrings(stringBuilder, connectionName, suffix);
        od.b_2 pingTask = new od.b_2(2, name, connection);
        long delay = 0L;
        taskQueue.c(pingTask, delay);
    }

    public final void l() throws IOException {
        boolean timedOut = this.i();
        if (timedOut) {
            IOException timeoutException = this.j(null);
            throw timeoutException;
        }
    }
}
