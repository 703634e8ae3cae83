package com.dorrarex.components.webfilter;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local HTTP proxy of the web filter. It listens on the loopback address at the port that
 * {@link ProxySettings} installs as the device proxy, shows every request to its handlers and
 * sends on those that no handler answered, through the device's original proxy if it had one.
 */
public class WebFilter implements WebFilterContext
{
	private static final String TAG = "WebFilter";

	private final Context mContext;
	private final List<WebFilterHandler> mHandlers = new CopyOnWriteArrayList<WebFilterHandler>();

	private volatile boolean mEnabled;
	private volatile boolean mActive;
	private ServerSocketChannel mServer;
	private ExecutorService mExecutor;
	private Thread mAcceptThread;


	public WebFilter(Context context)
	{
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}


	public void addHandler(WebFilterHandler handler)
	{
		if(handler != null && !mHandlers.contains(handler))
		{
			mHandlers.add(handler);
		}
	}


	public void removeHandler(WebFilterHandler handler)
	{
		mHandlers.remove(handler);
	}


	/** start() was called and stop() has not been since. */
	public boolean isEnabled()
	{
		return mEnabled;
	}


	/** The proxy is listening for connections. */
	public boolean isActive()
	{
		return mActive;
	}


	public synchronized void start()
	{
		if(mEnabled)
		{
			return;
		}
		mEnabled = true;
		final int port = ProxySettings.get(mContext).getProxyPort();
		final ServerSocketChannel server;
		try
		{
			server = ServerSocketChannel.open();
			server.socket().setReuseAddress(true);
			server.socket().bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		}
		catch(IOException ex)
		{
			Log.w(TAG, "Failed to listen on port " + port, ex);
			return;
		}
		mServer = server;
		final ExecutorService executor = Executors.newCachedThreadPool();
		mExecutor = executor;
		mActive = true;
		mAcceptThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				acceptLoop(server, executor);
			}
		}, TAG);
		mAcceptThread.setDaemon(true);
		mAcceptThread.start();
	}


	private void acceptLoop(ServerSocketChannel server, ExecutorService executor)
	{
		try
		{
			while(server.isOpen())
			{
				SocketChannel client = server.accept();
				if(client != null)
				{
					executor.execute(new ClientConnection(client, this, executor));
				}
			}
		}
		catch(IOException ex)
		{
			// the server socket was closed by stop()
		}
		finally
		{
			mActive = false;
		}
	}


	public synchronized void stop()
	{
		mEnabled = false;
		mActive = false;
		StreamUtilities.silentClose(mServer);
		mServer = null;
		if(mExecutor != null)
		{
			mExecutor.shutdownNow();
			mExecutor = null;
		}
		mAcceptThread = null;
	}


	@Override
	public InetSocketAddress getProxy()
	{
		return ProxySettings.get(mContext).getProxy();
	}


	@Override
	public int handleOutgoingRequest(Request request, OutputStream output)
	{
		for(WebFilterHandler handler : mHandlers)
		{
			if(handler.handleOutgoingRequest(request, output) == WebFilterHandler.HANDLED)
			{
				return WebFilterHandler.HANDLED;
			}
		}
		return WebFilterHandler.NOT_HANDLED;
	}
}
