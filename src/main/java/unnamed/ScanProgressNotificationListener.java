/*
 * Passes the service state from antivirus ServiceStateChanged events to the owning
 * StatusNotification and ignores other event types.
 */
package unnamed;

import com.evvania.antivirus.AntivirusEvent;
import com.evvania.antivirus.AntivirusEventType;

final class ScanProgressNotificationListener implements EventListener {
	private StatusNotification owner;

	ScanProgressNotificationListener(StatusNotification owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(Event2 event) {
		// Every event reaching this listener must be an AntivirusEvent, or the cast throws.
		switch ((AntivirusEventType) ((AntivirusEvent) event).eventType) {
			case ServiceStateChanged:
				owner.onScanProgress(((AntivirusEvent) event).getServiceState());
				break;
			default:
				;
		}
	}
}
