/*
 * Adapts a non-blocking SocketChannel to OutputStream: each write waits on a private OP_WRITE
 * selector, then keeps writing until every requested byte has gone out. Closing releases only the
 * selector, not the channel.
 */
package com.dorrarex.components.webfilter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class ChannelOutputStream extends OutputStream
{
	private final SocketChannel mChannel;
	private final Selector mSelector;


	public ChannelOutputStream(SocketChannel channel) throws IOException
	{
		if(channel == null)
		{
			throw new NullPointerException();
		}
		mChannel = channel;
		mSelector = Selector.open();
		mChannel.register(mSelector, SelectionKey.OP_WRITE);
	}


	@Override
	public synchronized void close() throws IOException
	{
		mSelector.close();
	}


	@Override
	public synchronized void write(int data) throws IOException
	{
		write(new byte[] { (byte)(data & 0xFF) });
	}


	@Override
	public synchronized void write(byte[] data, int offset, int length) throws IOException
	{
		mSelector.select();
		try
		{
			ByteBuffer buffer = ByteBuffer.wrap(data, offset, length);
			// A non-blocking write may take only part of the buffer, so the loop writes again from
			// the buffer's advanced position until the total reaches length.
			for(int total = 0; total < length;)
			{
				total += mChannel.write(buffer);
			}
		}
		catch(SocketException ex)
		{
			// Socket errors become ConnectionClosedException, which ClientConnection catches as a
			// quiet disconnect.
			throw new ConnectionClosedException();
		}
	}
}
