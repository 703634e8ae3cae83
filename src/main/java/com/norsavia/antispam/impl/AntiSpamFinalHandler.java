/*
 * Final step for filtered cell events: it asks the custom filter for a verdict and then marks the
 * event handled or blocks it. Events of type 0 get an immediate verdict. Later SMS events (type 1)
 * and voice events (type 3) get one only when a saved event with the same phone number is found in
 * the cell monitor; that saved event is then deleted. setCellMonitor must be called before any
 * such later event arrives.
 */
package com.norsavia.antispam.impl;

import com.norsavia.antispam.BothListsResult;
import com.norsavia.antispam.CustomFilter;
import com.norsavia.shared.cellmon.CellMon;
import com.norsavia.shared.cellmon.CellPhoneEvent;
import com.norsavia.shared.cellmon.SMSEvent;
import com.norsavia.shared.cellmon.VoiceEvent;

import java.util.Iterator;

class AntiSpamFinalHandler implements FinalHandler {

	private CellMon mCellMonitor;
	
	@Override
    public void filterEvent(CellPhoneEvent aCellEvent, CustomFilter aFilter) {		
		if (aCellEvent instanceof SMSEvent) {
			SMSEvent smsEvent = (SMSEvent) aCellEvent;
			// Type-0 events are judged at once, with true as the second callback argument. With no
			// filter, the verdict is IGNORE.
			if (smsEvent.mEventType == 0) {
				int filterResult = BothListsResult.IGNORE;				
				if (aFilter != null)
					filterResult = aFilter.onBothLists(CallFilterEventTransformer.innerToSdk(aCellEvent), true, aCellEvent.getOrigin());				
				processCallbackResult(aCellEvent, filterResult);
			}
			else if (smsEvent.mEventType == 1) {
				// Only the first saved event with a matching number is used and removed. If
				// nothing matches, the event is left untouched.
				Iterator<SMSEvent> smsIt = mCellMonitor.getSavedSMSReceivedEvents();
				while(smsIt.hasNext()) {
					SMSEvent smsNext = smsIt.next();
					if (smsNext.mPhoneNumber.equals(smsEvent.mPhoneNumber)){						
						int filterResult = BothListsResult.IGNORE;						
						if (aFilter != null)
							filterResult = aFilter.onBothLists(CallFilterEventTransformer.innerToSdk(aCellEvent), false, aCellEvent.getOrigin());						
						processCallbackResult(aCellEvent, filterResult);
						mCellMonitor.deleteSavedSMSReceivedEvent(smsNext);
						break;
					}
				}
			}
		} else if (aCellEvent instanceof VoiceEvent) {
			VoiceEvent voiceEvent = (VoiceEvent) aCellEvent;
			if (voiceEvent.mEventType == 0) {
				int filterResult = BothListsResult.IGNORE;				
				if (aFilter != null)
					filterResult = aFilter.onBothLists(CallFilterEventTransformer.innerToSdk(aCellEvent), true, aCellEvent.getOrigin());				
				processCallbackResult(aCellEvent, filterResult);
			} else if (voiceEvent.mEventType == 3 && voiceEvent.mCallLogType != 2) {
				Iterator<VoiceEvent> voiceIt = mCellMonitor.getSavedRingEvents();
				while(voiceIt.hasNext()) {
					VoiceEvent voiceNext = voiceIt.next();
					if (voiceNext.mPhoneNumber.equals(voiceEvent.mPhoneNumber)){
						int filterResult = BothListsResult.IGNORE;						
						if (aFilter != null)
							filterResult = aFilter.onBothLists(CallFilterEventTransformer.innerToSdk(aCellEvent), false, aCellEvent.getOrigin());						
						processCallbackResult(aCellEvent, filterResult);
						mCellMonitor.deleteSavedRingEvent(voiceNext);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * IGNORE marks the event handled and REJECT blocks it. Any other value leaves the event
	 * untouched.
	 */
	private void processCallbackResult(CellPhoneEvent cellEvent, int callbackResult)
	{
		switch(callbackResult)
		{
			case BothListsResult.IGNORE:
				cellEvent.setHandled();
				break;
			case BothListsResult.REJECT:
				cellEvent.block(true);
				break;
		}
	}
	
	public void setCellMonitor(CellMon aMonitor) {
		mCellMonitor = aMonitor;
	}
	
	
}
