package app.core;

import org.bouncycastle.operator.RuntimeOperatorException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.SignatureException;
import java.util.HashMap;

/**
 * A pair of values, first and second, that its holders fill and read.
 *
 * <p>Built from a Signature it verifies signatures; built with a buffer and a MessageDigest it
 * digests what is written to its output stream; built from a bases folder it lists the files
 * already unpacked there.
 */
public class ActivationPair implements verification.Verifier {
    /** Lists the files unpacked in a bases folder, one "name size" pair a line. */
    public static final String UNPACKED_LIST = "unpacked_files.lst";

    public final int kind;
    public Object first;
    public Object second;
    public Object telemetry;
    public Object signedTicket;
    public Object manager;
    public Object path;
    public Object buffer;
    public Object digest;
    public Object entries;
    public Object file;

    /** A license ticket is built from its header, first, and its signed body, second. */
    public ActivationPair(Object first, Object second) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.telemetry = first;
        this.signedTicket = second;
    }

    public ActivationPair(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public ActivationPair(Object first) {
        this(first, null);
    }

    public ActivationPair(int kind) {
        this.kind = kind;
    }

    /**
     * Reads the list of unpacked files of the folder into entries (name to size); a missing or
     * unreadable list gives no entries.
     */
    public ActivationPair(File folder) {
        this.kind = 0;
        File list = new File(folder, UNPACKED_LIST);
        HashMap<String, Long> map = new HashMap<>();
        if (list.isFile()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(list))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int space = line.lastIndexOf(' ');
                    if (space <= 0) {
                        continue;
                    }
                    try {
                        map.put(line.substring(0, space), Long.parseLong(line.substring(space + 1).trim()));
                    } catch (NumberFormatException e) {
                        // a malformed line is skipped
                    }
                }
            } catch (IOException e) {
                map.clear();
            }
        }
        this.entries = map;
        this.file = list;
    }

    /** Verifies signatureBytes with the Signature held as first, already fed with the data. */
    public boolean verify(byte[] signatureBytes) {
        try {
            return ((Signature) this.first).verify(signatureBytes);
        } catch (SignatureException e) {
            throw new RuntimeOperatorException("exception obtaining signature: " + e.getMessage(), e);
        }
    }

    /** The stream the digested data is written to. */
    public OutputStream getOutputStream() {
        return (OutputStream) this.buffer;
    }

    /** Digests what was written since the last call and starts again with an empty buffer. */
    public byte[] getDigest() {
        ByteArrayOutputStream out = (ByteArrayOutputStream) this.buffer;
        byte[] result = ((MessageDigest) this.digest).digest(out.toByteArray());
        out.reset();
        return result;
    }
}
