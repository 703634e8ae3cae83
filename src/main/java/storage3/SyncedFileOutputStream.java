/*
 * FileOutputStream that forces written data to the device with FileDescriptor.sync on every flush
 * and again before closing.
 */
package storage3;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SyncedFileOutputStream extends FileOutputStream {

	public SyncedFileOutputStream(File file) throws FileNotFoundException {
		super(file);
	}

	@Override
	public final void close() throws IOException {
		final FileDescriptor fd = this.getFD();
		// The validity check skips sync once the descriptor is no longer valid, so a repeated
		// close goes straight to super.close.
		if (fd.valid()) {
			fd.sync();
		}
		super.close();
	}

	@Override
	public final void flush() throws IOException {
		super.flush();
		this.getFD().sync();
	}
}
