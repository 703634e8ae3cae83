/*
 * Receives results from both scan paths of RootScanner. A detection whose virus name starts with
 * the decoded prefix sets rootFound and, if the owner's self-scan session is locked, closes that
 * session's engine. Each scan event is recycled after it is handled.
 */
package app.melviro;

import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.ObjectScanController;
import com.norsavia.antivirus.multithread.ObjectStatus;

import app.antivirus3.DetectedThreat;
import app.detection.DetectedObject;
import app.detection.ResultSink;
import app.callbacks.ScanListener;
import app.scanner.ScanEvent;
import app.storage.EncodedStrings;

public final class RootThreatListener implements ResultSink, ScanListener {

	public final RootScanner owner;

	public boolean rootFound;

	public RootThreatListener(final RootScanner owner) {
		this.owner = owner;
	}

	@Override
	public int onScanEvent(final int i, final int j, final DetectedObject threat, final ThreatType threatType) {
		if (threat.getVirusName().startsWith(EncodedStrings.decode(""))) {
			rootFound = true;
			final ObjectScanController tempSession = owner.scanSession;
			// The engine is closed only while the session's scan lock is held.
			if (tempSession != null && tempSession.scanLock.isLocked()) {
				tempSession.engine.close();
			}
		}
		return 0;
	}

	@Override
	public void onObjectStatus(final ScanEvent event, final ObjectStatus objectStatus) {
		event.recycle();
	}

	public void onScanCompleted(final ScanEvent event) {
		event.recycle();
	}

	@Override
	public void onObjectReset(final ScanEvent event) {
		event.recycle();
	}

	@Override
	public void onThreatDetected(final ScanEvent event, final DetectedThreat threat, final ThreatType threatType) {
		if (threat.virusName.startsWith(EncodedStrings.decode(""))) {
			// A matching engine detection also cancels the rest of the multi-thread scan before
			// setting the flag.
			owner.scanEngine.cancelScan();
			rootFound = true;
			final ObjectScanController tempSession = owner.scanSession;
			if (tempSession != null && tempSession.scanLock.isLocked()) {
				tempSession.engine.close();
			}
		}
		event.recycle();
	}
}
