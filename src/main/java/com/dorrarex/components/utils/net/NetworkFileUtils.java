package com.dorrarex.components.utils.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class NetworkFileUtils {

    private static final String DEFAULT_SCHEME = "http://";
    private static final int BUFFER_SIZE = 8192;

    private NetworkFileUtils() {
    }

    /** 127.0.0.1, the address the local servers and proxies listen on. */
    public static InetAddress getLoopbackIpV4Address() throws IOException {
        return Inet4Address.getByAddress("localhost", new byte[]{127, 0, 0, 1});
    }

    /** Parses the address, taking http:// when it names no scheme. */
    public static URL getUrl(String spec) throws MalformedURLException {
        if (spec == null) {
            throw new MalformedURLException("null url");
        }
        String trimmed = spec.trim();
        if (!trimmed.contains("://")) {
            trimmed = DEFAULT_SCHEME + trimmed;
        }
        return new URL(trimmed);
    }

    /** Opens a connection with the given connect timeout (milliseconds). */
    public static URLConnection openConnection(String spec, int timeout) throws IOException {
        URLConnection connection = getUrl(spec).openConnection();
        connection.setConnectTimeout(timeout);
        return connection;
    }

    /**
     * The response code. A 401 answer without an authentication challenge makes
     * HttpURLConnection throw; that is reported as 401.
     */
    public static int getResponseCode(HttpURLConnection connection) throws IOException {
        try {
            return connection.getResponseCode();
        } catch (IOException e) {
            String message = e.getMessage();
            if (message != null && message.contains("authentication challenge")) {
                return HttpURLConnection.HTTP_UNAUTHORIZED;
            }
            throw e;
        }
    }

    /** Removes the Unicode direction marks and embedding/isolate controls from the text. */
    public static String cutUtf8DirectionMarks(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean mark = c == '\u200E' || c == '\u200F' || c == '\u061C'
                    || (c >= '\u202A' && c <= '\u202E') || (c >= '\u2066' && c <= '\u2069');
            if (!mark) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Copies the stream into the file, replacing it. The buffer may be null. Returns false, with
     * no partial file left, when the copy fails.
     */
    public static boolean saveFile(InputStream in, File file, byte[] buffer) {
        byte[] buf = buffer != null ? buffer : new byte[BUFFER_SIZE];
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            out.flush();
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the copy has failed already
                }
            }
            file.delete();
            return false;
        }
    }

    /**
     * Saves the stream into the file and makes the file readable by everyone, so that another
     * application (the package installer) can open it.
     */
    public static boolean saveFileAndChangeItsMode(InputStream in, File file, byte[] buffer)
            throws IOException {
        if (!saveFile(in, file, buffer)) {
            throw new IOException("Failed to save " + file);
        }
        if (!file.setReadable(true, false)) {
            throw new IOException("Failed to change the mode of " + file);
        }
        return true;
    }
}
