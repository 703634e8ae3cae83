package com.norsavia.remoting;

import com.norsavia.remoting.protocol.WrongCastException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reader for requests handled by a dispatcher of the same process.
 */
public class LocalReader extends SimpleReader {

    public LocalReader(ByteBuffer buffer) {
        super(buffer);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    protected ObjectId getObject(boolean cast) throws WrongCastException {
        if (cast && mBuffer.getInt() != 9) {
            throw new WrongCastException();
        }
        if (mBuffer.getInt() != 8) {
            throw new WrongCastException();
        }
        int id = mBuffer.getInt();
        boolean local = mBuffer.getInt() != 0;
        return new ObjectId(id, local);
    }
}
