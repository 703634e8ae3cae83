package rd;

import java.io.IOException;

import app.util.SharedHelpers;

public abstract class PaddingLength {
    // Length left once the padding length byte (flag 8) and the padding are removed.
    public static int a(int length, int flags, int padding) throws IOException {
        // Example: length 10 with flag 8 and padding 4 gives 9 - 4 = 5. Padding equal to the
        // remaining length gives 0; larger padding throws.
        if ((flags & 8) != 0) {
            length = length + -1;
        }
        if (padding <= length) {
            return length - padding;
        }
        throw new IOException(SharedHelpers.concatIntsAndStrings(padding, "PROTOCOL_ERROR padding ", length, " > remaining length "));
    }
}
