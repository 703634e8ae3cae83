/*
 * Hashable with no content: it serializes an empty vector, so every instance yields the same
 * bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

public final class EmptyHashable
        implements Hashable
{
	@Override
	public final byte[] serializeForHash()
			throws IOException
	{
		Vector<Object> vector = new Vector();
		vector.addAll(Arrays.asList(new Object[0]));
		return AppUtils.serializeToBytes(vector);
	}

}
