/*
 * Saves a name and version to a stream after a fixed int marker, in the order marker, name,
 * version; readFrom must read them back in the same order. A stream that starts with a different
 * int resets the record to "" and 0 instead of throwing.
 */
package app.logging;

import app.persistence.StreamSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VersionedRecord implements StreamSerializer {
    public int version;
    public String name;

    public VersionedRecord(int i, String str) {
        this.version = i;
        this.name = str;
    }

    @Override
    public void readFrom(InputStream inputStream) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        // The marker is consumed even when it does not match. A stream that ends early throws
        // EOFException.
        if (dataInputStream.readInt() == -1288339907) {
            this.name = dataInputStream.readUTF();
            this.version = dataInputStream.readInt();
            return;
        }
        this.name = "";
        this.version = 0;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        dataOutputStream.writeInt(-1288339907);
        // writeUTF throws NullPointerException for a null name and UTFDataFormatException when the
        // encoded name exceeds 65535 bytes.
        dataOutputStream.writeUTF(this.name);
        dataOutputStream.writeInt(this.version);
    }

    public VersionedRecord() {
    }
}
