/*
 * Lets a caller build and run a call on a dispatcher in the same process, using the same request
 * interface as remote calls. Parameters collect in a LocalWriter bound to the host, so object
 * arguments are written with the host's ids. post and send both export those bytes, wrap them in a
 * LocalReader and call the dispatcher directly with a new LocalWriter for its reply. send then
 * returns a reader over that reply, while post discards it.
 */
package com.norsavia.remoting;

import com.norsavia.remoting.protocol.Struct;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Request for local host object
 */
public class LocalRequest implements IRequest {
	private LocalWriter mWriter;
	private IDispatcher mDispatcher;
	private Host mHost;

	public LocalRequest(IDispatcher dispatcher, Host host) {
		mDispatcher = dispatcher;
		mHost = host;
		mWriter = new LocalWriter(host);
	}
	
	@Override
	public byte[] export() {
		return mWriter.export();
	}

	@Override
	public int getRequestId() {
		// Dispatch happens synchronously inside post or send, so no id is needed to match a reply;
		// 0 is the "no request id" value.
		return 0;
	}

	@Override
	public void notifyError() {
		// NA
	}

	@Override
	public void post() {
		// The reply writer is still created because handleEvent needs somewhere to write, but
		// one-way posts ignore what is written.
		LocalReader reader = new LocalReader(ByteBuffer.wrap(mWriter.export()));
		LocalWriter writer = new LocalWriter(mHost);
		mDispatcher.handleEvent(reader, writer);
	}

	@Override
	public void putBoolean(boolean value) {
		mWriter.putBoolean(value);
	}

	@Override
	public void putByte(byte value) {
		mWriter.putByte(value);
	}

	@Override
	public void putChar(char value) {
		mWriter.putChar(value);
	}

	@Override
	public void putDouble(double value) {
		mWriter.putDouble(value);
	}

	@Override
	public void putFloat(float value) {
		mWriter.putFloat(value);
	}

	@Override
	public void putInt(int value) {
		mWriter.putInt(value);
	}

	@Override
	public void putLong(long value) {
		mWriter.putLong(value);
	}

	@Override
	public void putObject(IObject obj) {
		mWriter.putObject(obj);
	}

	@Override
	public void putResult(ByteBuffer buf) {
		// NA
	}

	@Override
	public void putShort(short value) {
		mWriter.putShort(value);
	}

	@Override
	public void putString(String str) {
		mWriter.putString(str);
	}

	@Override
	public void putStruct(Struct struct) {
		mWriter.putStruct(struct);
	}

	@Override
	public void putVector(Vector<?> vector) {
		mWriter.putVector(vector);
	}

	/* (non-Javadoc)
	 * @see com.norsavia.remoting.IRequest#send()
	 */
	@Override
	public IParamsReader send() {
		return send(null);
	}

	/* (non-Javadoc)
	 * @see com.norsavia.remoting.IRequest#send(java.lang.Runnable)
	 */
	@Override
	public IParamsReader send(Runnable beforeWaitCall) {
		// There is no real wait here, so the hook simply runs on the caller's thread before the
		// dispatcher is invoked.
		if (beforeWaitCall != null)
			beforeWaitCall.run();
		LocalReader reader = new LocalReader(ByteBuffer.wrap(mWriter.export()));
		LocalWriter writer = new LocalWriter(mHost);
		mDispatcher.handleEvent(reader, writer);
		// The dispatcher's output becomes the result by wrapping the reply writer's exported bytes
		// in a fresh reader.
		return new LocalReader(ByteBuffer.wrap(writer.export()));
	}
}
