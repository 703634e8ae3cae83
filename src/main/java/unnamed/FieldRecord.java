/*
 * One attribute of a distinguished name, a key and a value. It is built only through parse, which
 * CertificateParser calls for each comma- or semicolon-separated piece, and equality and hash code
 * use both parts.
 */
package unnamed;

import com.evvania.libadminkit.certificates.X509FieldRecordFormatException;

public final class FieldRecord
{
	/**
	 * Package-private; CertificateParser reads it to key its map of records.
	 */
	String key;
	public String value;

	@Override
	public final String toString()
	{
		return "X509FieldRecord{value='" + this.value + "', key='" + this.key + "'}";
	}

	@Override
	public final boolean equals(Object o)
	{
		boolean equal = true;
		if (this != o)
		{
			if (!(o instanceof FieldRecord)) {
				equal = false;
			} else {
				FieldRecord other = (FieldRecord)o;
				if (!this.key.equals(other.key)) {
					equal = false;
				} else if (!this.value.equals(other.value)) {
					equal = false;
				}
			}
		}
		return equal;
	}

	@Override
	public final int hashCode()
	{
		int i = this.key.hashCode();
		return 31 * i + this.value.hashCode();
	}



	private FieldRecord() {}



	/**
	 * Splits at the first '=', so 'CN=a=b' gives key 'CN' and value 'a=b'. One leading and one
	 * trailing double quote are removed and each backslash-quote pair becomes a plain quote, so a
	 * quoted 'a' becomes a. The key is not trimmed: 'CN =x' has key 'CN ' with its trailing space.
	 */
	public static FieldRecord parse(String line) throws X509FieldRecordFormatException
	{
		int delimiter = line.indexOf("=");
		if (delimiter < 0) {
			throw new X509FieldRecordFormatException("No = delimiter in record: " + line);
		}
		if (delimiter == 0) {
			throw new X509FieldRecordFormatException("No key found in record: " + line);
		}

		String recordKey = line.substring(0, delimiter);
		delimiter++;
		String recordValue = line.substring(delimiter, line.length());
		if ((recordValue.length() > 0) && (recordValue.startsWith("\""))) {
			recordValue = recordValue.substring(1);
		}
		if ((recordValue.length() > 0) && (recordValue.endsWith("\""))) {
			recordValue = recordValue.substring(0, recordValue.length() - 1);
		}
		recordValue = recordValue.replace("\\\"", "\"");

		FieldRecord record = new FieldRecord();
		record.key = recordKey;
		record.value = recordValue;
		return record;
	}
}
