package com.norsavia.remoting;

import com.norsavia.remoting.protocol.WrongCastException;

import java.nio.ByteBuffer;

/**
 * Reader for reading raw data from request/response
 */
public class ParamsReader extends SimpleReader {
	public ParamsReader(ByteBuffer buffer) {
		super(buffer);
	}

	@Override
	protected ObjectId getObject(boolean cast) throws WrongCastException {
		// Check type
		if (cast) {
			int type = mBuffer.getInt();
			if (type != 9)
				throw new WrongCastException();
		}
		
		// Read data size
		int size = mBuffer.getInt();
		if (size != 8)
			throw new WrongCastException();
		
		// Get id and locality
		int id = mBuffer.getInt();
		boolean local = mBuffer.getInt() != 0;
		return new ObjectId(id, local);
	}
}
