/*
 * Handles each entry of a container event in order. A finished decryption moves the manager's
 * decryption progress forward by one, but only while the state is Running. A detected crash is
 * logged and reported under code 48 with the container name, path and crash info. Other entry
 * types are ignored.
 */
package unnamed;

import com.evvania.containers.ContainerEvent;
import com.evvania.endpoint.decryption.EndpointDecryptionStateType;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.reports.Reports;

import java.util.ArrayList;

final class ContainerEventHandler implements EventListener<ContainerEvent> {
	private LanvaViaManager service;

	ContainerEventHandler(LanvaViaManager lanvaViaManager) {
		this.service = lanvaViaManager;
	}
	@Override
	public final void onEvent(ContainerEvent event) {
		for (ContainerEventData data : (ArrayList<ContainerEventData>) ((ContainerEvent) event).events) {
			switch(data.type) {
			case DecryptionFinished:
				if(this.service.decryptionState.state == EndpointDecryptionStateType.Running) {
					LanvaViaManager manager = this.service;
					DecryptionState current = this.service.decryptionState;
					assert current.state == EndpointDecryptionStateType.Running;
					// Builds a new state object instead of changing the current one. It keeps the
					// total and adds one to processed, so 3 of 10 becomes 4 of 10, and then passes
					// it to setDecryptionState.
					DecryptionState next = new DecryptionState(EndpointDecryptionStateType.Running);
					next.total = current.total;
					next.processed = current.processed + 1;
					manager.setDecryptionState(next);
				}
				break;
			case CrashDetected:
				KMSLog.logMessage(EndpointConstants.TAG, "Container crash detected");
				Reports.add(48, data.containerName, data.containerPath, data.extras.getString("crashInfo"));
				break;
			default:
				break;
			}
		}
		return;
	}
}
