// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the network client of the measurement scion; responses are handed to its worker thread.
package Y1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class y0_2 {
    /** The scion the client belongs to. */
    public final Object b;
    private final Worker worker = new Worker();

    public y0_2(Y_2 scion) {
        this.b = scion;
    }

    public Worker e0() {
        return worker;
    }

    /** Reads the whole response body of the connection. */
    public static byte[] l1(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    /** The single worker thread that responses are delivered on, in order. */
    public static final class Worker {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void q1(z0_2 response) {
            executor.execute(response);
        }
    }
}
