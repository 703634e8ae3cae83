/*
 * Sends every custom command status in a map to the server in one call, then reports progress and
 * outcome as events posted to a shared router. finish reads the list that process builds, so
 * process must run before finish.
 */
package com.evvania.libadminkit.flow;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.CustomCommandStatus;
import com.evvania.libadminkit.proxy.UnexpectedResponseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import unnamed.EventRouter;
import unnamed.FlowStrategy;
import unnamed.SessionBeginRequest;
import unnamed.SyncController;

/**
 * This strategy allows to set CC status and processing result.
 */
public final class PutCustomCommandStatusStrategy implements FlowStrategy {
	
	/**
	 * Taken once from the SyncController singleton when the strategy is constructed; setStatus,
	 * finish and fail all post through it.
	 */
	private final EventRouter handler = SyncController.getInstance().network;
	private Map<String, CustomCommandStatus> statusesById; 
	private ArrayList<CustomCommandStatus> statuses;

	public PutCustomCommandStatusStrategy(
			Map<String, CustomCommandStatus> statusesById
			) {
		this.statusesById = statusesById;
	}

	@Override
	public final Object process(SessionBeginRequest request) throws CommandProcessException, UnexpectedResponseException {
		// A new list on each call, holding the map's values in its iteration order; finish later
		// walks this same list.
		this.statuses = new ArrayList<CustomCommandStatus>();
		statuses.addAll(statusesById.values());

		request.client.sendCustomCmdStatus(request.sessionId, statuses);
		
		// Returns true whenever the send returns without throwing; finish receives this value and
		// casts it back to Boolean.
		return true;
	}

	@Override
	public final void setStatus
	(AsyncState state) {
		this.handler.post2(new PutCustomCommandStatusChangedEvent(this, state));
	}

	@Override
	public final void finish(Object result) {
		// A result that is not a Boolean throws ClassCastException here, before any status is
		// reported.
		final Boolean result2 = (Boolean) result;
		// Notify the data provider about every status that was sent
		for(CustomCommandStatus e : statuses){
			SyncController.getInstance().dataProvider.onStatusSent(e.getId());
		}
		this.handler.post2(new PutCustomCommandStatusCompletedEvent(this, result2));
	}

	@Override
	public final void fail(IOException e) {
		this.handler.post2(new PutCustomCommandStatusFailedEvent(this, e));
	}

}
