package httpserver;

import java.io.IOException;
import java.io.InputStream;

/**
 * HTTP request input stream wrapper. Restricts input stream read length to passed content-length header.
 */
public final class LimitedInputStream extends InputStream {
	public final InputStream stream;
	public int remaining;

	public LimitedInputStream(InputStream stream, int remaining) {
		this.stream = stream;
		this.remaining = remaining;
	}

	@Override
	public final int available() {
		return this.remaining;
	}

	@Override
	public final int read() throws IOException {
		int result;
		if (this.remaining > 0) {
			result = this.stream.read();
			if (result >= 0)
				this.remaining -= 1;
		} else
			result = -1;
		return result;
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		int result;
		if (this.remaining > 0) {
			// never read past the declared content length
			result = this.stream.read(b, off, Math.min(len, this.remaining));
			if (result > 0)
				this.remaining -= result;
		} else
			result = -1;
		return result;
	}
}
