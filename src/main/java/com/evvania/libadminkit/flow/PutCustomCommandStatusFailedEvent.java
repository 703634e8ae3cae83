/*
 * Finished event carrying the strategy and the IOException that ended it; the strategy's fail
 * method builds it and posts it to its router.
 */
package com.evvania.libadminkit.flow;

import java.io.IOException;

class PutCustomCommandStatusFailedEvent
	implements PutCustomCommandStatusStrategy$Finished
{
	private PutCustomCommandStatusStrategy strategy;
	private IOException error;

	PutCustomCommandStatusFailedEvent(
			PutCustomCommandStatusStrategy strategy, IOException e)
	{
		this.strategy = strategy;
		this.error = e;
	}
}
