// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the service that sends the collected events, gzip-compressed, to the collection endpoint.
package app.sync;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPOutputStream;

public final class UploadService {
    /** Compresses request bodies. */
    public static final class Compressor {
        public byte[] compress(byte[] data) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(data);
            }
            return bytes.toByteArray();
        }
    }

    public final Object host;
    private final LogManager logManager;
    private final Uploader uploader;
    private final Compressor compressor = new Compressor();

    public UploadService(Object host, LogManager logManager, Uploader uploader) {
        this.host = host;
        this.logManager = logManager;
        this.uploader = uploader;
    }

    public LogManager getLogManager() {
        return logManager;
    }

    public Uploader getUploader() {
        return uploader;
    }

    public Compressor getCompressor() {
        return compressor;
    }

    public static byte[] readResponse(HttpURLConnection connection) throws IOException {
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
}
