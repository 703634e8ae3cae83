/*
 * Parses an HTTP header block from a stream and writes it back out. Each header is held twice:
 * entries keeps every entry in arrival order for writeTo, and valuesByName groups the same entry
 * objects under their exact name, so add and remove must keep both in step.
 */
package app.messaging;

import app.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class Headers {
	
	public final LinkedHashMap valuesByName;
	
	public final ArrayList entries;
	
	public static final byte[] CRLF = "\r\n".getBytes(Charset.defaultCharset());
	
	/**
	 * Reads one line per header until IoUtils.readLine returns null; any line without a colon
	 * aborts the whole parse with an IOException.
	 */
	public Headers(BufferedInputStream stream) throws IOException {
		valuesByName = new LinkedHashMap();
		entries = new ArrayList();
	    label0: {
	    	do {
	    		String s = IoUtils.readLine(stream);
	    		if(s == null) {
	    			break label0;
	    		}
	    		int colon = s.indexOf(':');
	    		if(colon == -1)	{
	    			throw new IOException();
	    		}
	    		// Splits at the first colon only, so "X: a:b" gives name "X" and value "a:b", both
	    		// trimmed.
	    		add(s.substring(0, colon).trim(), s.substring(colon + 1).trim());
	    	} while(true);
	    }
	    
	}
	
	public final void add(String name, String value) {
		HeaderEntry entry = new HeaderEntry();
		entry.name = name;
		entry.value = value;
		entries.add(entry);
		
		ArrayList list = (ArrayList) valuesByName.get(name);
		if(list == null) {
			list = new ArrayList(1);
			valuesByName.put(name, list);
		}
		
		list.add(entry);
	}
	
	// Removes every header of this name, in whatever case the peer sent it
	public final void remove(String name) {
		// Loops over a copy of the keys because matching keys are removed from the map inside the
		// loop.
		for (Object key : valuesByName.keySet().toArray()) {
			if (!((String) key).equalsIgnoreCase(name))
				continue;
			ArrayList list = (ArrayList) valuesByName.remove(key);
			Iterator iterator = list.iterator();
			
			// Drops the same entries from the ordered list so writeTo no longer emits them.
			while(iterator.hasNext())
				entries.remove(iterator.next());
		}
	}
	
	public final void writeTo(OutputStream stream) throws IOException {
		for(Iterator iterator = entries.iterator(); iterator.hasNext();) {
			HeaderEntry entry = (HeaderEntry) iterator.next();
			
			stream.write((entry.name + ": " + entry.value).getBytes(Charset.defaultCharset()));
			stream.write(CRLF);
		}
		
		stream.write(CRLF);
	}
}
