package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads a server file by position, with one chunk request per read call. The position advances
 * only after a successful copy.
 */
final class ServerFileInputStream extends InputStream {
	private long startFilePos;
	private final SessionBeginRequest session;
	/**
	 * One map is reused for every request. fileName is set once, and the position and size are
	 * overwritten on each read.
	 */
	private final HashMap requestParams = new HashMap();
	private final GetFileInfoCommand info;

	ServerFileInputStream(SessionBeginRequest session, GetFileInfoCommand info) {
		this.session = session;
		this.info = info;
		this.requestParams.put("fileName", this.info.fileName);
	}

	@Override
	public final int read() throws IOException {
		byte[] buf = new byte[1];
		// Both end of file and a zero-byte result map to -1.
		if (read(buf, 0, 1) <= 0) return -1;

		return buf[0] & 0xff;
	}

	@Override
	public final int read(byte[] out, int off, int len) throws IOException {
		// The remaining size caps the request. With fileSize 10000, position 8192 and len 8192,
		// only 1808 bytes are asked for.
		int toRead = Math.min(len, (int) (this.info.fileSize - this.startFilePos));
		if (toRead <= 0) return -1;

		this.requestParams.put("startFilePos", startFilePos);
		this.requestParams.put("neededSize", toRead);

		FileChunkCommand cmd = this.session.client.execute(this.session.sessionId, this.requestParams, new FileChunkCommand());

		if (cmd == null) throw new IOException("Failed to receive file");
		if (cmd.error.code != 0) throw new IOException(cmd.error.toString());

		// The reply must hold at least toRead bytes.
		System.arraycopy(cmd.data, 0, out, off, toRead);
		this.startFilePos += toRead;

		return toRead;
	}
}
