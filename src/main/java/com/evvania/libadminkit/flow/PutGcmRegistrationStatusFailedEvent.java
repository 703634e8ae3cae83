/*
 * Finished event carrying the GCM strategy and the IOException that ended it; the strategy's fail
 * method builds it and posts it to its router.
 */
package com.evvania.libadminkit.flow;

import java.io.IOException;

class PutGcmRegistrationStatusFailedEvent
	implements PutGcmRegistrationStatusStrategy$Finished
{
	private PutGcmRegistrationStatusStrategy strategy;
	private IOException error;

	PutGcmRegistrationStatusFailedEvent(
			PutGcmRegistrationStatusStrategy strategy, IOException e)
	{
		this.strategy = strategy;
		this.error = e;
	}
}
