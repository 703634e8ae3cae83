/*
 * Saves a web-filter category state (enabled flag, timestamp and a set of category strings) as a
 * versioned binary record and reads it back. writeTo writes the version string, the flag, the
 * timestamp, then a length-prefixed blob holding the Java-serialized set, and readFrom expects
 * that same order. If the header does not match or any read fails, readFrom rewinds and reads only
 * a timestamp, leaving the filter disabled with no categories.
 */
package webfilter;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import app.persistence.StreamSerializer;

public final class CategoriesStateStorage implements StreamSerializer {
	/**
	 * readFrom compares this text exactly, so changing it sends every record already written down
	 * the timestamp-only fallback.
	 */
	private static final String VERSION = "CategoriesServiceStateStorage version 01";
	public Set<String> categories;
	public boolean enabled;
	public long timestamp;

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void readFrom(InputStream inputStream) throws IOException {
		DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(inputStream));
		ByteArrayInputStream byteArrayInputStream = null;
		
		// BufferedInputStream provides the mark/reset the fallbacks need, and a limit of
		// Integer.MAX_VALUE keeps the mark valid however many bytes are read before a reset.
		dataInputStream.mark(Integer.MAX_VALUE);
		try
		{
			String version = dataInputStream.readUTF();
			// data without the version header holds only the timestamp
			if (!VERSION.equals(version)) {
				dataInputStream.reset();
				this.timestamp = dataInputStream.readLong();
				this.enabled = false;
				this.categories = new HashSet();

				return;
			}

			this.enabled = dataInputStream.readBoolean();
			this.timestamp = dataInputStream.readLong();
			int blobLength = dataInputStream.readInt();
			byte[] allHosts = new byte[blobLength];
			dataInputStream.readFully(allHosts);
			

			byteArrayInputStream = new ByteArrayInputStream(allHosts);
			ObjectInputStream objectInputStream = null;
			try
			{
				objectInputStream = new ObjectInputStream(byteArrayInputStream);
				this.categories = ((Set)objectInputStream.readObject());
			}
			catch (ClassNotFoundException e)
			{
				// Wrapping it as an IOException sends an unknown class in the blob to the same
				// fallback as a truncated record.
				throw new IOException(e);
			}
			finally
			{
				if (objectInputStream != null) {
					objectInputStream.close();
				}
			}
		}
		catch (IOException e)
		{
			dataInputStream.reset();
			this.timestamp = dataInputStream.readLong();
			this.enabled = false;
			this.categories = new HashSet();
		}
		finally
		{
			if (byteArrayInputStream != null) {
				byteArrayInputStream.close();
			}
		}
	}
	
	@Override
	public final void writeTo(OutputStream outputStream) throws IOException {
		DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
		
		dataOutputStream.writeUTF(VERSION);
		dataOutputStream.writeBoolean(this.enabled);
		dataOutputStream.writeLong(this.timestamp);
		ByteArrayOutputStream byteArrayOutputStream = null;
		try
		{
			byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = null;
			try
			{
				// The finally below closes the ObjectOutputStream, which flushes its buffered data
				// before toByteArray reads the bytes.
				objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
				objectOutputStream.writeObject(this.categories);
			}
			finally
			{
				if (objectOutputStream != null) {
					objectOutputStream.close();
				}
			}
			byte[] blob = byteArrayOutputStream.toByteArray();
			// The four-byte length lets readFrom size its buffer exactly and stop at the blob's
			// end.
			dataOutputStream.writeInt(blob.length);
			dataOutputStream.write(blob);
		}
		finally
		{
			if (byteArrayOutputStream != null) {
				byteArrayOutputStream.close();
			}
		}
	}
}
