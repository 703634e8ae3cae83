/*
 * Adapts the ThreatActionListener callback to a ThreatActionExecutor by forwarding each threat
 * notification to the delegate's execute call.
 */
package app.antivirus.threat;

import app.antivirus.StatefulPayload;
import app.antivirus.ThreatActionListener;

import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.ThreatActionExecutor;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

public final class ThreatActionExecutorListener implements ThreatActionListener {
	public final ThreatActionExecutor delegate;

	public ThreatActionExecutorListener(final ThreatActionExecutor delegate) {
		this.delegate = delegate;
	}

	@Override
	public void notifyThreatAction(
			final StatefulPayload statefulPayload, final DetailedThreatInfo detailedThreatInfo,
			final UserActionInitiatorType userActionInitiatorType, final boolean disinfectAndCure
	) {
		// The payload's target must be an AvActionType, or the cast throws ClassCastException. The
		// disinfectAndCure flag is not passed on, and null fills the executor's last argument.
		delegate.execute(userActionInitiatorType, detailedThreatInfo, (AvActionType) statefulPayload.target, null);
	}
}
