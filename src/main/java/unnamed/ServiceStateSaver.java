/*
 * One-way callback for SafeFileStorage.store that lets the given ServiceState save itself to the
 * stream. Its load side throws AssertionError, so it fails if a restore call invokes doLoad.
 */
package unnamed;

import com.dorrarex.components.io.SafeFileStorage;
import com.norsavia.shared.iface.ServiceState;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

final class ServiceStateSaver implements SafeFileStorage.FileOperationCallback {
	private ServiceStateFileStorage owner;
	private ServiceState state;

	ServiceStateSaver(ServiceStateFileStorage owner, ServiceState state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public final void doLoad(FileInputStream stream) {
		throw new AssertionError();
	}

	@Override
	public final void doSave(FileOutputStream stream) throws IOException {
		this.state.save(stream);
	}
}
