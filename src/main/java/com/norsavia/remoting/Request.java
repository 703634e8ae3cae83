/*
 * Base for requests to a RemoteClient peer: every put call forwards to a ParamsWriter bound to the
 * client, so object parameters are written with the client's ids. Subclasses supply the request
 * id, the header and the way of sending.
 */
package com.norsavia.remoting;

import com.norsavia.remoting.protocol.IpcProtocol;
import com.norsavia.remoting.protocol.Struct;

import java.util.Vector;

/**
 * IRequest implementation class
 */
public abstract class Request implements IRequest {
	/**
	 * Remote client
	 */
	protected RemoteClient mClient;
	/**
	 * Params writer
	 */
	protected ParamsWriter mWriter;

	public Request(RemoteClient client) {
		mClient = client;
		// Each request gets its own writer, so parameters from separate requests never mix.
		mWriter = new ParamsWriter(client);
	}
	
	@Override
	public byte[] export() {
		return mWriter.export();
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

	/**
	 * Put message header to output buffer
	 * @param header
	 */
	public void putHeader(IpcProtocol.MessageHeader header) {
		// ParamsWriter.export writes this header's size field from the payload length, so a header
		// has to be set before export is called.
		mWriter.putHeader(header);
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
}
