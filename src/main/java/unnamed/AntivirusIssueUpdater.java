/*
 * Turns antivirus events into updates on the owning issue registry. Each event kind puts a freshly
 * built issue, or null, under fixed keys. Database events refresh the database and overall
 * antivirus entries. Monitor mode changes refresh the disabled entry. Scan state changes switch
 * between the running-scan and finished-scan entries.
 */
package unnamed;

import com.evvania.antivirus.AntivirusDatabasesInfoIssue;
import com.evvania.antivirus.AntivirusEvent;

final class AntivirusIssueUpdater implements EventListener<AntivirusEvent> {
	private IssueRegistry2 owner;

	AntivirusIssueUpdater(IssueRegistry2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(AntivirusEvent event) {
		switch (event.eventType) {
		case BasesAlreadyLatest:
		case BasesExpired:
		case BasesUpdateFailed:
		case BasesUpdateFinished:
		case BasesUpdated:
		case Initialized:
			// The info entry is set to null before the error entry is rebuilt, so both database
			// entries are rewritten together after any database event.
			this.owner.putIssue(AntivirusDatabasesInfoIssue.infoId, null);
			this.owner.putIssue(AntivirusDatabasesInfoIssue.errorId,
					AntivirusDatabasesInfoIssue.createIfObsolete());
			this.owner.putIssue(AntivirusIssue.TAG, AntivirusIssue.create());
			return;
		case BasesUpdateStarted:
			// When an update starts, only the error entry is set to null. The info entry is left
			// as it is.
			this.owner.putIssue(AntivirusDatabasesInfoIssue.errorId, null);
			return;
		case MonitorModeChanged:
			this.owner.putIssue(AntivirusDisabledIssue.CLASS_NAME, AntivirusDisabledIssue.createIfDisabled());
			this.owner.putIssue(AntivirusIssue.TAG, AntivirusIssue.create());
			return;
		case ScanExpired:
			this.owner.putIssue(AntivirusLastScanIssue.WARNING_KEY, AntivirusLastScanIssue.createIfOutdated());
			this.owner.putIssue(AntivirusLastScanIssue.INFO_KEY, null);
			return;
		case ServiceStateChanged:
			ScanState data = event.getServiceState();
			// Only the Finished and Running state types change entries. Any other type returns
			// without touching the registry.
			switch (data.type) {
			case Finished:
				// A count of zero or less puts null, so a new-objects issue from an earlier scan
				// does not outlive a scan that found nothing.
				if (data.newObjectCount > 0) {
					NewObjectsIssue newObjectsIssue = new NewObjectsIssue(data.newObjectCount);
					this.owner.putIssue(NewObjectsIssue.TYPE_NAME, newObjectsIssue);
				} else {
					this.owner.putIssue(NewObjectsIssue.TYPE_NAME, null);
				}
				this.owner.putIssue(ScanningIssue.TYPE_NAME, null);
				this.owner.putIssue(AntivirusLastScanIssue.WARNING_KEY,
						AntivirusLastScanIssue.createIfOutdated());
				this.owner.putIssue(AntivirusLastScanIssue.INFO_KEY, null);
				return;
			case Running:
				// While a scan runs, the new-objects and outdated-scan warning entries are set to
				// null, and a scanning issue is built from the current state.
				this.owner.putIssue(ScanningIssue.TYPE_NAME, new ScanningIssue(data));
				this.owner.putIssue(NewObjectsIssue.TYPE_NAME, null);
				this.owner.putIssue(AntivirusLastScanIssue.WARNING_KEY, null);
				return;
			default:
				return;
			}
		default:
			return;
		}
	}
}
