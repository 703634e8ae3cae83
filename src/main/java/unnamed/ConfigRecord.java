/*
 * Holds one configuration entry as public fields and builds hash input by serializing name, type,
 * value, unit, comment and version, in that order, through AppUtils; id is left out.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

@SuppressWarnings("unchecked")
public final class ConfigRecord implements Hashable {
	public String id;
	public String name = "";
	public String type = "";
	public String value = "";
	public String unit = "";
	public String comment = "";
	public int version = 1;

	@Override
	public final byte[] serializeForHash() throws IOException {
		Vector v = new Vector();
		v.addElement(this.name);
		v.addElement(this.type);
		v.addElement(this.value);
		v.addElement(this.unit);
		v.addElement(this.comment);
		v.addElement(this.version);
		return AppUtils.serializeToBytes(v);
	}	
}
