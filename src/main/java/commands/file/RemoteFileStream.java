package commands.file;

import app.commands.ParamError;
import app.commands.SessionBeginRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Each read becomes one GetFileChunk request over the session, at the offset this stream tracks
 * itself. fileName is set once and sent with every request.
 */
public final class RemoteFileStream extends InputStream {
    public final SessionBeginRequest session;
    public final FileInfo fileInfo;
    public final HashMap params = new HashMap<>();
    public long position;

    public RemoteFileStream(SessionBeginRequest session, FileInfo fileInfo) {
        this.session = session;
        this.fileInfo = fileInfo;
        params.put("fileName", fileInfo.fileName);
    }

    @Override
    public final int available() {
        // Bytes left according to the reported size; e.g. size 5000 at position 4096 gives 904.
        return (int) Math.min(fileInfo.fileSize - position, Integer.MAX_VALUE);
    }

    @Override
    public final int read() throws IOException {
        final byte[] data = new byte[1];
        return -1 != read(data, 0, 1) ? data[0] & 0xFF : -1;
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        // Never asks past the reported size. At the end this returns -1 without a request;
        // a zero count returns 0 without a request.
        if (count == 0) {
            return 0;
        }
        count = Math.min(count, available());
        if (count <= 0) {
            return -1;
        }

        params.put("startFilePos", position);
        params.put("neededSize", count);
        params.put("category", fileInfo.category.getId());

        final FileChunkResponse response = (FileChunkResponse) session.client.sendRequest(
                session.sessionId, params, new FileChunkResponse(
                "aklwngt:GetFileChunk",
                "aklwngt:GetFileChunkResponse"));

        if (response == null) {
            throw new IOException("Failed to receive file");
        }

        // A non-zero code in the reply becomes an IOException carrying its text.
        if (((ParamError) response.provider).code != 0) {
            throw new IOException(response.provider.toString());
        }

        final byte[] data = response.data;
        if (data == null) {
            throw new IOException("Failed to receive file");
        }
        System.arraycopy(data, 0, buffer, offset, data.length);
        // Advances by the bytes actually returned, which may be fewer than asked for.
        position += data.length;

        return data.length;
    }
}
