/*
 * Refreshes the shield fragment whenever an issue is added, removed or changed; any other issue
 * event type falls through and is ignored.
 */
package unnamed;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;
import com.evvania.KisShieldFragment;
import com.evvania.issues.IssueEvent;
import com.evvania.issues.IssueEventType;

public final class IssueEventHandler implements EventListener
{
	private KisShieldFragment shieldFragment;

	@Override
	public final void onEvent(Event2 event)
	{
		// The cast throws ClassCastException for a non-IssueEvent, and eventType is then cast to
		// IssueEventType for the switch.
		AbstractTypedAppEvent issueEvent = (IssueEvent)event;

		switch((IssueEventType)issueEvent.eventType)
		{
			case Added:
			case Removed:
			case Changed:
				KisShieldFragment.refreshShieldState(this.shieldFragment);
		}

	}

	private IssueEventHandler(KisShieldFragment fragment)
	{
		this.shieldFragment = fragment;
	}

	public IssueEventHandler(KisShieldFragment fragment, ShieldFragmentClickListener clickListener)
	{
		this(fragment);
	}
}
