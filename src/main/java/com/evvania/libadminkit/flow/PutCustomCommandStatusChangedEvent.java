/*
 * Holds a PutCustomCommandStatusStrategy and its new AsyncState; the strategy's setStatus builds
 * one on each call and posts it to its router.
 */
package com.evvania.libadminkit.flow;

class PutCustomCommandStatusChangedEvent
	implements PutCustomCommandStatusStrategy$StatusChanged
{

	private AsyncState state;

	PutCustomCommandStatusChangedEvent(
			PutCustomCommandStatusStrategy strategy, AsyncState state)
	{
		this.strategy = strategy;
		this.state = state;
	}

	private PutCustomCommandStatusStrategy strategy;

}
