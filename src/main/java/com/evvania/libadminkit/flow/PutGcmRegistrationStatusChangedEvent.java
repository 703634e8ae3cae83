/*
 * Holds a PutGcmRegistrationStatusStrategy and its new AsyncState; the strategy's setStatus builds
 * one on each call and posts it to its router.
 */
package com.evvania.libadminkit.flow;

class PutGcmRegistrationStatusChangedEvent
	implements PutGcmRegistrationStatusStrategy$StatusChanged
{

	private AsyncState state;

	PutGcmRegistrationStatusChangedEvent(
			PutGcmRegistrationStatusStrategy strategy, AsyncState state)
	{
		this.strategy = strategy;
		this.state = state;
	}

	private PutGcmRegistrationStatusStrategy strategy;

}
