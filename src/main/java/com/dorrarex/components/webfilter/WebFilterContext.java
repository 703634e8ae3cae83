package com.dorrarex.components.webfilter;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** What a client connection of the web filter needs from the filter that accepted it. */
interface WebFilterContext
{
	/** The proxy that the device used before the filter took its place, or null for none. */
	InetSocketAddress getProxy();


	/**
	 * Passes the request to the handlers in turn; returns {@link WebFilterHandler#HANDLED} as
	 * soon as one of them answers it.
	 */
	int handleOutgoingRequest(Request request, OutputStream output);
}
