package com.norsavia.remoting.protocol;

import java.nio.ByteBuffer;

public class ResponseReader {

	/**
	 * @param header header to fill
	 * @param bb buffer to read from
	 * @return read size
	 */
	public static int readHeader(IpcProtocol.MessageHeader header, ByteBuffer bb) {
		// Returns 0 on a version mismatch, leaving the other fields untouched and only four bytes
		// consumed.
		int ret_val = 0;
		header.mVersion = bb.getInt();
		if(header.mVersion == IpcProtocol.PROTOCOL_VERSION) {
			ret_val = IpcProtocol.HEADER_SIZE;
			header.mType = bb.getInt();
			header.mObjectId = bb.getInt();
			header.mLocal = (bb.getInt()==0?false:true);
			header.mRequestId = bb.getInt();
			header.mSize = bb.getInt();
		}
		return ret_val;
	}

}
