/*
 * Parses and re-serializes an HTTP header block: the constructor reads lines until readLine yields
 * null and splits each at its first colon. Each entry is held twice, in arrival order for writing
 * and in a case-insensitive map of per-name lists for lookup, and addHeader and remove keep both
 * in step.
 */
package com.dorrarex.components.webfilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class HttpHeaders
{
	private static final byte[] LINE_FEED = "\r\n".getBytes(Charset.defaultCharset());

	/**
	 * CASE_INSENSITIVE_ORDER lets "content-length" find "Content-Length".
	 */
	private final Map<String, ArrayList<Entry>> mKeyValueMap = new TreeMap<String, ArrayList<Entry>>(String.CASE_INSENSITIVE_ORDER);
	private final List<Entry> mValues = new ArrayList<Entry>();


	HttpHeaders(InputStream stream) throws IOException
	{
		String line = StreamUtilities.readLine(stream);
		while(line != null)
		{
			int index = line.indexOf((int)':');
			if(index == -1)
			{
				throw new IOException();
			}
			// Only the first colon splits, so "Host: a:8080" gives key Host and value a:8080.
			addHeader(line.substring(0, index).trim(), line.substring(index + 1).trim());
			line = StreamUtilities.readLine(stream);
		}
	}


	void addHeader(String key, String value)
	{
		Entry data = new Entry(key, value);
		mValues.add(data);

		ArrayList<Entry> list = mKeyValueMap.get(key);
		if(list == null)
		{
			list = new ArrayList<Entry>(1);
			mKeyValueMap.put(key, list);
		}
		list.add(data);
	}


	String getValue(String key)
	{
		ArrayList<Entry> list = mKeyValueMap.get(key);
		// When a name repeats, the value added last wins.
		return (list != null) ? list.get(list.size() - 1).value : null;
	}


	boolean hasValue(String key)
	{
		return mKeyValueMap.get(key) != null;
	}


	boolean remove(String key)
	{
		boolean removed = false;
		ArrayList<Entry> list = mKeyValueMap.remove(key);
		if(list != null)
		{
			for(Entry data : list)
			{
				// Entry keeps Object's identity equals, so only these exact entries leave the
				// ordered list, even if another entry has the same text.
				mValues.remove(data);
			}
			removed = true;
		}
		return removed;
	}


	void writeInto(OutputStream stream) throws IOException
	{
		for(Entry data : mValues)
		{
			stream.write(new StringBuilder(data.key).append(": ").append(data.value).toString().getBytes(Charset.defaultCharset()));
			stream.write(LINE_FEED);
		}
		// The blank line ends the header block.
		stream.write(LINE_FEED);
	}


	private static class Entry
	{
		String key;
		String value;

		Entry(String key, String value)
		{
			this.key = key;
			this.value = value;
		}
	}
}
