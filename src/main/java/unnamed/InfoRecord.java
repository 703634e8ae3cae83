/*
 * Product, locale, timestamp and format record that serializes those four values for hashing, plus
 * signature when it is set. A missing signature is left out rather than stored as a placeholder,
 * so the list holds four or five entries.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public final class InfoRecord
        implements Hashable
{
	public String product = "";
	public String locale = "";
	public Date timestamp = new Date();
	public int format = 1;
	public String signature;




	@Override
	public final byte[] serializeForHash()
			throws IOException
	{
		Vector<Object> vector = new Vector();
		vector.addElement(product);
		vector.addElement(locale);
		vector.addElement(timestamp.getTime());
		vector.addElement(format);
		if (signature != null) {
			vector.addElement(signature);
		}
		return AppUtils.serializeToBytes(vector);
	}

}
