// Stand-in for Firebase Remote Config's realtime HTTP client (firebase-config, not served): opens the update stream, reads its messages, backs off after failed connections and retries while retries remain.
package config;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConfigHttpClient {
    private static final int[] BACKOFF_MINUTES = {2, 4, 8, 16, 32, 64, 128, 256, 512};

    public final FetchStatusStore metadataStore;
    public final String namespace;
    public int retriesRemaining = 8;
    private final String projectNumber;
    private final String apiKey;
    private final String packageName;
    private final ScheduledExecutorService executor;
    private final Runnable streamStarter;
    private boolean inProgress;
    private FirebaseRemoteConfigException streamError;
    private String lastMessage;

    public ConfigHttpClient(FetchStatusStore metadataStore, String namespace, String projectNumber, String apiKey,
                            String packageName, ScheduledExecutorService executor, Runnable streamStarter) {
        this.metadataStore = metadataStore;
        this.namespace = namespace;
        this.projectNumber = projectNumber;
        this.apiKey = apiKey;
        this.packageName = packageName;
        this.executor = executor;
        this.streamStarter = streamStarter;
    }

    public static boolean isRetryableStatus(int code) {
        return code == 408 || code == 429 || code == 502 || code == 503 || code == 504;
    }

    public static void closeConnection(HttpURLConnection connection) {
        if (connection == null) {
            return;
        }
        connection.disconnect();
        try {
            connection.getInputStream().close();
            if (connection.getErrorStream() != null) {
                connection.getErrorStream().close();
            }
        } catch (IOException e) {
            Log.d("FirebaseRemoteConfig", "Error closing connection stream.", e);
        }
    }

    /** The body of an error response, or a generic message when there is none. */
    public static String readErrorMessage(InputStream errorStream) {
        String message = "Unable to connect to the server, access is forbidden. HTTP status code: 403";
        if (errorStream == null) {
            return message;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream, StandardCharsets.UTF_8))) {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            return body.length() == 0 ? message : body.toString();
        } catch (IOException e) {
            return message;
        }
    }

    public synchronized void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public synchronized boolean isInProgress() {
        return this.inProgress;
    }

    public String buildUrl(String namespace) {
        return "https://firebaseremoteconfigrealtime.googleapis.com/v1/projects/" + this.projectNumber
                + "/namespaces/" + namespace + ":streamFetchInvalidations";
    }

    public void setRequestHeaders(HttpURLConnection connection, String installationId, String authToken) {
        connection.setRequestProperty("X-Goog-Firebase-Installations-Auth", authToken);
        connection.setRequestProperty("X-Goog-Api-Key", this.apiKey);
        connection.setRequestProperty("X-Android-Package", this.packageName);
        connection.setRequestProperty("X-Goog-Installation-Id", installationId);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
    }

    /** Counts one more failed connection and backs off exponentially from the given time. */
    public void recordFailedConnection(Date now) {
        int failures = this.metadataStore.getRealtimeFailedStreams() + 1;
        int minutes = BACKOFF_MINUTES[Math.min(failures, BACKOFF_MINUTES.length) - 1];
        this.metadataStore.setRealtimeBackoff(failures, new Date(now.getTime() + TimeUnit.MINUTES.toMillis(minutes)));
    }

    /** Stops retrying after an error the server reports as final. */
    public synchronized void reportStreamError(FirebaseRemoteConfigException error) {
        this.streamError = error;
        this.retriesRemaining = 0;
        Log.e("FirebaseRemoteConfig", "Realtime stream closed with an error.", error);
    }

    public synchronized FirebaseRemoteConfigException getStreamError() {
        return this.streamError;
    }

    /** Opens the stream again once the backoff ends, while retries remain. */
    public synchronized void scheduleRetry() {
        if (this.retriesRemaining <= 0 || this.streamStarter == null) {
            return;
        }
        this.retriesRemaining--;
        long delay = Math.max(0L, this.metadataStore.getRealtimeBackoffEnd().getTime() - System.currentTimeMillis());
        this.executor.schedule(this.streamStarter, delay, TimeUnit.MILLISECONDS);
    }

    public StreamHandler createStreamHandler(HttpURLConnection connection) {
        return new StreamHandler(connection);
    }

    public synchronized String getLastMessage() {
        return this.lastMessage;
    }

    /** Reads the update messages of an open stream until the server closes it. */
    public final class StreamHandler {
        private final HttpURLConnection connection;

        StreamHandler(HttpURLConnection connection) {
            this.connection = connection;
        }

        public void listen() throws IOException {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(this.connection.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder message = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    message.append(line);
                    if (line.trim().endsWith("}")) {
                        synchronized (ConfigHttpClient.this) {
                            ConfigHttpClient.this.lastMessage = message.toString();
                        }
                        message.setLength(0);
                    }
                }
            }
        }
    }
}
