/*
 * Reacts to antivirus events. When a database update fails for lack of internet, it arms a
 * one-shot result handler and then opens the screen asking for a connection.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.evvania.ActivityLifecycleEvent;
import com.evvania.activation.gui.ConnectionRequiredReason;
import com.evvania.activation.gui.InternetConnectionRequiredActivity;
import com.evvania.antivirus.AntivirusEvent;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.AntivirusUpdateError;

public final class BasesUpdateFailureHandler implements EventListener {
	private final FragmentActivity activity;

	@Override
	public final void onEvent(Event2 event) {
		// The main delegate subscribes this only to AntivirusEvent, which is what lets the cast
		// hold.
		final AntivirusEvent antivirusEvent = (AntivirusEvent) event;
		
		if (antivirusEvent.eventType == AntivirusEventType.BasesUpdateFailed) {
			final AntivirusUpdateError basesError = 
				antivirusEvent.getBasesUpdateError();
			
			if (basesError != null) {
				if (basesError == AntivirusUpdateError.NoInternet) {
					// The handler is subscribed before the screen starts, so that screen's result
					// is not missed. It removes itself after the first main-activity result.
					AppContext.getComponents().subscribeTo(ActivityLifecycleEvent.class,
							new DatabaseUpdateResultHandler());
					InternetConnectionRequiredActivity.start(this.activity,
							ConnectionRequiredReason.DatabaseUpdate);
				}
			}
		}
	}

	public BasesUpdateFailureHandler(final FragmentActivity activity) {
		this.activity = activity;
	}
}
