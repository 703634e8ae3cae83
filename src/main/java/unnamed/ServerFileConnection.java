package unnamed;

import com.norsavia.updater.UpdateTransport;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The file's size is fetched once, with a GetFileInfo request in the constructor. The content is
 * then streamed in chunks over the same session.
 */
final class ServerFileConnection implements UpdateTransport.Connection {
	private final GetFileInfoCommand info;
	private final SessionBeginRequest session;

	ServerFileConnection(SessionBeginRequest connection, String fileName) throws IOException {
		this.session = connection;

		Map<String, Object> params = new HashMap<>();
		params.put("fileName", fileName);
		this.info = connection.client.execute(connection.sessionId, params, new GetFileInfoCommand(fileName));
		// A null reply or a nonzero error code aborts construction, so no connection exists
		// without file info.
		if (this.info == null || this.info.error.code != 0) {
			throw new IOException("Failed to get " + fileName + " file info from SC");
		}
	}

	@Override
	public final int getContentLength() {
		return (int) this.info.fileSize;
	}

	@Override
	public final String getContentType() {
		return "application/octet-stream";
	}

	@Override
	public final InputStream getInputStream() {
		// Small reads are served from an 8192-byte buffer, so each chunk request usually asks for
		// up to that many bytes.
		return new BufferedInputStream(new ServerFileInputStream(this.session, this.info), 8192);
	}
}
