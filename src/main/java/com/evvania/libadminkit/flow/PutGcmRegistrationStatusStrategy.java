/*
 * Sends a GCM sender id and a device registration id to the server through the session's client,
 * then reports progress and outcome as events on a shared router. process puts both ids into a
 * two-entry parameter map and executes a request with it. setStatus, finish and fail each pair
 * their argument with this strategy in an event and post that event.
 */
package com.evvania.libadminkit.flow;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.UnexpectedResponseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.EventRouter;
import unnamed.FlowStrategy;
import unnamed.ProxyClient;
import unnamed.PutGcmRegistrationStatusRequest;
import unnamed.SessionBeginRequest;
import unnamed.SyncController;

/**
 * This strategy sends the GCM sender id and device registration id to the server.
 */
public final class PutGcmRegistrationStatusStrategy implements FlowStrategy {
	
	/**
	 * Taken once from the SyncController singleton when the strategy is constructed; every event
	 * this strategy raises is posted through it.
	 */
	private final EventRouter handler = SyncController.getInstance().network;
	private String senderId;
	private String deviceRegId;
	
	public PutGcmRegistrationStatusStrategy(String senderId,String deviceRegId){
		this.senderId = senderId;
		this.deviceRegId = deviceRegId;
	}
	
	@Override
	public final Object process(SessionBeginRequest request)
			throws CommandProcessException, UnexpectedResponseException {

		final ProxyClient client = request.client;
		final String sessionId = request.sessionId;
		
		final String senderId = this.senderId;
		final String deviceRegId = this.deviceRegId;

		Map<String, Object> params = new HashMap<String, Object>();
		
		// Each id goes through StringUtils.escapeXml before it is stored under its fixed key.
		params.put("gcm-sender-id", StringUtils.escapeXml(senderId));
		params.put("gcm-device-reg-id", StringUtils.escapeXml(deviceRegId));

		
		PutGcmRegistrationStatusRequest response = client.execute(sessionId, params, new PutGcmRegistrationStatusRequest());
		
		// Returns true whenever execute returns without throwing; finish receives this value as
		// its argument.
		return true;
	}

	@Override
	public final void setStatus(
			AsyncState state) {
		this.handler.post2(new PutGcmRegistrationStatusChangedEvent(this, state));
	}

	@Override
	public final void finish(Object result) {
		// A result that is not a Boolean throws ClassCastException here, so no completed event is
		// posted; null passes the cast unchanged.
		final Boolean result2 = (Boolean) result;
		this.handler.post2(new PutGcmRegistrationStatusCompletedEvent(this, result2));
	}

	@Override
	public final void fail(IOException e) {
		this.handler.post2(new PutGcmRegistrationStatusFailedEvent(this, e));
	}

}
