/*
 * Event object that setStatus posts to the network router, pairing the strategy with the
 * AsyncState it was given.
 */
package com.evvania.libadminkit.flow;

class PutCustomCommandStatusStrategy$1
	implements PutCustomCommandStatusStrategy$StatusChanged
{

	private AsyncState state;

	PutCustomCommandStatusStrategy$1(
			PutCustomCommandStatusStrategy strategy, AsyncState state)
	{
		this.strategy = strategy;
		this.state = state;
	}

	private PutCustomCommandStatusStrategy strategy;

}
