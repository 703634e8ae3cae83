package com.norsavia.remoting;

import java.nio.ByteBuffer;

/**
 * Writer to use with local Host objects
 */
public class LocalWriter extends SimpleWriter {
	private Host mHost;
	
	public LocalWriter(Host host) {
		mHost = host;
	}
	
	@Override
	public byte[] export() {
		return super.export();
	}

	@Override
	protected void putObject(ByteBuffer dataBuffer, IObject obj) {
		// Object type tag and data size
		dataBuffer.putInt(9);
		dataBuffer.putInt(8);
		ObjectId id = mHost.getObjectId(obj);
		dataBuffer.putInt(id.mId);
		dataBuffer.putInt(id.mLocal ? 1 : 0);
	}
}
