package com.dorrarex.components.nanohttpd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * An HTTP response: status, content type and a body of known length (or, with a negative
 * length, up to the end of the stream). The connection is closed after it is sent.
 */
public class Response {
    public final IStatus status;
    public final String mimeType;
    public final InputStream data;
    public final long totalBytes;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Response(IStatus status, String mimeType, InputStream data, long totalBytes) {
        this.status = status;
        this.mimeType = mimeType;
        this.data = data;
        this.totalBytes = totalBytes;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Writes the status line, the headers and the body, then closes the body stream. */
    public void send(OutputStream out) throws IOException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder head = new StringBuilder("HTTP/1.1 ")
                .append(status.getRequestStatus()).append(' ').append(status.getDescription()).append("\r\n");
        if (mimeType != null) {
            head.append("Content-Type: ").append(mimeType).append("\r\n");
        }
        head.append("Date: ").append(dateFormat.format(new Date())).append("\r\n");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("Connection: close\r\n");
        if (totalBytes >= 0) {
            head.append("Content-Length: ").append(totalBytes).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
        if (data != null) {
            try {
                byte[] buffer = new byte[16 * 1024];
                long remaining = totalBytes >= 0 ? totalBytes : Long.MAX_VALUE;
                while (remaining > 0) {
                    int read = data.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    remaining -= read;
                }
            } finally {
                NanoHTTPD.safeClose(data);
            }
        }
        out.flush();
    }
}
