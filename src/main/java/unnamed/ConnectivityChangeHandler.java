/*
 * When a connectivity event reports a connection, asks the manager to start work. It starts a
 * decryption check only while anti-theft setting 31 is false, a restart sync only when stored
 * custom command statuses exist, and a certificates request every time. An event that reports no
 * connection does nothing.
 */
package unnamed;

import com.evvania.endpoint.CustomCommandStatusesStorage;
import com.evvania.kmsdaemon.ConnectivityStateReceiver$ConnectivityStateChangedEvent;

final class ConnectivityChangeHandler implements EventListener<ConnectivityStateReceiver$ConnectivityStateChangedEvent> {
	private LanvaViaManager service;

	ConnectivityChangeHandler(LanvaViaManager lanvaViaManager) {
		this.service = lanvaViaManager;
	}
	@Override
	public final void onEvent(ConnectivityStateReceiver$ConnectivityStateChangedEvent event) {
		if(((ConnectivityStateReceiver$ConnectivityStateChangedEvent)event).connected) {
			if(!((Boolean)((AntiTheftSettings)Settings2.instance.getSection(2)).getValue(31)).booleanValue()) {
				this.service.startDecryptionCheck();
			}

			CustomCommandStatusesStorage.getInstance();
			if(!CustomCommandStatusesStorage.getStatuses().isEmpty()) {
				this.service.startRestartSync();
			}

			this.service.startCertificatesRequest();
		}
		return;
	}
}
