package core;

import app.connection.ConnectionResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLException;

/**
 * The steps of one JSON request to the activation service over HTTPS: prepare the connection,
 * send the body, read the answer.
 */
public final class HttpsRequester {
    private HttpsRequester() {
    }

    /** A POST that sends and receives JSON, without caches. */
    public static void prepare(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setRequestProperty("Accept", "application/json");
    }

    public static void writeBody(HttpURLConnection connection, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        connection.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(bytes);
            out.flush();
        }
    }

    /**
     * The answer: code 0 with the body for HTTP 200, -4 for a TLS failure, otherwise -3 with the
     * HTTP status.
     */
    public static ConnectionResult readResult(HttpURLConnection connection) throws IOException {
        int status;
        try {
            status = connection.getResponseCode();
        } catch (SSLException e) {
            return new ConnectionResult(-4, e.toString(), null);
        }
        if (status != HttpURLConnection.HTTP_OK) {
            return new ConnectionResult(-3, connection.getResponseMessage(), status);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return new ConnectionResult(0, new String(buffer.toByteArray(), StandardCharsets.UTF_8), null);
        }
    }
}
