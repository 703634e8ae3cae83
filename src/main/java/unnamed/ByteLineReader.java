/*
 * Splits a byte array into lines ended by the UTF-16LE bytes of CR LF, a four-byte delimiter.
 * Callers loop while position is below data.length and call readLine each time. readLine returns
 * the bytes before the next delimiter and moves position past it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

final class ByteLineReader {
    byte[] data;
    private byte[] delimiter;
    int position;

    public ByteLineReader(byte[] data) throws UnsupportedEncodingException {
        this.data = data;
        this.delimiter = "\r\n".getBytes("UTF-16LE");
        this.position = 0;
    }

    /**
     * The delimiter is checked at every byte offset, not only at even ones. A last line without a
     * delimiter is returned whole. A delimiter at the very end leaves position equal to length, so
     * no empty trailing line follows. Calling at or past the end throws EOFException.
     */
    public final byte[] readLine() throws IOException {
        if (this.position >= this.data.length) {
            throw new EOFException();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (this.position < this.data.length) {
            // Bytes are compared only while at least four remain. The last three bytes cannot hold
            // a delimiter, so they are copied as data.
            if (this.position <= this.data.length - this.delimiter.length) {
                boolean delimiterFound = true;
                int i = 0;
                while (i < this.delimiter.length) {
                    if (this.delimiter[i] != this.data[this.position + i]) {
                        delimiterFound = false;
                        break;
                    }
                    i++;
                }
                if (delimiterFound) {
                    this.position = this.delimiter.length + this.position;
                    break;
                }
            }
            byteArrayOutputStream.write(this.data[this.position]);
            this.position++;
        }
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return toByteArray;
    }
}
