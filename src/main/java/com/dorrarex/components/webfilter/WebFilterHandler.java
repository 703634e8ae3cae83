package com.dorrarex.components.webfilter;

import java.io.OutputStream;

/** Sees each request that passes through the web filter before it is sent on. */
public interface WebFilterHandler
{
	/** The request was answered here (e.g. with a block page) and must not be sent on. */
	int HANDLED = 1;
	/** The request goes on to the server; any value other than HANDLED means the same. */
	int NOT_HANDLED = 2;


	/**
	 * Called for each request; a handler that answers it writes the response into output and
	 * returns {@link #HANDLED}.
	 */
	int handleOutgoingRequest(Request request, OutputStream output);
}
