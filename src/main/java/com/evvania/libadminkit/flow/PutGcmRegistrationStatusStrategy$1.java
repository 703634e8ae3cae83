/*
 * Event object that setStatus posts to the network router, pairing the strategy with the
 * AsyncState it was given.
 */
package com.evvania.libadminkit.flow;

class PutGcmRegistrationStatusStrategy$1
	implements PutGcmRegistrationStatusStrategy$StatusChanged
{

	private AsyncState state;

	PutGcmRegistrationStatusStrategy$1(
			PutGcmRegistrationStatusStrategy strategy, AsyncState state)
	{
		this.strategy = strategy;
		this.state = state;
	}

	private PutGcmRegistrationStatusStrategy strategy;

}
