/*
 * Opens a CONNECT tunnel. With a proxy the CONNECT is forwarded upstream; without one the client
 * gets 200 directly. Server-to-client bytes are then pumped on the executor while this thread
 * pumps client-to-server.
 */
package com.dorrarex.components.webfilter;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

class HttpsHandler
{
	private static final String RESPONSE_CONNECTED = 
		"HTTP/1.1 200 Connection established\r\n\r\n";


	static void process(Request request, IO client, IO server, ExecutorService executor) throws IOException
	{
		if(request.isUsingProxy())
		{
			request.writeInto(server.getOutputStream());
		}
		else
		{
			client.getOutputStream().write(RESPONSE_CONNECTED.getBytes());
		}
		
		executor.execute(new StreamTunnel(server.getInputStream(), client.getOutputStream()));
		(new StreamTunnel(client.getInputStream(), server.getOutputStream())).run();
	}
}
