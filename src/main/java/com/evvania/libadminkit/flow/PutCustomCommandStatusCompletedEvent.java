/*
 * Finished event carrying the strategy and its Boolean result; the strategy's finish method posts
 * it after notifying the data provider.
 */
package com.evvania.libadminkit.flow;

class PutCustomCommandStatusCompletedEvent
	implements PutCustomCommandStatusStrategy$Finished
{
	private PutCustomCommandStatusStrategy strategy;
	private Boolean result;

	PutCustomCommandStatusCompletedEvent(
			PutCustomCommandStatusStrategy strategy, Boolean b1)
	{
		this.strategy = strategy;
		this.result = b1;
	}
}
