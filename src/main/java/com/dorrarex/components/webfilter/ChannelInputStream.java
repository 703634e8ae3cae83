/*
 * Adapts a non-blocking SocketChannel to InputStream: each read waits on a private Selector
 * registered for OP_READ, then reads straight into the caller's array. Closing releases only the
 * selector; the channel stays open for its owner to close.
 */
package com.dorrarex.components.webfilter;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class ChannelInputStream extends InputStream 
{
	private final SocketChannel mChannel;
	private final Selector mSelector;


	public ChannelInputStream(SocketChannel channel) throws IOException
	{
		if(channel == null)
		{
			throw new NullPointerException();
		}
		mChannel = channel;
		mSelector = Selector.open();
		// register requires the channel to be non-blocking already, so callers configure it before
		// building this stream.
		mChannel.register(mSelector, SelectionKey.OP_READ);
	}


	@Override
	public synchronized void close() throws IOException
	{
		mSelector.close();
	}


	@Override
	public synchronized int read() throws IOException
	{
		byte[] data = new byte[1];
		if(read(data, 0, 1) == -1)
		{
			return -1;
		}
		// The mask maps the signed byte into 0–255, so byte -1 returns 255 rather than the
		// end-of-stream marker.
		return data[0] & 0xFF;
	}


	@Override
	public synchronized int read(byte[] data, int offset, int length) throws IOException
	{
		mSelector.select();
		return mChannel.read(ByteBuffer.wrap(data, offset, length));
	}
}
