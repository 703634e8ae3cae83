/*
 * Event repository subclass that adds nothing and passes its EventBase straight to
 * BaseKesEventRepository.
 */
package app.webfilter;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class ProtectionEventHandler
	extends BaseKesEventRepository
{
	public ProtectionEventHandler(
		final EventBase eventBase)
	{
		super(eventBase);
	}
}
