/*
 * Finished event that finish posts after every sent status is reported, carrying the strategy and
 * Boolean result.
 */
package com.evvania.libadminkit.flow;

class PutCustomCommandStatusStrategy$3
	implements PutCustomCommandStatusStrategy$Finished
{
	private PutCustomCommandStatusStrategy strategy;
	private Boolean result;

	PutCustomCommandStatusStrategy$3(
			PutCustomCommandStatusStrategy strategy, Boolean b1)
	{
		this.strategy = strategy;
		this.result = b1;
	}
}
