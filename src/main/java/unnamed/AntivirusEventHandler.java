/*
 * Forwards antivirus events to a shield fragment: a service-state change goes to
 * onScanStateChanged and a bases-update change goes to onUpdateStateChanged, each with false as
 * the last argument.
 */
package unnamed;

import com.evvania.KisShieldFragment;
import com.evvania.antivirus.AntivirusEvent;

public final class AntivirusEventHandler implements EventListener
{
	private KisShieldFragment shieldFragment;

	@Override
	public final void onEvent(Event2 event)
	{
		// The cast throws ClassCastException for any other event class, and event types outside
		// the two cases fall through the switch with no effect.
		AntivirusEvent antivirusEvent = (AntivirusEvent)event;

		switch(antivirusEvent.eventType)
		{
			case ServiceStateChanged:
				KisShieldFragment.onScanStateChanged(this.shieldFragment, antivirusEvent.getServiceState(), false);
				break;
			case BasesUpdateStateChanged:
				KisShieldFragment.onUpdateStateChanged(this.shieldFragment, antivirusEvent.getBasesUpdateState(), false);
		}

	}

	public AntivirusEventHandler(KisShieldFragment fragment, ShieldFragmentClickListener clickListener)
	{
		this(fragment);
	}

	private AntivirusEventHandler(KisShieldFragment fragment)
	{
		this.shieldFragment = fragment;
	}
}
