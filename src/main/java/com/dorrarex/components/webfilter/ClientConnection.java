/*
 * Serves one accepted client socket. run wraps the channel in selector-backed streams, then loops:
 * it parses a Request, offers it to the WebFilterContext, and dispatches it. A request whose URL
 * scheme is 5 is answered from a file. Any other request opens a server socket, either direct or
 * through the configured proxy, and goes to HttpHandler, or to HttpsHandler with the shared
 * executor for CONNECT. The loop ends on a context result of 1, on a request without keep-alive,
 * or on an exception, and finally closes the client streams and channel.
 */
package com.dorrarex.components.webfilter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;

class ClientConnection implements Runnable
{
	/**
	 * %s receives the content type guessed from the file's first bytes.
	 */
	private static final String LOCAL_RESPONSE_HEADERS_FORMAT =
		"HTTP/1.1 200 OK\n" +
		"Content-Type: %s; Date: Wed, 30 Nov 2011 12:38:20 GMT\nConnection: close\n\n";
	private static final String HTTP_RESPONSE_NOT_FOUND =
		"HTTP/1.1 404 Not found\n" +
		"Content-Type: text/html; Date: Wed, 30 Nov 2011 12:38:20 GMT\n" +
		"Connection: close\n\n" +
		"404 Not found";

	/**
	 * Read once at construction, this only tells each Request whether a proxy is configured;
	 * createSocket asks the context again on every call.
	 */
	private final InetSocketAddress mProxy;
	private final SocketChannel mClient;
	private final WebFilterContext mContext;
	private final ExecutorService mExecutor;


	ClientConnection(SocketChannel client, WebFilterContext context, ExecutorService executor)
	{
		mClient = client;
		mContext = context;
		mExecutor = executor;
		mProxy = mContext.getProxy();
	}


	private SocketChannel createSocket(Request request) throws IOException, URISyntaxException
	{
		Url url = request.getUrl();
		InetSocketAddress server = mContext.getProxy();
		if(server == null)
		{
			// Without a proxy the host is resolved here; an unknown host raises
			// UnknownHostException, which processNetworkRequest answers with the 404 text.
			InetAddress address = InetAddress.getByName(url.getHost());
			server = new InetSocketAddress(address, url.getPort());
		}

		SocketChannel channel = SocketChannel.open(server);
		// Non-blocking mode must be set before the channel streams register the channel with their
		// selectors.
		channel.configureBlocking(false);
		channel.socket().setKeepAlive(true);
		channel.socket().setTcpNoDelay(true);

		return channel;
	}


	private void doRequest(Request request, IO client) throws IOException, URISyntaxException
	{
		Url url = request.getUrl();
		// scheme 5 is served from the local file system
		if(url.getScheme() == 5)
		{
			processLocalRequest(url, client.getOutputStream());
		}
		else
		{
			processNetworkRequest(request, client);
		}
	}


	private void processLocalRequest(Url url, OutputStream output) throws IOException
	{
		String path = url.getUrl();
		File file = new File(path);
		if(!file.exists())
		{
			// A missing file writes nothing, so the client gets no reply to this request.
			return;
		}
		FileInputStream stream = null;
		try
		{
			stream = new FileInputStream(file);
			BufferedInputStream buffered = new BufferedInputStream(stream);
			// guessContentTypeFromStream needs mark support, hence the BufferedInputStream; it
			// resets after peeking, so forward still sends the whole file, and a null type sends
			// the body with no headers.
			String type = URLConnection.guessContentTypeFromStream(buffered);
			if(type != null)
			{
				String response = String.format(LOCAL_RESPONSE_HEADERS_FORMAT, type);
				output.write(response.getBytes(Charset.defaultCharset()));
			}
			StreamUtilities.forward(buffered, output);
		}
		catch(IOException ex)
		{
			throw ex;
		}
		catch(Exception ignore)
		{
		}
		finally
		{
			if(stream != null)
			{
				stream.close();
			}
		}
	}


	private void processNetworkRequest(Request request, IO client) throws IOException
	{
		SocketChannel server = null;
		ChannelInputStream serverInput = null;
		ChannelOutputStream serverOutput = null;
		try
		{
			server = createSocket(request);
			serverInput = new ChannelInputStream(server);
			serverOutput = new ChannelOutputStream(server);
			if(request.getMethod() == Request.Method.CONNECT)
			{
				HttpsHandler.process(request, client, new IO(serverInput, serverOutput), mExecutor);
			}
			else
			{
				HttpHandler.process(request, client, new IO(serverInput, serverOutput));
			}
		}
		catch(ConnectionClosedException ignore)
		{
		}
		catch(UnknownHostException ignore)
		{
			client.getOutputStream().write(HTTP_RESPONSE_NOT_FOUND.getBytes(Charset.defaultCharset()));
		}
		catch(IOException ex)
		{
			throw ex;
		}
		catch(Throwable ex)
		{
			// Other failures, such as URISyntaxException from createSocket, are wrapped so that
			// only IOException escapes.
			throw new IOException(ex);
		}
		finally
		{
			// Each stream's close releases only its selector; the last call closes the socket
			// itself.
			StreamUtilities.silentClose(serverOutput);
			StreamUtilities.silentClose(serverInput);
			StreamUtilities.silentClose(server);
		}
	}


	@Override
	public void run()
	{
		ChannelInputStream clientInput = null;
		ChannelOutputStream clientOutput = null;
		try
		{
			mClient.configureBlocking(false);
			mClient.socket().setKeepAlive(true);
			clientInput = new ChannelInputStream(mClient);
			clientOutput = new ChannelOutputStream(mClient);
			while(true)
			{
				Request request = new Request(clientInput, mProxy != null);
				// A result of 1 ends the connection before the request reaches any server.
				if(mContext.handleOutgoingRequest(request, clientOutput) == 1)
				{
					break;
				}
				doRequest(request, new IO(clientInput, clientOutput));
				// HttpHandler clears keep-alive when the response body ends only at close, which
				// ends this loop.
				if(!request.keepAlive())
				{
					break;
				}
			}
		}
		catch(ConnectionClosedException ignore)
		{
		}
		catch(Exception ignore)
		{
		}
		finally
		{
			StreamUtilities.silentClose(clientInput);
			StreamUtilities.silentClose(clientOutput);
			StreamUtilities.silentClose(mClient);
		}
	}
}
