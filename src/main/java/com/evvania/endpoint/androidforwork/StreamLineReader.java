package com.evvania.endpoint.androidforwork;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the UTF-8 text lines of a command straight from the connection's stream, a byte at a
 * time, so that the raw file bytes a command sends after its lines stay in the stream for the
 * command to copy.
 */
final class StreamLineReader extends BufferedReader {
    private final InputStream input;

    StreamLineReader(InputStream input) {
        super(new InputStreamReader(input, StandardCharsets.UTF_8));
        this.input = input;
    }

    @Override
    public String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = input.read()) != -1 && b != '\n') {
            line.write(b);
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        byte[] bytes = line.toByteArray();
        int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }
}
