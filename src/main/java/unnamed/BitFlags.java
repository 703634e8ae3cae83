/*
 * Holds a fixed array of 82 flag bytes and serializes it for hashing as a vector of booleans, one
 * per byte.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class BitFlags
        implements Hashable
{
    public byte[] flagBytes = new byte[82];




    @Override
    public final byte[] serializeForHash()
			throws IOException
	{
        Vector<Object> vector = new Vector();
		for (int idx = 0; idx < flagBytes.length; idx++) {
			// Only zero versus nonzero survives, so bytes 1 and 5 hash the same.
			vector.addElement(new Boolean(flagBytes[idx] != 0));
		}
		return AppUtils.serializeToBytes(vector);
	}

}
