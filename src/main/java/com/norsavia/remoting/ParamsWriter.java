package com.norsavia.remoting;

import com.norsavia.remoting.protocol.IpcProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Specialized writer to use RemoteClient
 */
public class ParamsWriter extends SimpleWriter {
	private RemoteClient mRemoteClient;
	private IpcProtocol.MessageHeader mHeader;

	public ParamsWriter(RemoteClient remoteClient) {
		mRemoteClient = remoteClient;
	}

	@Override
	public byte[] export() {
		byte[] data = super.export();
		// Room for the message header
		ByteBuffer buf = ByteBuffer.allocate(data.length + 24);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		mHeader.setSize(data.length);
		buf.put(mHeader.exportToByteArray());
		buf.put(data);
		return buf.array();
	}

	/**
	 * Put message header to output buffer
	 * @param header
	 */
	public void putHeader(IpcProtocol.MessageHeader header) {
		mHeader = header;
	}

	@Override
	protected void putObject(ByteBuffer dataBuffer, IObject obj) {
		// Object type tag and data size
		dataBuffer.putInt(9);
		dataBuffer.putInt(8);
		ObjectId id = mRemoteClient.getObjectId(obj);
		dataBuffer.putInt(id.mId);
		dataBuffer.putInt(id.mLocal ? 1 : 0);
		if (id.mLocal)
			mRemoteClient.retainObject(obj);
	}
}
