/*
 * Relays one plain HTTP exchange and drops the server's Connection header. A response that may
 * have a body but has neither chunking nor a length is marked Connection: Close and ends
 * keep-alive.
 */
package com.dorrarex.components.webfilter;

import java.io.IOException;

class HttpHandler
{
	static void process(Request request, IO client, IO server) throws IOException
	{
		request.writeInto(server.getOutputStream());
		HttpResponse response = new HttpResponse(server.getInputStream(), request);
		response.getHeaders().remove("Connection");
		if(!response.isChunked() && 
			!response.getHeaders().hasValue("Content-Length") && 
			response.mayHaveBody())
		{
			response.getHeaders().addHeader("Connection", "Close");
			request.clearKeepAlive();
		}
		response.writeInto(client.getOutputStream());
	}
}
