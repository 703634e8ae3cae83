/*
 * Finished event that finish posts on success, carrying the strategy and the Boolean result from
 * process.
 */
package com.evvania.libadminkit.flow;

class PutGcmRegistrationStatusStrategy$3
	implements PutGcmRegistrationStatusStrategy$Finished
{
	private PutGcmRegistrationStatusStrategy strategy;
	private Boolean result;

	PutGcmRegistrationStatusStrategy$3(
			PutGcmRegistrationStatusStrategy strategy, Boolean b1)
	{
		this.strategy = strategy;
		this.result = b1;
	}
}
