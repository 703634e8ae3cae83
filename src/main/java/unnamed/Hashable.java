/*
 * Contract for objects that turn their state into bytes for hashing, here by serializing an
 * ordered list.
 */
package unnamed;

import java.io.IOException;

public interface Hashable
{
	byte[] serializeForHash()
			throws IOException;

}
