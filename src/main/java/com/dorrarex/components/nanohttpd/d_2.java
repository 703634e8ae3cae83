package com.dorrarex.components.nanohttpd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One request on a connection of the server. {@link #f} is the decoded path, {@link #g} the
 * method, {@link #i} the headers (names in lower case), {@link #c} the stream the body is read
 * from and {@link #queryString} what follows "?".
 */
public class d_2 {
    private static final int MAX_HEADER_LINE = 8192;

    public final h_2 server;
    public final InputStream c;
    public final OutputStream outputStream;
    public final InetAddress remoteAddress;
    public String f;
    public NanoHTTPD$Method g;
    public final Map<String, String> i = new HashMap<>();
    public String queryString;

    public d_2(h_2 server, InputStream inputStream, OutputStream outputStream, InetAddress remoteAddress) {
        this.server = server;
        this.c = new BufferedInputStream(inputStream, MAX_HEADER_LINE);
        this.outputStream = outputStream;
        this.remoteAddress = remoteAddress;
    }

    /** The path of the request. */
    public String getUri() {
        return f;
    }

    /**
     * Reads the request line and headers, lets the server answer and sends the answer. A request
     * that can't be parsed is answered with 400; a server failure with 500.
     */
    public void execute() throws IOException {
        String requestLine = readLine();
        if (requestLine == null || requestLine.isEmpty()) {
            throw new IOException("Connection closed before a request");
        }
        g response;
        String[] parts = requestLine.split(" ");
        g = parts.length == 3 ? NanoHTTPD$Method.lookup(parts[0]) : null;
        if (g == null) {
            response = h_2.c(NanoHTTPD$Response$Status.BAD_REQUEST, "BAD REQUEST: Syntax error");
        } else {
            String target = parts[1];
            int query = target.indexOf('?');
            if (query >= 0) {
                queryString = target.substring(query + 1);
                target = target.substring(0, query);
            }
            f = URLDecoder.decode(target, "UTF-8");
            String line;
            while ((line = readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    i.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            try {
                response = server.e(this);
            } catch (RuntimeException e) {
                response = h_2.c(NanoHTTPD$Response$Status.INTERNAL_ERROR, "SERVER INTERNAL ERROR");
            }
            if (response == null) {
                response = h_2.c(NanoHTTPD$Response$Status.NOT_FOUND, "Not Found");
            }
        }
        response.send(outputStream);
    }

    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = c.read()) != -1) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
            if (line.size() > MAX_HEADER_LINE) {
                throw new IOException("Header line too long");
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
