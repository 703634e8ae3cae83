package unnamed;

import com.norsavia.updater.UpdateTransport;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.UnexpectedResponseException;

import java.io.Closeable;
import java.io.IOException;

/**
 * Update transport that downloads through a server session. The session is opened on first use,
 * shared by every connection, and kept until close().
 */
public final class KlUpdateTransport implements UpdateTransport, Closeable {
	private SessionBeginRequest instance;

	@Override
	public final Connection openConnection(String url) throws IOException {
		// The lock makes concurrent first calls create only one session.
		synchronized (this) {
			if (this.instance == null) {
				this.instance = new ProxyClient(SyncController.getInstance().createConnection(DeviceCapabilities.getEmptyList())).openSession();
			}
		}

		// The server expects the path relative to the "index/" or "bases/" folder
		int idx = url.lastIndexOf("index/");
		if (idx == -1) {
			idx = url.lastIndexOf("bases/");
		}

		String fileName = (idx != -1) ? url.substring(idx) : url;
		return new ServerFileConnection(this.instance, fileName);
	}

	@Override
	public final synchronized void close() throws CommandProcessException, UnexpectedResponseException {
		if (this.instance != null) {
			this.instance.close();
			this.instance = null;
		}
	}
}
