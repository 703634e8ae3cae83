/*
 * Finished event carrying the GCM strategy and its Boolean result; the strategy's finish method
 * builds it and posts it to its router.
 */
package com.evvania.libadminkit.flow;

class PutGcmRegistrationStatusCompletedEvent
	implements PutGcmRegistrationStatusStrategy$Finished
{
	private PutGcmRegistrationStatusStrategy strategy;
	private Boolean result;

	PutGcmRegistrationStatusCompletedEvent(
			PutGcmRegistrationStatusStrategy strategy, Boolean b1)
	{
		this.strategy = strategy;
		this.result = b1;
	}
}
