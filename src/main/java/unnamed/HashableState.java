/*
 * Mutable state record whose serializeForHash turns its fields into bytes for hashing. New
 * instances start at state 0 and version 1, with the current time in all four dates.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public final class HashableState implements Hashable {
	public int revision;
	public int state;
	public int version = 1;
	public Date creationDate = new Date();
	public Date lastDate = new Date();
	public Date expiryDate = new Date();
	public Date updateDate = new Date();

	public HashableState() {
		state = 0;
	}

	@Override
	public final byte[] serializeForHash() throws IOException {
		Vector<Object> vector = new Vector<Object>();
		vector.addElement(new Integer(state));
		vector.addElement(new Integer(version));
		vector.addElement(new Long(creationDate.getTime()));
		vector.addElement(new Long(lastDate.getTime()));
		vector.addElement(new Long(expiryDate.getTime()));
		vector.addElement(new Long(updateDate.getTime()));
		vector.addElement(new Integer(revision));

		return AppUtils.serializeToBytes((List) vector);
	}
}
