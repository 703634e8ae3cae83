/*
 * Names the sources that a filtered call or SMS event can come from.
 */
package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public enum CallFilterEventOrigin {
	CallLogChanged,	
	
	CallArrived,

	InboxSMS,	
	
	SentSMS,
	
	SMSBroadcastReceiver,
	
	SecureSMSManager
	
}
