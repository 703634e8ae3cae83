package notifications;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Future;

/**
 * Downloads the image of a push notification. The caller runs {@link #blockingDownload()} on an
 * executor and keeps the {@link #future} and the {@link #task} that completes with the bitmap;
 * {@link #close()} stops a download that is not wanted any more. Images above 1 MiB are refused.
 */
public final class ImageDownload implements Closeable {
    private static final String TAG = "FirebaseMessaging";
    private static final int MAX_IMAGE_SIZE_BYTES = 1024 * 1024;

    private final URL url;
    public volatile Future<?> future;
    public Task<?> task;

    public ImageDownload(URL url) {
        this.url = url;
    }

    public Bitmap blockingDownload() throws IOException {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "Starting download of: " + url);
        }
        byte[] bytes = readBytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("Failed to decode image: " + url);
        }
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Successfully downloaded image: " + url);
        }
        return bitmap;
    }

    private byte[] readBytes() throws IOException {
        URLConnection connection = url.openConnection();
        if (connection.getContentLength() > MAX_IMAGE_SIZE_BYTES) {
            throw new IOException("Content-Length exceeds max size of " + MAX_IMAGE_SIZE_BYTES);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                total += n;
                if (total > MAX_IMAGE_SIZE_BYTES) {
                    throw new IOException("Image exceeds max size of " + MAX_IMAGE_SIZE_BYTES);
                }
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Override
    public void close() {
        Future<?> running = future;
        if (running != null) {
            running.cancel(true);
        }
    }
}
