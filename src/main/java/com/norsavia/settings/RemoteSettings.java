/*
 * Opens a remote session to a settings dispatcher, registers itself there as a callback, and then
 * answers that side's get and set requests from SettingsLocator.provider. The constructor sends an
 * int 0 and the callback stub, waits for the reply and throws unless it carries error code 0. Each
 * request holds a type byte (0 get, 1 set), a size code (0 byte, 1 short, 2 int, 3 long) and a
 * padded key. finalize releases the dispatcher, session and transport.
 */
package com.norsavia.settings;

import B3.AvEngine;
import app.daldavik.ScanHelper;
import app.core2.StorePath;
import app.io.StreamUtils;
import app.messaging.NotificationHelper;
import app.monitor.MonitorHandle;
import app.remote.HostHolder;
import app.remote.PendingRequest;
import app.remote.RemoteHost;
import app.remote.RemoteStub;
import app.remote.RequestHandler;
import app.remote.RpcSession;
import strings.Strings;
import app.text.AlarmEventUtils;
import app.updater2.ByteBufferHandler;
import app.util5.CommonUtils;

import java.nio.ByteBuffer;

public final class RemoteSettings implements RequestHandler {
	public final MonitorHandle transport;
	public final RpcSession session;
	public final RemoteStub dispatcher;
	
	/**
	 * @throws RuntimeException in case of unsuccessful setup
	 */
	public RemoteSettings()
	{
		RemoteHost host = HostHolder.getInstance();
		
		ScanHelper scanHelper = ScanHelper.instance;
		if (scanHelper == null) {
			throw new IllegalStateException(Strings.concat("The ", "g",
					" not initialized yet! Call \" + TAG + \"Init(context) before call getInstance()."));
		}
		// The transport is rooted in the scan helper's secondary store path, so ScanHelper must be
		// set up before this constructor runs.
		String filesDir = ((StorePath) scanHelper.secondary).path;
		
		transport = AvEngine.create(filesDir, host);
		session = host.openSession(transport);
		dispatcher = session.createRemote("com.norsavia.settings.SettingsDispatcher");
		
		RemoteStub callback = host.createStub(this);
		PendingRequest request = dispatcher.createCall();
		
		request.writeInt(0);
		request.writeObject(callback);
		
		ByteBufferHandler reply = request.awaitReply(null);
		
		if (!reply.hasNonZeroInt()) {
			throw new RuntimeException("Unknown settings error");
		}
		
		final int error = reply.readInt();
		if (error != 0) {
			throw new RuntimeException(AlarmEventUtils.appendInt(error, "Settings error: "));
		}
	}
	
	@Override
	public final void handle(final ByteBufferHandler request, final NotificationHelper response)
	{
		final byte type = request.readByte();
		final byte size = request.readByte();
		final String key = request.readPaddedString();
		
		final SettingsStore settings = SettingsLocator.provider;
		
		switch (type) {
			case 0: // get
				switch (size) {
					case 0: {
						byte value = (byte)settings.getByte(request.readByte());
						// Two int headers followed by the one-byte value: 4 + 4 + 1 = 9 bytes
						// reserved.
						response.ensureCapacity(9);
						((ByteBuffer)response.target).putInt(2);
						((ByteBuffer)response.target).putInt(1);
						((ByteBuffer)response.target).put(value);
					} break;
					
					case 1: {
						// skip 8 bytes in front of the value
						((ByteBuffer)request.target).position(
								(int)(((ByteBuffer)request.target).position() + 8));
						
						int value = (short)settings.getShort(((ByteBuffer)request.target).getShort());
						response.ensureCapacity(4 + 4 + 2);
						((ByteBuffer)response.target).putInt(3);
						((ByteBuffer)response.target).putInt(2);
						((ByteBuffer)response.target).putShort((short)value);
					} break;
					
					case 2: {
						// Unlike the other sizes, the int reply goes through writeInt without the
						// two header ints.
						int value = (int)settings.getInt(request.readInt());
						response.writeInt(value);
					} break;
					
					case 3: {
						// Only long reads pass the key on, so only they can return a stored value.
						long value = (long)settings.getLong(key, request.readLong());
						response.ensureCapacity(4 + 4 + 8);
						((ByteBuffer)response.target).putInt(5);
						((ByteBuffer)response.target).putInt(8);
						((ByteBuffer)response.target).putLong(value);
					} break;
				}
				break;
			case 1: // set
				// Stays false unless the store accepts a long write.
				boolean success = false;
				
				// only long values are stored; the others are read and dropped
				switch (size) {
					case 0:
						request.readByte();
						break;
					
					case 1:
						// skip 8 bytes in front of the value
						((ByteBuffer)request.target).position(
								(int)(((ByteBuffer)request.target).position() + 8));
						
						((ByteBuffer)request.target).getShort();
						break;
					
					case 2:
						request.readInt();
						break;
					
					case 3:
						long value = (long)request.readLong();
						
						success = settings.setLong(value, key);
						break;
				}
				// Each set gets one boolean reply, even for an unknown size code; an unknown type
				// gets no reply at all.
				response.writeBoolean(success);
				break;
		}
	}
	
	@Override
	public final void finalize() throws Throwable
	{
		try {
			// Releases in the reverse order of creation.
			CommonUtils.releaseIfNotNull(dispatcher);
			CommonUtils.releaseIfNotNull(session);
			StreamUtils.close(transport);
		} finally {
			super.finalize();
		}
	}
}
