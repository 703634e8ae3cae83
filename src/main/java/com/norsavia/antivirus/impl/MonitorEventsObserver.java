/*
 * Callback for threats reported by MonitorDispatcher, which ignores the returned boolean.
 */
package com.norsavia.antivirus.impl;

import com.norsavia.antivirus.ThreatInfo;

interface MonitorEventsObserver {

	boolean HandleMonitorEvent(ThreatInfo threatinfo);
	
}
