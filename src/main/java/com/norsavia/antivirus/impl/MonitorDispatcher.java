/*
 * Turns each monitor event into a ThreatInfoImpl and passes it to the observer set through
 * SetEventsObserver.
 */
package com.norsavia.antivirus.impl;

import com.dorrarex.components.utils.StringUtils;
import com.norsavia.remoting.IDispatcher;
import com.norsavia.remoting.IParamsReader;
import com.norsavia.remoting.IParamsWriter;

final class MonitorDispatcher implements IDispatcher{

	
	private MonitorEventsObserver mCallback;
	
	public void SetEventsObserver(MonitorEventsObserver callback)
	{
		mCallback = callback;
	}

	@Override
	public void handleEvent(IParamsReader params, IParamsWriter result_writer) {
		// Reads the filename, threat name and package name in that order, which must match the
		// order they were written in. An empty package name falls back to the filename, and with
		// no observer the event is dropped.
		final String filename = params.getString();

		final String threatname = params.getString();
		final String packagename = params.getString();
		
		final String package_or_filename = (StringUtils.isEmpty(packagename))?filename:packagename;

		if(mCallback != null)
		{
			final ThreatInfoImpl threatinfo = new ThreatInfoImpl(threatname, package_or_filename, filename);

			mCallback.HandleMonitorEvent(threatinfo);
		}
	}
	
}
