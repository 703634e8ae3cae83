/*
 * One-way callback for SafeFileStorage.restore that lets the given ServiceState load itself from
 * the stream. Its save side throws AssertionError, so it fails if a store call invokes doSave.
 */
package unnamed;

import com.dorrarex.components.io.SafeFileStorage;
import com.norsavia.shared.iface.ServiceState;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

final class ServiceStateLoader implements SafeFileStorage.FileOperationCallback {
	private ServiceStateFileStorage owner;
	private ServiceState state;

	ServiceStateLoader(ServiceStateFileStorage owner, ServiceState state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public final void doLoad(FileInputStream stream) throws IOException {
		this.state.load(stream);
	}

	@Override
	public final void doSave(FileOutputStream stream) {
		throw new AssertionError();
	}
}
