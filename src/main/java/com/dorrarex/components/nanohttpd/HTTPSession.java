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
 * One request on a connection of the server. {@link #uri} is the decoded path, {@link #method}
 * the method, {@link #headers} the headers (names in lower case), {@link #inputStream} the stream
 * the body is read from and {@link #queryString} what follows "?".
 */
public class HTTPSession {
    private static final int MAX_HEADER_LINE = 8192;

    public final NanoHTTPD server;
    public final InputStream inputStream;
    public final OutputStream outputStream;
    public final InetAddress remoteAddress;
    public String uri;
    public NanoHTTPD$Method method;
    public final Map<String, String> headers = new HashMap<>();
    public String queryString;

    public HTTPSession(NanoHTTPD server, InputStream inputStream, OutputStream outputStream, InetAddress remoteAddress) {
        this.server = server;
        this.inputStream = new BufferedInputStream(inputStream, MAX_HEADER_LINE);
        this.outputStream = outputStream;
        this.remoteAddress = remoteAddress;
    }

    /** The path of the request. */
    public String getUri() {
        return uri;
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
        Response response;
        String[] parts = requestLine.split(" ");
        method = parts.length == 3 ? NanoHTTPD$Method.lookup(parts[0]) : null;
        if (method == null) {
            response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD$Response$Status.BAD_REQUEST, "BAD REQUEST: Syntax error");
        } else {
            String target = parts[1];
            int query = target.indexOf('?');
            if (query >= 0) {
                queryString = target.substring(query + 1);
                target = target.substring(0, query);
            }
            uri = URLDecoder.decode(target, "UTF-8");
            String line;
            while ((line = readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            try {
                response = server.serve(this);
            } catch (RuntimeException e) {
                response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD$Response$Status.INTERNAL_ERROR, "SERVER INTERNAL ERROR");
            }
            if (response == null) {
                response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD$Response$Status.NOT_FOUND, "Not Found");
            }
        }
        response.send(outputStream);
    }

    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = inputStream.read()) != -1) {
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
