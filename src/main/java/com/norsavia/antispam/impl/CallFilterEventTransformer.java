/*
 * Builds the SDK event from an internal cell event. Only SMS events get a body, with null turned
 * into an empty string, so voice events keep a null body.
 */
package com.norsavia.antispam.impl;

import com.norsavia.antispam.CallFilterEvent;
import com.norsavia.shared.cellmon.CellPhoneEvent;
import com.norsavia.shared.cellmon.SMSEvent;

final class CallFilterEventTransformer {
	
	public static CallFilterEvent innerToSdk(CellPhoneEvent event) {
		CallFilterEventImpl sdkEvent = new CallFilterEventImpl();
		sdkEvent.setNumber(event.mPhoneNumber);
		
		if (event instanceof SMSEvent) {
			String body = ((SMSEvent)event).mSMSBody;
			if (body == null)
				body = "";
			
			sdkEvent.setBody(body);
		}
		
		return sdkEvent;
	}
}
