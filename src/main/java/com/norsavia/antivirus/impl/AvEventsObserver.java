package com.norsavia.antivirus.impl;

import com.norsavia.antivirus.ThreatType;

 /**
  * Receives scan events; the int returned is passed back as the detection result.
  */
 interface AvEventsObserver
{
	
	/**
	 * Called for scan event processing
	 * @param eventType
	 * @param objectFlags
	 * @param threatInfo
	 * @param threatType
	 * @param av_errorcode
	 * @return detection result
	 */
	public int HandleEvent(int eventType, int objectFlags,
			ThreatInfoImpl threatInfo, ThreatType threatType, int av_errorcode);
}
