/*
 * Client settings record that serializes a fixed selection of its fields for hashing.
 * serializeForHash appends values to a HashBuffer in a set order and passes a read-only view of
 * that list to AppUtils.serializeToBytes. The order is part of the hashed bytes, so moving or
 * adding an entry changes every result.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;

public final class ClientRecord
        implements Hashable
{
	public String token = "";
	public int interval;
	public String name = "";
	public int mode;
	public Date startTime = new Date();
	public Date endTime = new Date();
	public int retries;
	public int limit;
	public String description = "";
	public int version = 3;
	private byte flags = 0;




	@Override
	public final byte[] serializeForHash()
			throws IOException
	{
		HashBuffer buffer = new HashBuffer();
		// The first item is a constant zero byte, not the version field; version is appended later
		// as an Integer.
		Byte versionByte = (byte)0;
		// These null checks can only fail for the three string fields, since boxed primitives are
		// never null; a null name, description or token is left out, which shifts every later
		// position.
		if (versionByte != null) {
			buffer.items.add(versionByte);
		}

		String nameValue = name;
		if (nameValue != null) {
			buffer.items.add(nameValue);
		}

		// Dates go in as epoch milliseconds, and a null startTime or endTime throws
		// NullPointerException here.
		Long startTimeMillis = startTime.getTime();
		if (startTimeMillis != null) {
			buffer.items.add(startTimeMillis);
		}

		Long endTimeMillis = endTime.getTime();
		if (endTimeMillis != null) {
			buffer.items.add(endTimeMillis);
		}

		Integer modeValue = mode;
		if (modeValue != null) {
			buffer.items.add(modeValue);
		}

		Integer retriesValue = retries;
		if (retriesValue != null) {
			buffer.items.add(retriesValue);
		}

		Integer limitValue = limit;
		if (limitValue != null) {
			buffer.items.add(limitValue);
		}

		String descriptionValue = description;
		if (descriptionValue != null) {
			buffer.items.add(descriptionValue);
		}

		Integer intervalValue = interval;
		if (intervalValue != null) {
			buffer.items.add(intervalValue);
		}

		Integer versionValue = version;
		if (versionValue != null) {
			buffer.items.add(versionValue);
		}

		String tokenValue = token;
		if (tokenValue != null) {
			buffer.items.add(tokenValue);
		}
		return AppUtils.serializeToBytes(Collections.unmodifiableList(buffer.items));
	}
}
