package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import app.proxy.ConnectionStreams;
import app.messaging.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static helpers: document queries through the content resolver, TLS protocol selection, relaying
 * one HTTP exchange, and the CA certificates received with Wi-Fi networks.
 */
public final class FontResultCallback {
    /** CA certificates of Wi-Fi networks by name ("ssid_name"), in PEM or base64 form. */
    public static final Map<String, String> certificates = new ConcurrentHashMap<>();

    private static final String TAG = "DocumentFile";

    private FontResultCallback() {
    }

    public static boolean isDocumentUri(Context context, Uri uri) {
        return DocumentsContract.isDocumentUri(context, uri);
    }

    /** The column's value for the document, or null when it has none or the query fails. */
    public static String queryString(Context context, Uri uri, String column) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            Log.w(TAG, "Failed query: " + e);
            return null;
        } finally {
            closeQuietly(cursor);
        }
    }

    /** Like queryString, with an empty string in place of a missing value. */
    public static String queryForString(Context context, Uri uri, String column) {
        String value = queryString(context, uri, column);
        return value != null ? value : "";
    }

    /** True when the provider returns a row for the document. */
    public static boolean exists(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"document_id"}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Log.w(TAG, "Failed query: " + e);
            return false;
        } finally {
            closeQuietly(cursor);
        }
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * The supported protocols from TLSv1.minorVersion up, in their given order; SSL protocols are
     * never kept. With none of them supported, the supported list is returned unchanged.
     */
    public static String[] selectProtocols(String[] supported, int minorVersion) {
        ArrayList<String> selected = new ArrayList<>();
        for (String protocol : supported) {
            if ("TLSv1".equals(protocol)) {
                if (minorVersion <= 0) {
                    selected.add(protocol);
                }
            } else if (protocol.startsWith("TLSv1.")) {
                try {
                    if (Integer.parseInt(protocol.substring(6)) >= minorVersion) {
                        selected.add(protocol);
                    }
                } catch (NumberFormatException e) {
                    // not a TLS version
                }
            }
        }
        return selected.isEmpty() ? supported : selected.toArray(new String[0]);
    }

    /**
     * Sends the request to the server side and copies the server's answer to the client side
     * until the server closes the stream.
     */
    public static void forward(HttpRequest request, ConnectionStreams client, ConnectionStreams server) throws IOException {
        OutputStream serverOut = (OutputStream) server.output;
        request.writeTo(serverOut);
        serverOut.flush();
        InputStream serverIn = (InputStream) server.input;
        OutputStream clientOut = (OutputStream) client.output;
        byte[] buffer = new byte[8192];
        int read;
        while ((read = serverIn.read(buffer)) != -1) {
            clientOut.write(buffer, 0, read);
        }
        clientOut.flush();
    }

    /** Keeps the certificate content under its name for the Wi-Fi configuration. */
    public static void storeCertificate(String name, String content) {
        certificates.put(name, content);
    }
}
